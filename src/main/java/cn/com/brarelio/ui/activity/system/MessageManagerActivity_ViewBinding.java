/*
 * Binds MessageManagerActivity's swipe refresh layout and recycler view by id, searching the decor
 * view when no root is given, and clears both fields again in unbind. Calling unbind twice throws
 * IllegalStateException, because target is nulled on the first call before the fields are released
 * and the base binding is unbound.
 */
package cn.com.brarelio.ui.activity.system;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class MessageManagerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageManagerActivity target;

  public MessageManagerActivity_ViewBinding(MessageManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageManagerActivity_ViewBinding(MessageManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing view, or one of another type, makes the lookup fail with the field name in its
    // message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
