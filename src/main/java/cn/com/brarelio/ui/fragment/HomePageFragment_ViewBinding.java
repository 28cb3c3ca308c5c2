/*
 * Fills HomePageFragment's tab strip, pager and refresh layout from its inflated root. Clicks on
 * the display-mode and channel icons go to onViewClicked, which tells them apart by id. All five
 * views are required: a missing one, or one of the wrong type, fails the binding. unbind clears
 * the fields and both listeners and may run only once.
 */
package cn.com.brarelio.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

/**
 * Binds the category tabs, pager and refresh layout, and routes the display-mode and channel
 * icons to onViewClicked.
 */
public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * The two clickable views have no field on the fragment, so they are kept here for unbind to
   * remove their listeners.
   */
  private View viewDisplayMode;
  private View viewIvChannel;

  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.display_mode, "method 'onViewClicked'");
    viewDisplayMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_channel, "method 'onViewClicked'");
    viewIvChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners drops each view's path back to the fragment through the captured
    // target.
    viewDisplayMode.setOnClickListener(null);
    viewDisplayMode = null;
    viewIvChannel.setOnClickListener(null);
    viewIvChannel = null;
  }
}
