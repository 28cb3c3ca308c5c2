/*
 * Shows a four-column grid of local videos or photos, picked by the type argument, with
 * pull-to-refresh. The first load in init and every refresh both go through getData. getData asks
 * for read-storage permission, fills the shared list and publishes it to the adapter and to
 * DataHolder under the same type. A tap looks up the item in DataHolder by its position and opens
 * its file in Display3DImageActivity.
 */
package cn.com.brarelio.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.LocalMediaAdapter;
import cn.com.brarelio.entity.MultiMediaEntity;
import cn.com.brarelio.utils.DataHolder;
import cn.com.brarelio.utils.SpaceItemDecoration;
import cn.com.brarelio.utils.VideoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brarelio.eyes3dlibrary.activity.Display3DImageActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class LocalListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TYPE = "type";
    /**
     * Package-private so LocalListFragment_ViewBinding can assign both views from the inflated
     * layout.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    public static final long TIME_INTERVAL = 1000;
    private LocalMediaAdapter adapter;
    private int type;
    private GridLayoutManager mlayoutManager;
    private ArrayList<MultiMediaEntity> list;
    /**
     * Time of the last accepted tap; because it starts at 0, the first tap always passes.
     */
    private long mLastClickTime = 0;

    /**
     * type : 1是视频，其余是图片
     */
    public static LocalListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        LocalListFragment fragment = new LocalListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_local_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, type stays 0, which takes the photo branch in getData.
            type = getArguments().getInt(TYPE);
        }
    }

    @Override
    protected void init() {
        mlayoutManager = new GridLayoutManager(requireContext(), 4);
        recyclerView.setLayoutManager(mlayoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(oneDp / 3);
        recyclerView.addItemDecoration(spaceItemDecoration);
        adapter = new LocalMediaAdapter();
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        list = new ArrayList<>();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //1、获取当前系统时间，单位：毫秒
                long currentTimeMillis = System.currentTimeMillis();

                //2、距上次点击超过1000毫秒才响应，防止重复点击
                if (currentTimeMillis - mLastClickTime > TIME_INTERVAL) {
                    // Only accepted taps move this mark. Example: after a tap accepted at 5000 ms,
                    // a tap at 5800 ms is 800 ms later and is dropped. A tap at 6100 ms is 1100 ms
                    // later and is accepted.
                    mLastClickTime = currentTimeMillis;
                    // Read from DataHolder rather than the adapter; positions line up because
                    // getData publishes the same list to both.
                    String path = DataHolder.readData(type).get(position).getUrl();

                                    Uri uri=Uri.fromFile(new File(path));
                                    Intent intent=new Intent(getActivity(), Display3DImageActivity.class);
                                    // Videos and photos alike are passed as a file Uri string
                                    // under the imageuri extra.
                                    intent.putExtra("imageuri",uri.toString());
                                    startActivity(intent);

                }
            }
        });

        getData();
    }

    private void getData() {
        // Clearing and notifying first leaves the grid empty until the new results are published.
        list.clear();
        adapter.notifyDataSetChanged();
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(b -> {
                    // When permission is refused, only the refresh indicator is stopped.
                    if (b) {
                        if (type == 1) {
                            // Videos load synchronously and are sorted by MultiMediaEntity's own
                            // ordering before publishing.
                            list.addAll(VideoUtils.getVideoList(requireContext()));
                            Collections.sort(list);
                            adapter.setNewData(list);
                            swipeRefreshLayout.setRefreshing(false);
                            DataHolder.writeData(list, type);
                        } else {
                            // Photos fill list asynchronously and are not sorted; the grid, the
                            // refresh indicator and DataHolder change only in the callback.
                            VideoUtils.getAllPhotoInfo(requireActivity(), list, () -> {
                                adapter.setNewData(list);
                                swipeRefreshLayout.setRefreshing(false);
                                DataHolder.writeData(list, type);
                            });
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the whole permission-and-load sequence.
        getData();
    }

    private void computeBoundsBackward(int firstCompletelyVisibleItemPosition) {
    }

}
