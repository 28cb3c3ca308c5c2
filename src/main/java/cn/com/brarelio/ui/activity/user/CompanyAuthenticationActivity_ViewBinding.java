/*
 * Connects CompanyAuthenticationActivity to its layout. Starting from the source view, it looks up
 * the three text fields and the preview image by id and assigns them to the activity. It then
 * attaches a debounced click listener to the picture area that calls onViewClicked. unbind undoes
 * all of this, and it must be called at most once after construction.
 */
package cn.com.brarelio.ui.activity.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class CompanyAuthenticationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CompanyAuthenticationActivity target;

  /**
   * Keeps the clickable picture area so unbind can detach its listener.
   */
  private View view2131296903;

  @UiThread
  public CompanyAuthenticationActivity_ViewBinding(CompanyAuthenticationActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyAuthenticationActivity_ViewBinding(final CompanyAuthenticationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", EditText.class);
    target.etCompanyAddress = Utils.findRequiredViewAsType(source, R.id.et_company_address, "field 'etCompanyAddress'", EditText.class);
    target.etCompanyNumber = Utils.findRequiredViewAsType(source, R.id.et_company_number, "field 'etCompanyNumber'", EditText.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    // findRequiredView throws if the layout has no view with this id. The message names the method
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.rl_company_pic, "method 'onViewClicked'");
    view2131296903 = view;
    // The debouncing listener ignores quick repeated taps, so a double tap opens the picker only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyAuthenticationActivity target = this.target;
    // A second unbind fails fast here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCompanyName = null;
    target.etCompanyAddress = null;
    target.etCompanyNumber = null;
    target.ivImage = null;

    view2131296903.setOnClickListener(null);
    view2131296903 = null;

    super.unbind();
  }
}
