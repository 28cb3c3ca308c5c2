/*
 * Connects CollectionRecordActivity's tab and pager fields to their views and releases them on
 * unbind.
 */
package cn.com.brarelio.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class CollectionRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CollectionRecordActivity target;

  @UiThread
  public CollectionRecordActivity_ViewBinding(CollectionRecordActivity target) {
    // Without an explicit source view, both lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionRecordActivity_ViewBinding(CollectionRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // either view fails at this point.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CollectionRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind throw.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
