/*
 * Supplies a two-page pager, with video collections first and article collections second. Both
 * fragments are created once in the constructor and stored in a map keyed by their localized
 * titles. getItem and getPageTitle resolve the same title from mTitles, so page order follows that
 * array.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.fragment.CollectionArticleFragment;
import cn.com.brarelio.ui.fragment.CollectionVideoFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CollectionAdapter extends FragmentPagerAdapter {
    private Map<String, Fragment> mFragmentEntry;

    /**
     * This order fixes the page order and count, and getItem uses each resolved string as its map
     * key.
     */
    private int[] mTitles = {R.string.movie, R.string.moments};
    private Context mcontext;

    public CollectionAdapter(FragmentManager mFragmentManager, Context context) {
        super(mFragmentManager);
        this.mcontext = context;
        mFragmentEntry = new ConcurrentHashMap<>();
        initFragments();
    }

    private void initFragments() {
        mFragmentEntry.put(
                mcontext.getString(mTitles[0]),
                CollectionVideoFragment.newInstance()
        );
        mFragmentEntry.put(
                mcontext.getString(mTitles[1]),
                CollectionArticleFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance made in initFragments rather than a new one; position must be 0 or
        // 1.
        return mFragmentEntry.get(mcontext.getString(mTitles[position]));
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mcontext.getString(mTitles[position]);
    }

}
