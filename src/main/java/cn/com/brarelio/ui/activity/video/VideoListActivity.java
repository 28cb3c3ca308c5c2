/*
 * Shows the videos of one category as a paged list with pull to refresh and load more. Intent
 * extras supply the title and category id before init builds the list. Every load goes through
 * getData, which asks the service for page `page` with a page size of 10. The response decides
 * whether the list is replaced or extended and whether more pages remain. Both listeners share the
 * page counter: refresh resets it to 1, load more advances it, and a failed load moves it back.
 */
package cn.com.brarelio.ui.activity.video;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.VideoListAdapter;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;

import java.util.List;

/**
 * All videos of one category ("typeId", titled "type"), 10 a page; a row opens its details.
 */
public class VideoListActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private VideoListAdapter adapter;
    private String typeName;
    private String typeId;
    /**
     * 1-based index of the page most recently requested.
     */
    private int page = 1;

    @Override
    protected void initializationData(Intent intent) {
        // The extras are read here, before init uses typeName for the title and typeId in every
        // request; a missing extra leaves the value null.
        typeName = intent.getStringExtra("type");
        typeId = intent.getStringExtra("typeId");
        super.initializationData(intent);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_reply_me;
    }

    @Override
    protected void init() {
        setTitle(typeName);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoListAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_kind_video)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        // Load more asks for the next page; if that fails, getData undoes the increment so the
        // same page is requested next time.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            getData();
        }, recyclerView);
        // Refresh starts over at page 1, so the answer replaces the list instead of being
        // appended.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getData();
        });
        getData();
    }

    private void getData() {
        doHttp(VideoServices.class).vListByType(page, 10, typeId)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    swipeRefreshLayout.setRefreshing(false);
                    if (model.isSuccess() && model.getData() != null) {
                        List<VideoListBean> list = model.getData().getRecords();
                        // Page 1 replaces the data, on the first load or a refresh; later pages
                        // are appended.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // A short page ends paging. With 10 per page, 7 rows means no more pages,
                        // while exactly 10 keeps load more on, so a category of exactly 20 videos
                        // needs a third, empty request to end.
                        if (list.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // An unsuccessful answer steps page back so the failed page is asked for
                        // again; page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }
                }, e -> {
                    // A network error is handled like an unsuccessful answer: stop the spinner,
                    // undo the page step, and mark load more as failed.
                    swipeRefreshLayout.setRefreshing(false);
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                });
    }
}
