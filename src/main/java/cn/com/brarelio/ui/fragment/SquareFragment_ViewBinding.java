/*
 * Binds a SquareFragment's tab layout and view pager by id. It attaches both a click listener and
 * a long-click listener to the publish button, forwarding them to onViewClicked and onLongClick.
 * The button view is held only here, so that unbind can remove both listeners. unbind clears the
 * fragment's fields first, then the listeners, and throws if called a second time.
 */
package cn.com.brarelio.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.widget.EnhanceTabLayout;

public class SquareFragment_ViewBinding implements Unbinder {
  private SquareFragment target;

  private View fabPublishView;

  public SquareFragment_ViewBinding(final SquareFragment target, View source) {
    this.target = target;

    View view;
    target.mEnhanceTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mEnhanceTabLayout'", EnhanceTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The button has no fragment field, so it is only looked up. A missing id still fails here,
    // with the message naming both handler methods.
    view = Utils.findRequiredView(source, R.id.fab_publish, "method 'onViewClicked' and method 'onLongClick'");
    fabPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Unlike the click, the long click is not debounced. Its return value comes from the fragment
    // and decides whether the press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick();
      }
    });
  }

  @Override
  public void unbind() {
    SquareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnhanceTabLayout = null;
    target.viewPager = null;

    fabPublishView.setOnClickListener(null);
    fabPublishView.setOnLongClickListener(null);
    fabPublishView = null;
  }
}
