/*
 * Binds the reset screen's views by id into the activity's fields and routes clicks on the SMS
 * button, submit button and captcha image to onViewClicked. unbind reverses every assignment and
 * listener. It may run only once per binding.
 */
package cn.com.brarelio.ui.activity.system;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;
import cn.com.brarelio.widget.ClearEditText;

public class ForgetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ForgetPasswordActivity target;

    private View tvGetAuthCodeView;
    private View btRegisterView;
    private View ivImageCodeView;

    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        // With no explicit source, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
        target.etAuth = Utils.findRequiredViewAsType(source, R.id.et_auth, "field 'etAuth'", EditText.class);
        View view;
        // The local view is reused for each clickable view and kept in a field so unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
        target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
        tvGetAuthCodeView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the clicked
        // view, whose id onViewClicked switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
        target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
        btRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mEtImageCode = Utils.findRequiredViewAsType(source, R.id.et_image_code, "field 'mEtImageCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_image_code, "field 'mIvImageCode' and method 'onViewClicked'");
        target.mIvImageCode = Utils.castView(view, R.id.iv_image_code, "field 'mIvImageCode'", ImageView.class);
        ivImageCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAccount = null;
        target.etAuth = null;
        target.tvGetAuthCode = null;
        target.etPassword = null;
        target.btRegister = null;
        target.mEtImageCode = null;
        target.mIvImageCode = null;

        // Listeners are cleared before the view references are dropped, so the views no longer
        // hold the activity.
        tvGetAuthCodeView.setOnClickListener(null);
        tvGetAuthCodeView = null;
        btRegisterView.setOnClickListener(null);
        btRegisterView = null;
        ivImageCodeView.setOnClickListener(null);
        ivImageCodeView = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
