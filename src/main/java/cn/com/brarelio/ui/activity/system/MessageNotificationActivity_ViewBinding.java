/*
 * Binds MessageNotificationActivity's swipe refresh layout and its SwipeMenuRecyclerView, which is
 * looked up under the recyclerView id, searching the decor view when no root is passed. unbind
 * clears both fields and may run only once; a second call throws IllegalStateException because
 * target is nulled on the first.
 */
package cn.com.brarelio.ui.activity.system;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MessageNotificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageNotificationActivity target;

  public MessageNotificationActivity_ViewBinding(MessageNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageNotificationActivity_ViewBinding(MessageNotificationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The recyclerView id must resolve to a SwipeMenuRecyclerView, or the typed lookup fails and
    // names swipeRecyclerView in its message.
    target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'swipeRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.swipeRecyclerView = null;

    super.unbind();
  }
}
