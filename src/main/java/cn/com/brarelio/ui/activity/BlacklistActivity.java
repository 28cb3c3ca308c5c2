/*
 * Shows the people the user has blocked in a paged list and lets them change, per person, whether
 * that person is blocked from their space and from their videos. init sets up the adapter and
 * loads page 1, and each load-more request raises page and loads the next ten records. Tapping a
 * row's block button opens one reused dialog, fills its two switches from the server, and on
 * confirm sends a request only for each switch the user changed. When both switches end up off,
 * the list is reloaded from page 1.
 */
package cn.com.brarelio.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.BlackListAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.BackListBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 黑名单
 */
public class BlacklistActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    BlackListAdapter adapter;
    /**
     * One-based page number, ten records per page. It is raised before each load-more request and
     * lowered again if that request fails. For example, a failed page 3 sets it back to 2, and the
     * next scroll asks for 3 again.
     */
    private int page = 1;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private Switch switchBlockSpace;
    private Switch switchBlockVideo;
    /**
     * Flags last reported by the server for blackUserId; toggleBlack compares the switches against
     * them.
     */
    private boolean isBlackSpace = false;
    private boolean isBlackVideo = false;
    /**
     * Id of the row whose dialog was opened last. The dialog's listeners are set up once but read
     * this field when clicked, so the reused dialog acts on the latest row.
     */
    private String blackUserId;

    @Override
    protected void init() {
        setTitle(getString(R.string.blacklists));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new BlackListAdapter());
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_black_people)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_pull_black) {

                showBlackDialog(position);
            }
        });


        getBlackList();
    }

    //拉黑弹窗
    private void showBlackDialog(int position) {
        blackUserId = adapter.getData().get(position).getUserId();

        // activeDialog is inherited. The dialog and both switch fields are built on the first call
        // only and reused afterwards.
        if (activeDialog == null) {
            View contentView = View.inflate(this, R.layout.dialog_pull_black, null);


            activeDialog = new Dialog(this, R.style.dialog);
            activeDialog.setContentView(contentView);
            // Back presses and outside taps are ignored, so only the two buttons close it.
            activeDialog.setCanceledOnTouchOutside(false);
            activeDialog.setCancelable(false);

            switchBlockSpace = activeDialog.findViewById(R.id.switch_block_space);
            switchBlockVideo = activeDialog.findViewById(R.id.switch_block_video);
            Button yesBtn = activeDialog.findViewById(R.id.notice_yesbtn);
            Button cancelBtn = activeDialog.findViewById(R.id.notice_canclebtn);
            yesBtn.setText(getString(R.string.confirm));
            cancelBtn.setText(getString(R.string.cancel));
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleBlack();
                    activeDialog.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activeDialog.dismiss();
                }
            });
        }

        // State is fetched every time the dialog opens. Until the response arrives, the flags and
        // switches are off. They stay that way if the call fails or returns fewer than
        // two values.
        isBlackSpace = false;
        isBlackVideo = false;
        switchBlockSpace.setChecked(false);
        switchBlockVideo.setChecked(false);
        getBlackState();
        activeDialog.show();

    }

    private void getBlackState() {
        // Index 0 feeds the space switch and index 1 the video switch; only a value of exactly 1
        // counts as blocked.
        doHttp(VideoServices.class).getBlackState(blackUserId).compose(IoMainTransformer.create(this)).subscribe(model -> {
            if (model.isSuccess()) {
                List<Integer> dataList = model.getData();
                LogUtils.test("dataList===" + dataList);
                if (dataList.size() > 1) {
                    isBlackSpace = dataList.get(0) == 1;
                    isBlackVideo = dataList.get(1) == 1;
                    switchBlockSpace.setChecked(isBlackSpace);
                    switchBlockVideo.setChecked(isBlackVideo);
                }
            }
        });
    }


    /**
     * Only a switch that differs from its fetched flag sends a request, so confirming without
     * changes sends nothing. For example, fetched (space on, video off) with switches (off, off)
     * sends only the space request. Both switches off also reloads page 1, requested alongside
     * those calls.
     */
    private void toggleBlack() {
        if (switchBlockSpace.isChecked() != isBlackSpace) {
            toggleBlackSpace();
        }
        if (switchBlockVideo.isChecked() != isBlackVideo) {
            toggleBlackVideo();
        }

        if (!switchBlockSpace.isChecked() && !switchBlockVideo.isChecked()) {
            page = 1;
            getBlackList();
        }
    }

    /**
     * 空间拉黑
     */
    private void toggleBlackSpace() {
        // Sends the signed-in user's id and blackUserId. The same call is made whether the switch
        // was turned on or off, and the toast appears only on success.
        RetrofitUtils.create(SpaceInfoServices.class).toggleBlack(UserHelper.getUserBean().getId(), blackUserId).compose(IoMainTransformer.create()).subscribe(model -> {
            if (model.isSuccess()) {
                Toast.makeText(this, getString(R.string.black_success), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 视频拉黑
     */
    private void toggleBlackVideo() {
        RetrofitUtils.create(VideoServices.class).toVideoBlack(UserHelper.getUserBean().getId(), blackUserId).compose(IoMainTransformer.create()).subscribe(model -> {
            if (model.isSuccess()) {
                Toast.makeText(this, getString(R.string.black_success), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Page 1 replaces the list and later pages append. Fewer than ten records ends load-more, and
     * a full page lets the adapter ask for more. An unsuccessful response, missing data or an
     * error steps page back, never below 1, and marks the load as failed.
     */
    private void getBlackList() {
        doHttp(SpaceInfoServices.class).spaceVideoblackList(page, 10)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        List<BackListBean> blackListBeans = model.getData().getRecords();
                        if (page == 1) {
                            adapter.setNewData(blackListBeans);
                        } else {
                            adapter.addData(blackListBeans);
                        }
                        if (blackListBeans.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }

                    } else {
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }
                }, e -> {
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                });

    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        getBlackList();
    }

}
