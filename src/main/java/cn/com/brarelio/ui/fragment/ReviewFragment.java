/*
 * Lists one user's videos in a single-column list with pull-to-refresh and load-more, 10 per page.
 * newInstance puts a user id and a status into the arguments, onCreate reads them, and init sets
 * up the adapter and loads page 1. The page field is shared: onRefresh resets it to 1 and
 * onLoadMoreRequested increments it. getVideos reads it when a response arrives to decide whether
 * to replace or append.
 */
package cn.com.brarelio.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.ReviewAdapter;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.PageBean;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;

import java.util.List;

public class ReviewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

	private static final String UID = "uid";
	private static final String STATUS = "status";
	RecyclerView recyclerView;
	SwipeRefreshLayout swipeRefreshLayout;
	private ReviewAdapter adapter;
	private int page = 1;
	private String uid;
	private int status;

	public ReviewFragment() {
	}

	public static ReviewFragment newInstance(String uid, int stauts) {
		ReviewFragment fragment = new ReviewFragment();
		Bundle args = new Bundle();
		args.putString(UID, uid);
		args.putInt(STATUS, stauts);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// A missing key falls back to uid "-1" or status 1.
			uid = getArguments().getString(UID, "-1");
			status = getArguments().getInt(STATUS, 1);
		}
	}

	private void getVideos() {
		// If the logged-in user's own space id equals uid, the own-videos endpoint is used,
		// filtered by status. Any other uid, or no login, uses the other-user endpoint, filtered
		// by uid.
		Observable<ApiModel<PageBean<VideoListBean>>> observable = UserHelper.isLogin() && uid.equals(UserHelper.getUserBean().getSpace().getId())
				? doHttp(VideoServices.class).videoPageByUser(page, 10, null, null, status)
				: doHttp(VideoServices.class).videoPageByOtherUser(page, 10, null, null, uid);

		observable.compose(IoMainTransformer.create(this)).compose(ProgressTransformer.create(this)).subscribe(model -> {
			List<VideoListBean> records = model.getData().getRecords();
			// page is read when the response arrives, not when the request was sent.
			if (page == 1) {
				adapter.setNewData(records);
			} else {
				adapter.addData(records);
			}
			// Fewer than 10 records marks the end of the list. A full page keeps load-more on.
			if (records.size() < 10) {
				adapter.loadMoreEnd();
			} else {
				adapter.loadMoreComplete();
			}
			swipeRefreshLayout.setRefreshing(false);
		}, e -> {
			e.printStackTrace();
			// Example: a failed load-more of page 4 puts page back to 3, so the next load-more
			// retries 4. A failure on page 1 leaves it at 1.
			if (page > 1) {
				page--;
			}
			adapter.loadMoreFail();
			swipeRefreshLayout.setRefreshing(false);
		});
	}

	@Override
	protected void init() {
		recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 1));
		recyclerView.setAdapter(adapter = new ReviewAdapter());
		adapter.setOnLoadMoreListener(this, recyclerView);
		adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		adapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_review_video)));
		adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
		swipeRefreshLayout.setOnRefreshListener(this);
		getVideos();
	}

	@Override
	protected int provideRootLayout() {
		return R.layout.fragment_review_video;
	}

	@Override
	public void onLoadMoreRequested() {
		page++;
		getVideos();
	}

	@Override
	public void onRefresh() {
		page = 1;
		getVideos();
	}
}
