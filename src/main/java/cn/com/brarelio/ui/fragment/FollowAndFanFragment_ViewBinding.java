/*
 * Sets FollowAndFanFragment's recyclerView from the rv_recycler view of the inflated root, failing
 * if it is absent or not a RecyclerView. unbind clears it again and may run only once.
 */
package cn.com.brarelio.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

/**
 * Binds the fragment's list from the inflated root.
 */
public class FollowAndFanFragment_ViewBinding implements Unbinder {
  private FollowAndFanFragment target;

  public FollowAndFanFragment_ViewBinding(FollowAndFanFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws.
    FollowAndFanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
