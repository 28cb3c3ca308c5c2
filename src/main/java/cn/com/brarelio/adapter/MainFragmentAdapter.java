/*
 * Backs the main screen's five bottom tabs with fragments for home, square, publish, local and
 * personal center. The fragments are built once in the constructor and stored in a concurrent map
 * keyed by each tab's localized title; getItem resolves the title at the position to find its
 * fragment. getTabView builds each tab's custom view from the same titles, with a selector icon
 * chosen by position. The third tab instead gets its own publish layout.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.fragment.HomePageFragment;
import cn.com.brarelio.ui.fragment.LocalFragment;
import cn.com.brarelio.ui.fragment.PersonalCenterFragment;
import cn.com.brarelio.ui.fragment.PublishFragment;
import cn.com.brarelio.ui.fragment.SquareFragment;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainFragmentAdapter extends FragmentPagerAdapter {
    /**
     * getTabView inflates through this weak reference, while mpcontext holds the same context
     * strongly for title lookups.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * The order here is the tab order. The third entry's title text is the key for PublishFragment
     * and also the label shown on that tab.
     */
    private int[] mTitles = new int[]{R.string.home, R.string.moments, R.string.about_us, R.string.local, R.string.Me};
    private boolean islo = false;
    private Map<String, Fragment> mFragmentEntry;
    private Context mpcontext;

    public MainFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        contextWeakReference = new WeakReference<Context>(context);
        mFragmentEntry = new ConcurrentHashMap<>();
        this.mpcontext = context;
        initFragments();
    }

    private void initFragments() {
        mFragmentEntry.put(mpcontext.getString(mTitles[0]),
                HomePageFragment.newInstance());
        mFragmentEntry.put(mpcontext.getString(mTitles[1]),
                SquareFragment.newInstance());
        mFragmentEntry.put(mpcontext.getString(mTitles[2]), PublishFragment.newInstance());
        mFragmentEntry.put(mpcontext.getString(mTitles[3]),
                LocalFragment.newInstance());
        mFragmentEntry.put(mpcontext.getString(mTitles[4]),
                PersonalCenterFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        // Logs the fragment found on every getItem call.
        Log.e("getItem1", String.valueOf(mFragmentEntry.get(mpcontext.getString(mTitles[position]))));
        return mFragmentEntry.get(mpcontext.getString(mTitles[position]));
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mpcontext.getString(mTitles[position]);
    }

    public View getTabView(int position, boolean b) {
        // Each call inflates a new tab view and does not reuse an earlier one.
        View v = LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.custom_tab, null);
        TextView textView = (TextView) v.findViewById(R.id.tab_label);
        ImageView imageView = (ImageView) v.findViewById(R.id.tab_icon);
        // The title is set before the switch, but position 2 throws this view away and returns
        // another one.
        textView.setText(getPageTitle(position));
        switch (position) {
            case 0:
                imageView.setBackgroundResource(R.drawable.selector_home);
                break;
            case 1:
                imageView.setBackgroundResource(R.drawable.selector_square);
                break;
            case 2:
                // The publish tab returns a separate layout, with no title text, no icon selector
                // and no layout params set.
                View inflate = LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.custom_publish, null);
                return inflate;
            case 3:
                imageView.setBackgroundResource(R.drawable.selector_local);
                break;
            case 4:
                imageView.setBackgroundResource(R.drawable.selector_personal);
                break;
        }

        // Every tab other than the publish one is sized to fill its parent.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return v;
    }
}
