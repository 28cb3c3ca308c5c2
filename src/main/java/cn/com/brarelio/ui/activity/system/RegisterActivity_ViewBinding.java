/*
 * Binds RegisterActivity's views from a layout root into its fields with ButterKnife's Utils
 * lookups, and routes clicks on five views to the activity's one onViewClicked handler. The
 * constructor must run before the activity touches any of those fields. unbind reverses the work:
 * it nulls the fields, detaches each listener and then lets the base binding release its own part.
 * Each clickable view is also kept in a field of this class so that unbind can remove its listener
 * later.
 */
package cn.com.brarelio.ui.activity.system;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;
import cn.com.brarelio.widget.ClearEditText;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * unbind sets this to null, so a null value marks the binding as already released.
   */
  private RegisterActivity target;

  /**
   * These views are kept only so unbind can detach their listeners. For the agreement and privacy
   * texts they are the only references, because the activity has no field for them.
   */
  private View authCodeClickView;
  private View registerClickView;
  private View imageCodeClickView;
  private View agreementClickView;
  private View privacyClickView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Without an explicit root, lookups search the window's decor view, so the activity's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    // The base binding is built first, so its fields are bound before this class binds the
    // register screen's own views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted text only names the field in that error message.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
    target.etAuth = Utils.findRequiredViewAsType(source, R.id.et_auth, "field 'etAuth'", EditText.class);
    // The view is fetched as a plain View first, so one reference both fills the typed field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
    target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
    authCodeClickView = view;
    // A debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    registerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtImageCode = Utils.findRequiredViewAsType(source, R.id.et_image_code, "field 'mEtImageCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_image_code, "field 'mIvImageCode' and method 'onViewClicked'");
    target.mIvImageCode = Utils.castView(view, R.id.iv_image_code, "field 'mIvImageCode'", ImageView.class);
    imageCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_select_agreement, "field 'mCbAgreement'", CheckBox.class);
    // The agreement and privacy texts are looked up only to attach click listeners; no activity
    // field holds them.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    agreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    privacyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // The first call nulls target, so a repeated call fails with an exception instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etAuth = null;
    target.tvGetAuthCode = null;
    target.etPassword = null;
    target.btRegister = null;
    target.mEtImageCode = null;
    target.mIvImageCode = null;
    target.mCbAgreement = null;

    // Listeners are removed as well as fields nulled because each anonymous listener captures the
    // activity. A view that outlived the activity would otherwise keep it reachable.
    authCodeClickView.setOnClickListener(null);
    authCodeClickView = null;
    registerClickView.setOnClickListener(null);
    registerClickView = null;
    imageCodeClickView.setOnClickListener(null);
    imageCodeClickView = null;
    agreementClickView.setOnClickListener(null);
    agreementClickView = null;
    privacyClickView.setOnClickListener(null);
    privacyClickView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
