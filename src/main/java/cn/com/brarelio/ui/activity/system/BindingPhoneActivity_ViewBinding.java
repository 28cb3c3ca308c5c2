/*
 * Wires BindingPhoneActivity to its layout. It fills the activity's seven view fields and routes
 * clicks on the send-code label, the image and the next button to onViewClicked. Those three views
 * are found once, cast to their field types with castView and kept here so unbind can detach their
 * listeners. unbind nulls the activity's fields, which the activity's countdown tick checks for,
 * and it may run only once.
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

public class BindingPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BindingPhoneActivity target;

    private View tvGetAuthCodeView;
    private View ivImageCodeView;
    private View btNextStepView;

    public BindingPhoneActivity_ViewBinding(BindingPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindingPhoneActivity_ViewBinding(BindingPhoneActivity target, View source) {
        super(target, source);
        this.target = target;

        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etAuth = Utils.findRequiredViewAsType(source, R.id.et_auth, "field 'etAuth'", EditText.class);
        View view;
        // The description names both the field and the method, so a missing view is reported
        // against both uses.
        view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
        // castView throws if the view found under this id is not a TextView.
        target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
        tvGetAuthCodeView = view;
        // Debouncing folds a fast double tap into one call, and getSmsCode applies its own
        // 5-second throttle on top of it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEtImageCode = Utils.findRequiredViewAsType(source, R.id.et_image_code, "field 'mEtImageCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_image_code, "field 'mIvImageCode' and method 'onViewClicked'");
        target.mIvImageCode = Utils.castView(view, R.id.iv_image_code, "field 'mIvImageCode'", ImageView.class);
        ivImageCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_next_step, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(view, R.id.bt_next_step, "field 'mBtnNext'", Button.class);
        btNextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BindingPhoneActivity target = this.target;
        // Because target is nulled right after this check, a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhone = null;
        target.etPhone = null;
        target.etAuth = null;
        target.tvGetAuthCode = null;
        target.mEtImageCode = null;
        target.mIvImageCode = null;
        target.mBtnNext = null;

        // Detaching the listeners drops the anonymous classes, which refer to the activity, from
        // these views.
        tvGetAuthCodeView.setOnClickListener(null);
        tvGetAuthCodeView = null;
        ivImageCodeView.setOnClickListener(null);
        ivImageCodeView = null;
        btNextStepView.setOnClickListener(null);
        btNextStepView = null;
        super.unbind();
    }
}
