/*
 * Lists the user's saved drafts ten at a time, showing each draft's image with a publish button
 * and an edit button. getData loads the current page. Scrolling to the end triggers
 * onLoadMoreRequested, which advances page and loads again. Publishing sends the draft id and
 * removes the row once the server reports success. Editing opens PublishThreeDVideoActivity with
 * the whole draft as an extra.
 */
package cn.com.brarelio.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.BaseAdapter;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.DraftBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.video.PublishThreeDVideoActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 草稿箱
 */
public class DraftsActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BaseAdapter<DraftBean> adapter;
    /**
     * One-based page number. It is stepped back on a failed load so the next scroll retries the
     * same page.
     */
    private int page = 1;

    @Override
    protected void init() {
        setTitle("草稿箱");
        adapter = new BaseAdapter<DraftBean>(R.layout.item_draft) {
            @Override
            protected void convert(BaseViewHolder helper, DraftBean item) {
                GlideUtils.displayImage(item.getUrl(), helper.getView(R.id.iv_icon));
                // Registers the two buttons so their taps reach the item-child listener set in
                // init.
                helper.addOnClickListener(R.id.tv_follow_number)
                        .addOnClickListener(R.id.tv_edit);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_follow_number) {
                // this.adapter is needed because the lambda's own parameter is also named adapter.
                // The row's position is passed so the success handler can remove that row.
                publish(this.adapter.getData().get(position).getId(), position);
            } else if (view.getId() == R.id.tv_edit) {
                // The draft travels under the key "DraftBean", its class's simple name, so the
                // receiving screen has to read that key.
                startActivity(PublishThreeDVideoActivity.class, new Intent().putExtra(DraftBean.class.getSimpleName(), this.adapter.getData().get(position)));
            }
        });
        getData();
    }

    /**
     * 发布草稿箱视频
     *
     * @param id
     * @param position
     */
    private void publish(String id, int position) {
        doHttp(VideoServices.class).pubDraft(id).compose(IoMainTransformer.create())
                .compose(ProgressTransformer.create(this, getString(R.string.being_released)))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        adapter.remove(position);
                        ToastUtils.showT(this, getString(R.string.released_success));
                    }
                });
    }

    public void getData() {
        doHttp(VideoServices.class).myDraft(page, 10).compose(IoMainTransformer.create(this)).compose(ProgressTransformer.create(this)).subscribe(model -> {
            // Page 1 replaces the list and later pages append. Fewer than ten records ends
            // load-more. Exactly ten lets the adapter ask for another page, which may come back
            // empty and end it then.
            if (model.isSuccess() && model.getData() != null) {
                List<DraftBean> drafts = model.getData().getRecords();
                if (page == 1) {
                    adapter.setNewData(drafts);
                } else {
                    adapter.addData(drafts);
                }
                if (drafts.size() < 10) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }, e -> {
            // Only the error path steps page back, never below 1.
            if (page > 1) {
                page--;
            }
            adapter.loadMoreFail();
        });
    }

    @Override
    public void onLoadMoreRequested() {
        ++page;
        getData();
    }


    @Override
    protected int provideRootLayout() {
        return R.layout.activity_drafts;
    }
}
