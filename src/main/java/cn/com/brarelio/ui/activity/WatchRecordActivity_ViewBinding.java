/*
 * ButterKnife binding for WatchRecordActivity. After the base class binds its views, the
 * constructor finds the refresh layout, the swipe-menu list, the edit bar and its two buttons by
 * id in the given root or in the window decor view, and fails if any of them is missing. unbind
 * nulls the same five fields and then lets the base class clear its own.
 */
package cn.com.brarelio.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class WatchRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WatchRecordActivity target;

  @UiThread
  public WatchRecordActivity_ViewBinding(WatchRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchRecordActivity_ViewBinding(WatchRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerViewToday = Utils.findRequiredViewAsType(source, R.id.recyclerView_today, "field 'recyclerViewToday'", SwipeMenuRecyclerView.class);
    target.btnslinear = Utils.findRequiredViewAsType(source, R.id.watchrecord_btnslinear, "field 'btnslinear'", LinearLayout.class);
    target.allselectbtn = Utils.findRequiredViewAsType(source, R.id.record_allselectbtn, "field 'allselectbtn'", Button.class);
    target.deletebtn = Utils.findRequiredViewAsType(source, R.id.record_deletebtn, "field 'deletebtn'", Button.class);
  }

  @Override
  public void unbind() {
    WatchRecordActivity target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerViewToday = null;
    target.btnslinear = null;
    target.allselectbtn = null;
    target.deletebtn = null;

    super.unbind();
  }
}
