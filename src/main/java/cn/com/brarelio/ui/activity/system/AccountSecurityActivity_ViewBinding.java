/*
 * Connects AccountSecurityActivity to its layout. It assigns the phone label and arrow fields and
 * routes clicks on five rows (phone, email, QQ, Weibo, password) to the activity's onViewClicked,
 * which switches on the view id. Each row view is kept in a field so that unbind can detach its
 * listener after clearing the activity's fields, and a binding can be unbound only once. The
 * WeChat row is not wired here, because the activity attaches that listener itself.
 */
package cn.com.brarelio.ui.activity.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class AccountSecurityActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AccountSecurityActivity target;

    /**
     * Held only so unbind can remove the listeners set in the constructor.
     */
    private View rlBindPhoneView;
    private View rlBindEmailView;
    private View rlBindQqView;
    private View rlBindWeiboView;
    private View rlModifyPasswordView;

    public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws with a message naming the field if the id is missing or
        // has another type, so a layout mismatch shows up at bind time.
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.ivArror = Utils.findRequiredViewAsType(source, R.id.iv_arror, "field 'ivArror'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_bind_phone, "method 'onViewClicked'");
        rlBindPhoneView= view;
        // ButterKnife's debouncing listener drops a tap that arrives before the previous one has
        // been reset, which limits a fast double tap to one call of onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bind_email, "method 'onViewClicked'");
        rlBindEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bind_qq, "method 'onViewClicked'");
        rlBindQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bind_weibo, "method 'onViewClicked'");
        rlBindWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_modify_password, "method 'onViewClicked'");
        rlModifyPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountSecurityActivity target = this.target;
        // Because target is nulled before the clearing steps, a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhone = null;
        target.ivArror = null;

        // Removing the listeners drops the anonymous classes that refer to the activity, so these
        // views no longer hold it.
        rlBindPhoneView.setOnClickListener(null);
        rlBindPhoneView = null;
        rlBindEmailView.setOnClickListener(null);
        rlBindEmailView = null;
        rlBindQqView.setOnClickListener(null);
        rlBindQqView = null;
        rlBindWeiboView.setOnClickListener(null);
        rlBindWeiboView = null;
        rlModifyPasswordView.setOnClickListener(null);
        rlModifyPasswordView = null;
        super.unbind();
    }
}
