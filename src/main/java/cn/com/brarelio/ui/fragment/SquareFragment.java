/*
 * Hosts the square's tabbed pages. init gives a ViewPager a SquareAdapter built on the child
 * fragment manager and keeps the pager and the tab layout in step both ways. The publish button's
 * click and long click are wired by the binding class. A logged-in user goes to the publish
 * screen, anyone else to the login screen.
 */
package cn.com.brarelio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.SquareAdapter;
import cn.com.brarelio.ui.activity.PublishActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.EnhanceTabLayout;

/**
 * 广场
 */
public class SquareFragment extends BaseFragment {

	EnhanceTabLayout mEnhanceTabLayout;
	ViewPager viewPager;

	public SquareFragment() {
	}

	public static SquareFragment newInstance() {
		Bundle args = new Bundle();
		SquareFragment fragment = new SquareFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void init() {
		playNetCheck();

		SquareAdapter adapter = new SquareAdapter(getChildFragmentManager(), getContext());
		viewPager.removeAllViews();
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
		mEnhanceTabLayout.setupWithViewPager(viewPager);
		mEnhanceTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// Each time a tab loses selection, the adapter is notified and set on the pager
				// again, which resets the pager's pages.
				adapter.notifyDataSetChanged();
				viewPager.setAdapter(adapter);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	@Override
	protected int provideRootLayout() {
		return R.layout.fragment_square;
	}

	public boolean onLongClick() {
		if (UserHelper.isLogin()) {
			// A long click opens the publish screen with textOnly set to true. A plain click opens
			// it without that extra.
			startActivity(PublishActivity.class, new Intent().putExtra("textOnly", true));
		} else {
			startActivity(LoginActivity.class);
		}
		// Returning true consumes the long click, so no plain click follows it.
		return true;
	}

	public void onViewClicked() {
		if (UserHelper.isLogin()) {
			startActivity(PublishActivity.class);
		} else {
			startActivity(LoginActivity.class);
		}
	}

}
