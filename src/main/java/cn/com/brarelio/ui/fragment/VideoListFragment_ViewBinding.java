/*
 * Extends the base fragment's binding: super binds the base class's views first, then recyclerView
 * is bound. unbind clears this class's field before calling super.unbind, and a second call throws
 * IllegalStateException.
 */
package cn.com.brarelio.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class VideoListFragment_ViewBinding extends BrarelioHomeBaseFragment_ViewBinding {
  private VideoListFragment target;

  public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
