/*
 * Attaches MainFragmentAdapter's pages to a NoScrollViewPager tied to the TabLayout. Each tab gets
 * the adapter's custom view, with the boolean argument true only for tab 0. route reads the push
 * "type" extra both at creation and in onNewIntent, so a push delivered to a running instance is
 * handled too.
 */
package cn.com.brarelio.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.MainFragmentAdapter;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.system.MessageManagerActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.NoScrollViewPager;

/**
 * Main screen: five bottom tabs (home, moments, publish, local, me). The "type"/"value" extras of a
 * push open a page on top: 1 message centre, 2 moments tab, 3 wallet, 4 details of video "value".
 */
public class MainActivity extends BaseActivity {

    NoScrollViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected void init() {
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // All tabs stay alive, so switching tabs does not reload them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < adapter.getCount(); i++) {
            // The custom views are set after setupWithViewPager because that call rebuilds the
            // tabs from the adapter and would drop views set earlier.
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i, i == 0));
        }
        route(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras instead of the launch intent.
        setIntent(intent);
        route(intent);
    }

    private void route(Intent intent) {
        // A missing extra reads as 0, and any type outside 1 to 4 matches no case, so nothing
        // happens.
        switch (intent.getIntExtra("type", 0)) {
            case 1:
                startActivity(MessageManagerActivity.class);
                break;
            case 2:
                // Index 1 is the second page of the adapter.
                viewPager.setCurrentItem(1);
                break;
            case 3:
                // Without a login, the login screen opens instead of the wallet.
                if (UserHelper.isLogin()) {
                    startActivity(new Intent(this, MypurseActivity.class).putExtra("isFromWithdraw", false));
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case 4:
                startActivity(VideoDetailsActivity.class, new Intent().putExtra("videoId", intent.getStringExtra("value")));
                break;
        }
    }
}
