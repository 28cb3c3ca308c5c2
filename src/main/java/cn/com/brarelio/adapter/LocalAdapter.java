/*
 * Builds three local tabs: display with example videos, video with local videos, and image with a
 * LocalListFragment created with 0. Fragments are stored in a concurrent map keyed by each tab's
 * localized title, and getItem resolves the title at that position to find its fragment. The title
 * array sets the tab order and the page count.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.fragment.ExampleVideoFragment;
import cn.com.brarelio.ui.fragment.LocalListFragment;
import cn.com.brarelio.ui.fragment.VideoLocalFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalAdapter extends FragmentPagerAdapter {
    private int[] mTitles = new int[]{R.string.display, R.string.video, R.string.image};

    private Map<String, Fragment> mFragmentEntry;
    private Context mcontext;

    public LocalAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mcontext = context;
        mFragmentEntry = new ConcurrentHashMap<>();
        // The map is filled in the constructor, so getItem can return a fragment from the first
        // call on.
        initFragments();
    }

    private void initFragments() {
        mFragmentEntry.put(mcontext.getString(mTitles[0]),
                ExampleVideoFragment.newInstance());
        mFragmentEntry.put(mcontext.getString(mTitles[1]),
                VideoLocalFragment.newInstance());
        mFragmentEntry.put(mcontext.getString(mTitles[2]),
                LocalListFragment.newInstance(0));

    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 returns the example-video fragment, 1 the local-video fragment and 2 the
        // image list.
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
