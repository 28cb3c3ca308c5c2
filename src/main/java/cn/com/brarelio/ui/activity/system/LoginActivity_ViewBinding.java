/*
 * Connects LoginActivity's annotated fields and its click handler to the views of its layout, in
 * the ButterKnife binding pattern. The constructor finds each id in the source view and writes the
 * view into the activity field. For each clickable id it installs a DebouncingOnClickListener that
 * forwards to onViewClicked. unbind undoes all of this and may run only once per binding.
 */
package cn.com.brarelio.ui.activity.system;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private LoginActivity target;

    /**
     * Clickable views are kept here so that unbind can remove their listeners, including ids such
     * as tv_forget_password that have no activity field.
     */
    private View btLoginView;
    private View tvChangeTypeView;
    private View tvGetAuthCodeView;
    private View ivImageCodeView;
    private View tvForgetPasswordView;
    private View fabQqView;
    private View fabWechatView;
    private View fabWeiboView;
    private View ivLogoView;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout change that drops or retypes a view fails here and not later.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        // Views that are both a field and a click target are found once, then cast, stored and
        // given a listener. The description string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
        target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
        btLoginView = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive before its posted
        // reset runs; that reset is shared by every such listener. onViewClicked adds its own time
        // windows on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_type, "field 'tvChangeType' and method 'onViewClicked'");
        target.tvChangeType = Utils.castView(view, R.id.tv_change_type, "field 'tvChangeType'", TextView.class);
        tvChangeTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
        target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
        tvGetAuthCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // llLoginThird and mLayoutImageCode are bound only as fields, not as click targets; init
        // and changeLoginType switch their visibility.
        target.llLoginThird = Utils.findRequiredViewAsType(source, R.id.ll_login_third, "field 'llLoginThird'", LinearLayout.class);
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
        target.mLayoutImageCode = Utils.findRequiredViewAsType(source, R.id.layout_image_code, "field 'mLayoutImageCode'", LinearLayout.class);
        // Click-only views get no activity field; the stored reference exists solely so unbind can
        // detach the listener.
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
        tvForgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_qq, "method 'onViewClicked'");
        fabQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_wechat, "method 'onViewClicked'");
        fabWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_weibo, "method 'onViewClicked'");
        fabWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_logo, "method 'onViewClicked'");
        ivLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Releases the binding exactly once, so the activity no longer holds these views and the views
     * no longer hold the activity through their listeners.
     */
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call fails fast here because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a failure partway through still marks the
        // binding as released.
        this.target = null;

        target.etAccount = null;
        target.etPassword = null;
        target.btLogin = null;
        target.tvChangeType = null;
        target.tvGetAuthCode = null;
        target.llLoginThird = null;
        target.mEtImageCode = null;
        target.mIvImageCode = null;
        target.mLayoutImageCode = null;

        // The listeners captured target, so removing them breaks the reference from each view back
        // to the activity.
        btLoginView.setOnClickListener(null);
        btLoginView = null;
        tvChangeTypeView.setOnClickListener(null);
        tvChangeTypeView = null;
        tvGetAuthCodeView.setOnClickListener(null);
        tvGetAuthCodeView = null;
        ivImageCodeView.setOnClickListener(null);
        ivImageCodeView = null;
        tvForgetPasswordView.setOnClickListener(null);
        tvForgetPasswordView = null;
        fabQqView.setOnClickListener(null);
        fabQqView = null;
        fabWechatView.setOnClickListener(null);
        fabWechatView = null;
        fabWeiboView.setOnClickListener(null);
        fabWeiboView = null;
        ivLogoView.setOnClickListener(null);
        ivLogoView = null;

        // The base binding runs its own release after this class's views are cleared.
        super.unbind();
    }
}
