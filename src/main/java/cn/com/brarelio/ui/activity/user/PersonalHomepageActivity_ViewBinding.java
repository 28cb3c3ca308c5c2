/*
 * Binds PersonalHomepageActivity's view fields to the views in its layout by id, and routes clicks
 * on the follow count, fans count, follow button and the two list labels to onViewClicked. The
 * constructor fills the fields and attaches the listeners, and unbind reverses both and may run
 * only once.
 */
package cn.com.brarelio.ui.activity.user;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

/**
 * Extends the base activity binding, so the base fields are bound first through super and released
 * last in unbind.
 */
public class PersonalHomepageActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind and null afterwards, which unbind uses to detect a second call.
     */
    private PersonalHomepageActivity target;

    /**
     * Views that carry click listeners are kept so unbind can detach those listeners.
     */
    private View view2131297140;
    private View view2131297119;
    private View view2131297115;
    private View view2131297125;
    private View view2131297139;

    public PersonalHomepageActivity_ViewBinding(PersonalHomepageActivity target) {
        // With no source view given, the window's decor view is searched, which contains the whole
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    public PersonalHomepageActivity_ViewBinding(final PersonalHomepageActivity target, View source) {
        super(target, source);

        this.target = target;

        // ButterKnife's findRequiredView throws IllegalStateException naming the field when the id
        // is absent from the layout, so a renamed or removed id fails at bind time instead of
        // later as a null.
        target.statusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'statusBar'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", AppCompatTextView.class);
        target.titleRight = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'titleRight'", AppCompatTextView.class);
        target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        // The view is looked up once and then cast, because it serves both as the tvFollowNum
        // field and as a click source.
        view2131297119 = Utils.findRequiredView(source, R.id.tv_follow_number, "field 'tvFollowNum' and method 'onViewClicked'");
        target.tvFollowNum = Utils.castView(view2131297119, R.id.tv_follow_number, "field 'tvFollowNum'", TextView.class);
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not open the
        // same screen twice.
        view2131297119.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131297115 = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFansNum' and method 'onViewClicked'");
        target.tvFansNum = Utils.castView(view2131297115, R.id.tv_fans, "field 'tvFansNum'", TextView.class);
        view2131297115.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
        view2131297125 = Utils.findRequiredView(source, R.id.tv_is_follow, "field 'tvIsFollow' and method 'onViewClicked'");
        target.tvIsFollow = Utils.castView(view2131297125, R.id.tv_is_follow, "field 'tvIsFollow'", TextView.class);
        view2131297125.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
        // tv_my_follow and tv_my_fans get no field; they are bound only for clicks and share cases
        // in onViewClicked with the count views.
        view2131297140 = Utils.findRequiredView(source, R.id.tv_my_follow, "method 'onViewClicked'");
        view2131297140.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131297139 = Utils.findRequiredView(source, R.id.tv_my_fans, "method 'onViewClicked'");
        view2131297139.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    public void unbind() {
        PersonalHomepageActivity target = this.target;
        // A second unbind is rejected instead of repeated.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBar = null;
        target.toolbar = null;
        target.title = null;
        target.titleRight = null;
        target.ivHeadIcon = null;
        target.tvUserName = null;
        target.tvFollowNum = null;
        target.tvFansNum = null;
        target.rlUserInfo = null;
        target.tvIsFollow = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.tvSignature = null;

        // Listeners are removed before the references are dropped so these views no longer call
        // back into the activity.
        view2131297119.setOnClickListener(null);
        view2131297119 = null;
        view2131297115.setOnClickListener(null);
        view2131297115 = null;
        view2131297125.setOnClickListener(null);
        view2131297125 = null;
        view2131297140.setOnClickListener(null);
        view2131297140 = null;
        view2131297139.setOnClickListener(null);
        view2131297139 = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
