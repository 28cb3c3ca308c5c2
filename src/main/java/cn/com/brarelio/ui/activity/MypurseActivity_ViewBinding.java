/*
 * Binds the wallet screen's views into fields of a MypurseActivity when the binding is built, and
 * clears them again in unbind after whatever the base binding handles. Every lookup is required,
 * so a missing id or a view of the wrong type fails at construction, and the error names the
 * quoted field. The withdraw image is the only clickable view. Its clicks go through a debouncing
 * listener to the activity's onViewClicked, and the view is kept in view2131297029 so unbind can
 * detach that listener later.
 */
package cn.com.brarelio.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class MypurseActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MypurseActivity target;

    /**
     * Keeps the withdraw view after construction so unbind can remove its click listener once the
     * activity fields have been nulled.
     */
    private View view2131297029;

    public MypurseActivity_ViewBinding(MypurseActivity target) {
        // Uses the window's decor view as the root for every lookup below.
        this(target, target.getWindow().getDecorView());
    }

    public MypurseActivity_ViewBinding(final MypurseActivity target, View source) {
        super(target, source);

        this.target = target;

        // 状态栏
        target.statusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'statusBar'");

        // 标题
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", AppCompatTextView.class);

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_wallet_details, "field 'recyclerView'", RecyclerView.class);

        //T+0提现
        View views = Utils.findRequiredView(source, R.id.t0_withdraw, "field 'withdraw' and method 'onViewClicked'");
        target.withdraw = Utils.castView(views, R.id.t0_withdraw, "field 'withdraw'", ImageView.class);
        view2131297029 = views;
        // Butter Knife's DebouncingOnClickListener drops rapid repeat taps and only then forwards
        // the tap to doClick, which passes the clicked view on to the activity.
        views.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        //累计佣金
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MypurseActivity target = this.target;
        if (target == null) {
            // The first unbind nulls target, so a second call fails here instead of clearing the
            // fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.statusBar = null;

        target.toolbar = null;
        target.title = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;

        target.withdraw = null;
        target.total = null;
        target.tabLayout = null;

        // Removing the listener drops the anonymous class's captured reference to the activity.
        view2131297029.setOnClickListener(null);
        view2131297029 = null;

        super.unbind();
    }
}
