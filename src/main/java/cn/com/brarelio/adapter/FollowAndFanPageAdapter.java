/*
 * Pages between two tabs, follow and fans, each a FollowAndFanFragment built for the same user id.
 * The fragments are stored in a concurrent map keyed by each tab's localized title, and getItem
 * finds them by resolving the title resource at that position. setTabTitleChangeListener must be
 * called before initFragments, because initFragments passes the listener held at that moment to
 * each fragment, and a later call does not reach fragments already created. Until initFragments
 * runs, getItem returns null.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.fragment.FollowAndFanFragment;
import cn.com.brarelio.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FollowAndFanPageAdapter extends FragmentPagerAdapter {
    /**
     * These title resources fix both the tab order and the page count.
     */
    private int[] mTitles = new int[]{R.string.subscribe, R.string.forfans};

    private Map<String, Fragment> mFragmentEntry;
    private Context mcontext;
    private TabTitleChangeListener tabTitleChangeListener;

    public FollowAndFanPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mcontext = context;
        mFragmentEntry = new ConcurrentHashMap<>();

    }

    public void initFragments(String userId) {
        FollowAndFanFragment followAndFanFragment = FollowAndFanFragment.newInstance(FollowAndFanFragment.TYPE_FOLLOW, userId);
        followAndFanFragment.setTabTitleChangeListener(tabTitleChangeListener);
        mFragmentEntry.put(mcontext.getString(mTitles[0]),
                followAndFanFragment);
        FollowAndFanFragment followAndFanFragment1 = FollowAndFanFragment.newInstance(FollowAndFanFragment.TYPE_FAN, userId);
        followAndFanFragment1.setTabTitleChangeListener(tabTitleChangeListener);
        mFragmentEntry.put(mcontext.getString(mTitles[1]),
                followAndFanFragment1);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Looks up by title text, so the result is null if initFragments has not yet filled the
        // map.
        return mFragmentEntry.get(mcontext.getString(mTitles[position]));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mcontext.getString(mTitles[position]);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    /**
     * Called with a tab index and a count, which lets the host update that tab's title.
     */
    public interface TabTitleChangeListener {
        void onTabTitleChange(int tabPosition, int num);
    }

    public void setTabTitleChangeListener(TabTitleChangeListener listener) {
        tabTitleChangeListener = listener;
        LogUtils.test("setTabTitleChangeListener.....");
    }

}
