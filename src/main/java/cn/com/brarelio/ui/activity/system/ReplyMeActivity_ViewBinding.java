/*
 * Binds ReplyMeActivity's refresh layout and list from the layout root into its fields, and nulls
 * them on unbind. Both lookups throw if an id is missing or has the wrong type, so the activity's
 * init can use the fields directly. Calling unbind a second time throws.
 */
package cn.com.brarelio.ui.activity.system;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class ReplyMeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReplyMeActivity target;

  public ReplyMeActivity_ViewBinding(ReplyMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplyMeActivity_ViewBinding(ReplyMeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReplyMeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
