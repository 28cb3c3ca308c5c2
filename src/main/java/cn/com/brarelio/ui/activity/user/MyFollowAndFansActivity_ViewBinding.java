/*
 * Connects MyFollowAndFansActivity's tabLayout and viewPager fields to the views with ids
 * tab_layout and view_pager, and clears them again when unbind is called.
 */
package cn.com.brarelio.ui.activity.user;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class MyFollowAndFansActivity_ViewBinding extends BaseActivity_ViewBinding {

    private MyFollowAndFansActivity target;

    public MyFollowAndFansActivity_ViewBinding(MyFollowAndFansActivity target) {
        // Uses the window's decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    public MyFollowAndFansActivity_ViewBinding(MyFollowAndFansActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted text names the field in that error.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyFollowAndFansActivity target = this.target;
        // Bindings can be released only once; a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        // The base binding is released after this class's own fields are cleared.
        super.unbind();
    }
}
