/*
 * Pages through video categories, building one fragment per VideoTypeBean ahead of time in the
 * constructor. The fragment type follows the bean's activity code: 5 gives a RecomdListFragment
 * with the bean, 4 a BrarelioShortVideoFragment, 3 a RecomdListFragment with null, and any other
 * value a VideoListFragment with the bean. Page titles come from the bean at the same index,
 * because each bean adds exactly one fragment.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.brarelio.bean.VideoTypeBean;
import cn.com.brarelio.ui.fragment.BaseFragment;
import cn.com.brarelio.ui.fragment.BrarelioShortVideoFragment;
import cn.com.brarelio.ui.fragment.RecomdListFragment;
import cn.com.brarelio.ui.fragment.VideoListFragment;
import cn.com.brarelio.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageVideoAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<VideoTypeBean> beans;
    private List<BaseFragment> baseFragments;
    private boolean isCH;

    public List<BaseFragment> getBaseFragments() {
        return baseFragments;
    }

    public HomePageVideoAdapter(Context context, FragmentManager fm, List<VideoTypeBean> beans, boolean isCH) {
        super(fm);
        this.mContext = context;
        // A null list becomes empty, leaving zero pages while getPageTitle and the loop still have
        // a list to read.
        if (beans == null) {
            beans = new ArrayList<>();
        }
        this.beans = beans;
        baseFragments = new ArrayList<>();
        this.isCH = isCH;
        for (VideoTypeBean bean : beans) {
            int activity = bean.getActivity();
            LogUtils.test("activity==" + activity);

            LogUtils.test("TypeName==" + bean.getTypeName());

            if (activity == 5) {
                baseFragments.add(RecomdListFragment.newInstance(bean));
            } else if (activity == 4) {
                baseFragments.add(BrarelioShortVideoFragment.newInstance());
            } else {
                if (activity == 3) {
                    baseFragments.add(RecomdListFragment.newInstance(null));
                } else {
                    baseFragments.add(VideoListFragment.newInstance(bean));
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor rather than creating a new one.
        return baseFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return beans.get(position).getTypeName();

    }

    @Override
    public int getCount() {
        return baseFragments.size();
    }


    public boolean isSchoolyard(int pos) {
        // Maps a page position to the bean two places earlier, for example position 3 reads
        // beans[1] and is true when that bean's activity is 2; positions 0 and 1 give false.
        if (beans != null && pos > 1) {
            int activity = beans.get(pos - 2).getActivity();
            return activity == 2;
        }
        return false;
    }
}
