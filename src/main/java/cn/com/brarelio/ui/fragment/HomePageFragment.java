/*
 * Hosts the home tab: a tab strip over a pager with one page per video category fetched from the
 * server. getTypes asks for the user's own categories when logged in and not flagged as logged
 * out, otherwise for the general list, and rebuilds the pager adapter on each success. The refresh
 * gesture and the display-mode icon both go through currentPage and forward the action to
 * whichever of three fragment kinds is showing. The view fields are filled by
 * HomePageFragment_ViewBinding. Coming back from channel editing with RESULT_OK clears the logout
 * flag and reloads the categories.
 */
package cn.com.brarelio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.HomePageVideoAdapter;
import cn.com.brarelio.api.HomePageServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.VideoTypeBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.video.ChannelClassificationActivity;
import cn.com.brarelio.utils.UserHelper;

import io.reactivex.Observable;

import java.util.List;

/**
 * Home tab: one page per video category (the user's own channels when logged in), with the pull
 * to refresh and the display-mode icon that the category pages look up in the activity, and the
 * entry to channel editing.
 */
public class HomePageFragment extends BaseFragment {
    /**
     * Request code for channel editing, matched again in onActivityResult.
     */
    private static final int REQUEST_CHANNEL = 1;

    /**
     * Package-private so HomePageFragment_ViewBinding can assign them; they are null once the
     * binding has been cleared.
     */
    TabLayout tabLayout;
    ViewPager viewPager;
    SwipeRefreshLayout swipeRefreshLayout;

    private HomePageVideoAdapter adapter;
    /**
     * Set by SettingActivity after logout: load the general categories, not the user's.
     */
    private boolean outLogin;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // A missing key reads as false, so a plain newInstance loads the user's own categories
        // when logged in.
        outLogin = bundle.getBoolean("outlogin");
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void init() {
        // Links the tabs to the pager before any adapter exists; tabs appear once getTypes sets
        // one.
        tabLayout.setupWithViewPager(viewPager);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh is handed to the page being shown. With no pages yet, the category list
            // itself is reloaded. Any other page type just stops the spinner so it does not keep
            // spinning.
            BaseFragment page = currentPage();
            if (page instanceof RecomdListFragment) {
                ((RecomdListFragment) page).onRefresh();
            } else if (page instanceof VideoListFragment) {
                ((VideoListFragment) page).onRefresh();
            } else if (page instanceof BrarelioShortVideoFragment) {
                ((BrarelioShortVideoFragment) page).onRefresh();
            } else if (page == null) {
                getTypes();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        getTypes();
    }

    private BaseFragment currentPage() {
        // Null while no categories are loaded, so callers can tell that nothing is showing;
        // otherwise the fragment at the pager's current position.
        return adapter == null || adapter.getCount() == 0 ? null : adapter.getBaseFragments().get(viewPager.getCurrentItem());
    }

    private void getTypes() {
        // Own categories need a logged-in user and no logout flag; if either condition fails, the
        // general list is used.
        Observable<ApiModel<List<VideoTypeBean>>> types = UserHelper.isLogin() && !outLogin
                ? doHttp(HomePageServices.class).getMyType(UserHelper.getUserBean().getId())
                : doHttp(HomePageServices.class).getType();
        types.compose(IoMainTransformer.create(this)).subscribe(model -> {
            // The null checks cover an answer that arrives after the binding has cleared the
            // views.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (model.isSuccess() && viewPager != null) {
                // Each success builds a fresh adapter from the returned categories, so a reload
                // replaces every page.
                adapter = new HomePageVideoAdapter(requireContext(), getChildFragmentManager(), model.getData(), isZh(requireContext()));
                viewPager.setAdapter(adapter);
            }
        }, throwable -> {
            throwable.printStackTrace();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
                // The toast sits inside the same view check, since requireContext throws once the
                // fragment is detached.
                Toast.makeText(requireContext(), getString(R.string.network_anomaly), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The icon click is forwarded to the page being shown; nothing happens when there is
            // no page or it is another type.
            case R.id.display_mode:
                BaseFragment page = currentPage();
                if (page instanceof RecomdListFragment) {
                    ((RecomdListFragment) page).changeViewDisplayMode();
                } else if (page instanceof VideoListFragment) {
                    ((VideoListFragment) page).changeViewDisplayMode();
                } else if (page instanceof BrarelioShortVideoFragment) {
                    ((BrarelioShortVideoFragment) page).changeViewDisplayMode();
                }
                break;
            case R.id.iv_channel:
                // Editing channels needs an account.
                if (UserHelper.isLogin()) {
                    // Started for a result so the category list can be reloaded on return.
                    startActivity(ChannelClassificationActivity.class, REQUEST_CHANNEL);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANNEL && resultCode == android.app.Activity.RESULT_OK) {
            // After editing, the user's own channels are wanted again, so the logout flag is
            // dropped before reloading.
            outLogin = false;
            getTypes();
        }
    }
}
