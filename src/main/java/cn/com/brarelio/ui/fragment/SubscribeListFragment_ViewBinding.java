/*
 * Binds the fragment's views: the constructor looks up recyclerView and swipeRefreshLayout by id
 * in the inflated view and writes them into the fragment. findRequiredViewAsType fails if a view
 * is missing or of the wrong type. unbind nulls both fields and clears target, so a second unbind
 * throws IllegalStateException.
 */
package cn.com.brarelio.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class SubscribeListFragment_ViewBinding implements Unbinder {
  private SubscribeListFragment target;

  public SubscribeListFragment_ViewBinding(SubscribeListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SubscribeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
