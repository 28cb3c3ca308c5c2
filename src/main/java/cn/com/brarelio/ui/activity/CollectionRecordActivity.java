/*
 * Shows the user's collection history as tabbed pages. CollectionAdapter supplies the pages to the
 * ViewPager, and setupWithViewPager builds one tab per page from the adapter's page titles and
 * keeps tab and page selection in step.
 */
package cn.com.brarelio.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.CollectionAdapter;

/**
 * 收藏记录
 */
public class CollectionRecordActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void init() {
        setTitle(getString(R.string.collection_history));
        viewPager.setAdapter(new CollectionAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_collection_record;
    }
}
