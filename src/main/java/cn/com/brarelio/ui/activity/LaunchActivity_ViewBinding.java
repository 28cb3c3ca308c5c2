/*
 * Binds LaunchActivity's image, countdown text and video views from a root view, and sends
 * debounced clicks on the countdown to onViewClicked. unbind reverses this: it nulls the fields,
 * removes the click listener and then lets the base binding unbind its own views.
 */
package cn.com.brarelio.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class LaunchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LaunchActivity target;

  /**
   * Kept so unbind can remove the click listener that the constructor sets on the countdown view.
   */
  private View view7f090201;

  public LaunchActivity_ViewBinding(LaunchActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    View view;
    // findRequiredView throws if the id is missing, and the message names both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.operation_count_down, "field 'operationCountDown' and method 'onViewClicked'");
    target.operationCountDown = Utils.castView(view, R.id.operation_count_down, "field 'operationCountDown'", TextView.class);
    view7f090201 = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", VideoView.class);
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.operationCountDown = null;
    target.video = null;

    view7f090201.setOnClickListener(null);
    view7f090201 = null;

    super.unbind();
  }
}
