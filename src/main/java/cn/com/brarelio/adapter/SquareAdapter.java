package cn.com.brarelio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.fragment.ArticleListFragment;
import cn.com.brarelio.ui.fragment.SubscribeListFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SquareAdapter extends FragmentPagerAdapter {
    private Context mcontext;
    private int[] mTitles = new int[]{R.string.status, R.string.mine_subscribed, R.string.subscribe};
    /**
     * Fragments are keyed by their localized title, so the titles must differ or one fragment
     * replaces the other.
     */
    private Map<String, Fragment> mFragmentEntry = new ConcurrentHashMap<>();//用以存放注册的Fragment实例


    public SquareAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mcontext = context;
        initFragments();
    }

    /**
     * All fragments are created up front: the status tab with argument 2, the subscribed tab
     * with argument 1 and the list of users I follow.
     */
    private void initFragments() {
        mFragmentEntry.put(mcontext.getString(mTitles[0]), ArticleListFragment.newInstance(2,null));
        mFragmentEntry.put(mcontext.getString(mTitles[1]), ArticleListFragment.newInstance(1,null));
        mFragmentEntry.put(mcontext.getString(mTitles[2]), SubscribeListFragment.newInstance(1, null));

    }

    @Override
    public Fragment getItem(int position) {
        // Position must be 0 to 2. Any other value falls outside the titles array and throws.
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
