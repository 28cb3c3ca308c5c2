/*
 * A screen that shows two tabs of users, one for people a user follows and one for that user's
 * fans, each with its own page in a ViewPager backed by FollowAndFanPageAdapter.
 * initializationData reads userId, userName and pageType from the launching Intent; if no id was
 * passed and someone is logged in, the logged-in user's id is used instead. init then builds the
 * adapter for that id and adds the tabs. It relies on userId and pageType already being set. Tab
 * titles are updated with counts reported by the adapter, and each fragment reloads its data
 * whenever its tab is selected.
 */
package cn.com.brarelio.ui.activity.user;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.FollowAndFanPageAdapter;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.fragment.FollowAndFanFragment;
import cn.com.brarelio.utils.UserHelper;

public class MyFollowAndFansActivity extends BaseActivity {

    /**
     * Both views are assigned by MyFollowAndFansActivity_ViewBinding, which is why they are
     * package-visible rather than private.
     */
    TabLayout tabLayout;
    ViewPager viewPager;

    private String userId;
    private String userName;
    /**
     * A pageType of TYPE_FOLLOW opens on tab 0 and TYPE_FAN opens on tab 1. Any other value,
     * including the default 0, leaves TabLayout's own default selection.
     */
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_FAN = 2;
    public int pageType = 0;

    @Override
    protected void initializationData(Intent getIntent) {
        userId = getIntent.getStringExtra("userId");
        userName = getIntent.getStringExtra("userName");
        // A missing extra gives 0, which matches neither constant.
        pageType = getIntent.getIntExtra("pageType",0);
        // Fall back to the logged-in user when no user id was passed
        if (userId == null || userId.isEmpty()) {
            // If nobody is logged in and no id was passed, userId stays null or empty and is
            // handed to initFragments as is.
            if (UserHelper.isLogin()) {
                userId = UserHelper.getUserBean().getId();
            }
        }
        super.initializationData(getIntent);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_my_fans;
    }

    @Override
    protected void init() {
        setTitle(userName);
        FollowAndFanPageAdapter pageAdapter = new FollowAndFanPageAdapter(getSupportFragmentManager(), this);
        // Position 0 gets the subscribe label and position 1 gets the fans label, each followed by
        // the count; for example, position 1 with size 12 shows the fans label plus " 12". Other
        // positions are ignored.
        pageAdapter.setTabTitleChangeListener(new FollowAndFanPageAdapter.TabTitleChangeListener() {
            @Override
            public void onTabTitleChange(int position, int size) {
                if (position == 0) {
                    tabLayout.getTabAt(0).setText(getString(R.string.subscribe) + " " + size);
                }else if (position == 1){
                    tabLayout.getTabAt(1).setText(getString(R.string.forfans) + " " + size);
                }
            }
        });
        pageAdapter.initFragments(userId);
        viewPager.setAdapter(pageAdapter);
        // The tabs are created from the adapter by this call, so the getTabAt(...).select() calls
        // below must come after it.
        tabLayout.setupWithViewPager(viewPager);
        if (pageType == TYPE_FOLLOW){
            tabLayout.getTabAt(0).select();
        }else if (pageType == TYPE_FAN){
            tabLayout.getTabAt(1).select();
        }
        // The listener is added after the initial select, so that first selection does not call
        // getData through this listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each page the adapter returns is cast to FollowAndFanFragment. Reselecting the
                // current tab does nothing.
                FollowAndFanFragment fragment = (FollowAndFanFragment) pageAdapter.getItem(tab.getPosition());
                fragment.getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
