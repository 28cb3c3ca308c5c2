/*
 * ButterKnife binding for VideoCacheActivity. After the base bindings run, it finds the required
 * recyclerView in the window decor view or in a given root. unbind clears that field before the
 * base class clears its own.
 */
package cn.com.brarelio.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class VideoCacheActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoCacheActivity target;

  @UiThread
  public VideoCacheActivity_ViewBinding(VideoCacheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCacheActivity_ViewBinding(VideoCacheActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoCacheActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
