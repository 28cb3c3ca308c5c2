/*
 * Connects IntegralDetailActivity to its layout by looking up six views by id from the source view
 * and assigning them to the activity's fields. It attaches no click listeners, so unbind only
 * clears those fields and then passes to the superclass. unbind may run once, and a second call
 * throws.
 */
package cn.com.brarelio.ui.activity.user;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class IntegralDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private IntegralDetailActivity target;

  @UiThread
  public IntegralDetailActivity_ViewBinding(IntegralDetailActivity target) {
    // The decor view of the activity's window is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralDetailActivity_ViewBinding(IntegralDetailActivity target, View source) {
    // The superclass constructor runs first, before this class assigns any fields.
    super(target, source);

    this.target = target;

    target.statusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'statusBar'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", AppCompatTextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvIntegralValue = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'mTvIntegralValue'", TextView.class);
    // The list view has the id recyclerView_integral_details. initRecyclerView uses it together
    // with swipeRefreshLayout, so both must exist in the layout or binding fails here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_integral_details, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IntegralDetailActivity target = this.target;
    // Throws if bindings were already cleared, so the fields are nulled only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.toolbar = null;
    target.title = null;
    target.swipeRefreshLayout = null;
    target.mTvIntegralValue = null;
    target.mRecyclerView = null;

    super.unbind();
  }
}
