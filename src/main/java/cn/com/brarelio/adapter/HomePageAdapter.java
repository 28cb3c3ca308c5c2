/*
 * Builds the tabs of a user's home page: moments, video and, only on one's own page, a review tab.
 * The constructor picks the title array first and then creates one fragment per title, stored in a
 * concurrent map keyed by the localized title. getItem, getPageTitle and getCount all read the
 * same title array, so the page count and the lookups stay in step.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.fragment.ArticleListFragment;
import cn.com.brarelio.ui.fragment.HomePageVideoFragment;
import cn.com.brarelio.ui.fragment.ReviewFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomePageAdapter extends FragmentPagerAdapter {
    private int[] mTitles = new int[]{R.string.moments, R.string.video, R.string.audit};

    private Map<String, Fragment> mFragmentEntry;
    private Context mcontext;

    public HomePageAdapter(FragmentManager fm, String centerNumber, boolean isOneself, Context context) {
        super(fm);
        this.mcontext = context;
        // The title array must be trimmed before initFragments runs, so that a visitor gets a
        // count of 2 and no lookup of the review title.
        if (!isOneself) mTitles = new int[]{R.string.moments, R.string.video};
        mFragmentEntry = new ConcurrentHashMap<>();
        initFragments(centerNumber, isOneself);
    }

    private void initFragments(String centerNumber, boolean isOneself) {
        if (isOneself) {
            mFragmentEntry.put(mcontext.getString(mTitles[0]),
                    ArticleListFragment.newInstance(1, centerNumber));
            mFragmentEntry.put(mcontext.getString(mTitles[1]),
                    HomePageVideoFragment.newInstance(centerNumber, 1, isOneself));
            // The review tab exists only when viewing one's own page.
            mFragmentEntry.put(mcontext.getString(mTitles[2]),
                    ReviewFragment.newInstance(centerNumber, 2));
        } else {
            mFragmentEntry.put(mcontext.getString(mTitles[0]),
                    ArticleListFragment.newInstance(1, centerNumber));
            mFragmentEntry.put(mcontext.getString(mTitles[1]),
                    HomePageVideoFragment.newInstance(centerNumber, 1, isOneself));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Resolves the title at this position and returns the fragment stored under that text.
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
}
