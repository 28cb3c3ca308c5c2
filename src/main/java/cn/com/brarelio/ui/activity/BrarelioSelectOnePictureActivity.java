/*
 * Shows the device's photos in a four-column grid and returns the tapped photo's file URI as
 * "background_path". init wires up the grid, adapter, pull-to-refresh and item clicks, then calls
 * getData. getData asks for READ_EXTERNAL_STORAGE and fills list through
 * VideoUtils.getAllPhotoInfo. Its completion step sorts the list, shows it, stops the refresh
 * spinner and stores the list in DataHolder under type. A click reads the photo back from
 * DataHolder, so the grid and the click lookup use the same sorted order.
 */
package cn.com.brarelio.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.LocalMediaAdapter;
import cn.com.brarelio.entity.MultiMediaEntity;
import cn.com.brarelio.utils.DataHolder;
import cn.com.brarelio.utils.SpaceItemDecoration;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.VideoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrarelioSelectOnePictureActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;


    private ArrayList<MultiMediaEntity> list;
    private LocalMediaAdapter adapter;
    private GridLayoutManager mlayoutManager;
    public int screenHeight;
    public int screenWidth;
    public int oneDp;
    /**
     * Only ever read here, so it keeps its default 0 and serves as the DataHolder key for both the
     * write and the read.
     */
    private int type;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_select_one_pic;
    }

    @Override
    protected void init() {
        setTitle("我的相册");
        setTextMenu(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mlayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(mlayoutManager);
        // 设置每一列的间距
        oneDp = Math.round(getResources().getDisplayMetrics().density);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(oneDp / 3);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new LocalMediaAdapter();
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        list = new ArrayList<>();

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the list written after sorting, which is the same order the
                // adapter shows.
                List<MultiMediaEntity> data = DataHolder.readData(type);
                MultiMediaEntity multiMediaEntity = data.get(position);
                String path = multiMediaEntity.getUrl();
                Uri uri = Uri.fromFile(new File(path));
                Log.i("demo_user", "onSimpleItemClick uri=" + uri);
                // A photo that isWidthlessHeight rejects only shows a toast and leaves the screen
                // open, and any other photo finishes the screen with its file URI string.
                if (isWidthlessHeight(uri, BrarelioSelectOnePictureActivity.this)) {
                    ToastUtils.showT(BrarelioSelectOnePictureActivity.this, getString(R.string.select_landscape_img));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("background_path", uri.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        getData();
    }

    private void getData() {
        // Clearing first keeps a refresh from appending a second copy of every photo.
        list.clear();
        //请求READ_EXTERNAL_STORAGE权限
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    // The completion callback sorts through MultiMediaEntity's natural ordering
                    // before the same list goes to the adapter and to DataHolder.
                    VideoUtils.getAllPhotoInfo(BrarelioSelectOnePictureActivity.this, list, () -> {
                        Collections.sort(list);
                        adapter.setNewData(list);
                        swipeRefreshLayout.setRefreshing(false);
                        DataHolder.writeData(list, type);
                    });

                });
    }


    @Override
    public void onRefresh() {
        // A pull-to-refresh reruns the whole permission request and photo scan.
        getData();
    }

}
