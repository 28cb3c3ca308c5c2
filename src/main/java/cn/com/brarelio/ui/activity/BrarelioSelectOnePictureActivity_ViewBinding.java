/*
 * Binds the recyclerView and swipeRefreshLayout fields of BrarelioSelectOnePictureActivity by view
 * id and nulls them on unbind. A missing view, or one of the wrong type, makes
 * findRequiredViewAsType fail during construction.
 */
package cn.com.brarelio.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class BrarelioSelectOnePictureActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BrarelioSelectOnePictureActivity target;

  public BrarelioSelectOnePictureActivity_ViewBinding(BrarelioSelectOnePictureActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BrarelioSelectOnePictureActivity_ViewBinding(BrarelioSelectOnePictureActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BrarelioSelectOnePictureActivity target = this.target;
    // A second call throws instead of clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
