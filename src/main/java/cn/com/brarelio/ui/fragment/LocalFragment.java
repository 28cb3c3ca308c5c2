package cn.com.brarelio.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.LocalAdapter;

/**
 * Local tab: the demo videos, local videos and local images pages of LocalAdapter.
 */
public class LocalFragment extends BaseFragment {

    TabLayout tabLayout;
    ViewPager viewPager;

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_local;
    }

    @Override
    protected void init() {
    }

    /**
     * The pages are made when the tab is first shown, so their storage request waits for the user to open it.
     */
    @Override
    protected void onLazyLoad() {
        LocalAdapter adapter = new LocalAdapter(getChildFragmentManager(), requireContext());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
    }
}
