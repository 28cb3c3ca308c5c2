/*
 * Connects IntegralActivity to its layout. It assigns the status bar spacer, the toolbar and the
 * points label. It also attaches a debounced listener to tv_menu that passes the tapped view to
 * onViewClicked. unbind clears the fields and the listener, and it may run only once.
 */
package cn.com.brarelio.ui.activity.user;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class IntegralActivity_ViewBinding extends BaseActivity_ViewBinding {
  private IntegralActivity target;

  /**
   * Keeps tv_menu so unbind can remove the listener it attached.
   */
  private View view2131297130;

  @UiThread
  public IntegralActivity_ViewBinding(IntegralActivity target) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralActivity_ViewBinding(final IntegralActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'statusBar'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The points value is displayed in the view with id tv_text. findRequiredViewAsType fails if
    // that view is missing or is not an AppCompatTextView.
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvIntegral'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_menu, "method 'onViewClicked'");
    view2131297130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tapped view is passed along because onViewClicked switches on its id.
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    IntegralActivity target = this.target;
    // Prevents a second unbind and any later use of the cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.toolbar = null;
    target.mTvIntegral = null;

    view2131297130.setOnClickListener(null);
    view2131297130 = null;

    super.unbind();
  }
}
