/*
 * Connects PersonAuthenticationActivity to its layout. It assigns image1 and image2, and sends
 * clicks on tv_idcard1, tv_idcard2 and submit to the activity's onViewClicked. The clicked view is
 * passed along so onViewClicked can switch on its id. The three clickable views are kept in fields
 * so unbind can detach their listeners before clearing every reference.
 */
package cn.com.brarelio.ui.activity.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class PersonAuthenticationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonAuthenticationActivity target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View tvIdcard1View;
  private View tvIdcard2View;
  private View submitView;

  public PersonAuthenticationActivity_ViewBinding(PersonAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target parameter is final because the anonymous listeners below capture it.
   */
  public PersonAuthenticationActivity_ViewBinding(final PersonAuthenticationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an ImageView; the quoted text names the field
    // in the error.
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_idcard1, "method 'onViewClicked'");
    tvIdcard1View = view;
    // DebouncingOnClickListener drops a tap that arrives right after another, so a quick double
    // tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_idcard2, "method 'onViewClicked'");
    tvIdcard2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // A debounced submit button also avoids sending the same verification request twice from one
    // double tap.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PersonAuthenticationActivity target = this.target;
    // Bindings can be released only once; calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image1 = null;
    target.image2 = null;

    // Removing each listener stops the views from keeping the activity reachable through the
    // anonymous callbacks.
    tvIdcard1View.setOnClickListener(null);
    tvIdcard1View = null;
    tvIdcard2View.setOnClickListener(null);
    tvIdcard2View = null;
    submitView.setOnClickListener(null);
    submitView = null;

    // The base binding is released last, after this class's own views and listeners are cleared.
    super.unbind();
  }
}
