/*
 * Shows one user's profile page, chosen by the "uid" extra, and lets the viewer follow or unfollow
 * that user, block their space or videos, or, on their own page, pick a video to publish.
 * initializationData reads the uid and decides isMyself. init then sets up the header and calls
 * getUserInfo, whose response fills spaceVo and drives refreshUI. Follow clicks go through
 * makeFriend, which reloads the profile on success so the follow button shows the server's answer.
 * The block dialog compares its two switches with the states loaded by getBlackState and sends a
 * request only for a switch the user changed.
 */
package cn.com.brarelio.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.BaseAdapter;
import cn.com.brarelio.adapter.HomePageAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.InfosBean;
import cn.com.brarelio.bean.SpaceVoBean;
import cn.com.brarelio.event.RefreshSquareEvent;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.video.PublishThreeDVideoActivity;
import cn.com.brarelio.utils.Glide4Engine;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.ui.UIUtils;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * describe：个人主页
 */

public class PersonalHomepageActivity extends BaseActivity {

    AppCompatTextView title;
    ImageView ivHeadIcon;
    TextView tvUserName;
    TextView tvFollowNum;
    TextView tvFansNum;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView tvSignature;
    TextView tvIsFollow;
    RelativeLayout rlUserInfo;
    View statusBar;
    Toolbar toolbar;

    AppCompatTextView titleRight;
    /**
     * Block dialog, built on the first black() call and reused afterwards; switchBlockSpace and
     * switchBlockVideo are looked up inside it, so they stay null until that first call.
     */
    Dialog activeDialog;
    private Switch switchBlockSpace;
    private Switch switchBlockVideo;

    private BaseAdapter<SpaceVoBean> adapter;

    private String uid;
    private InfosBean infosBean;
    private boolean islikeclick;
    private boolean ismakefriendclick;
    private SpaceVoBean spaceVo;
    /**
     * True only when a user is logged in and uid matches the logged-in user's space id; it
     * switches the header between the own-page and other-user layouts, and the follow button
     * between publishing and following.
     */
    private boolean isMyself;
    private SpaceVoBean follspbean;
    /**
     * Block states last reported by the server, false until getBlackState answers; toggleBlack
     * compares the switches against these to find which ones the user changed.
     */
    private boolean isBlackSpace=false;
    private boolean isBlackVideo=false;


    /**
     * 初始化数据
     */
    @Override
    protected void initializationData(Intent intent) {
        super.initializationData(intent);
        uid = intent.getStringExtra("uid");//用户id
        LogUtils.test("initializationData......"+uid);
        // Without a uid there is no profile to load, so the user is told and the page closes.
        if (uid == null){
            ToastUtils.showT(this,getString(R.string.no_such_user));
            finish();
        }else {
            //重新计算
            isMyself = UserHelper.isLogin() && uid.equals(UserHelper.getUserBean().getSpace().getId());
        }
    }



    /**
     * A request is sent only for a switch whose position differs from the loaded state; for
     * example, with isBlackSpace false and only the space switch turned on, only toggleBlackSpace
     * runs.
     */
    private void toggleBlack(){
            if(switchBlockSpace.isChecked()!=isBlackSpace)
            {
                toggleBlackSpace();
            }
        if(switchBlockVideo.isChecked()!=isBlackVideo)
        {
            toggleBlackVideo();

        }
    }

    private void toggleBlackSpace(){
        // Sends the logged-in user's id and the viewed uid; only a successful response is
        // acknowledged with a toast, and a failed one shows nothing.
        RetrofitUtils.create(SpaceInfoServices.class)
                .toggleBlack(UserHelper.getUserBean().getId(),uid)
                .compose(IoMainTransformer.create())
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        Toast.makeText(this, getString(R.string.Success_operation), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void toggleBlackVideo(){
        // Same pattern as toggleBlackSpace, but for the video block through VideoServices.
        RetrofitUtils.create(VideoServices.class)
                .toVideoBlack(UserHelper.getUserBean().getId(),uid)
                .compose(IoMainTransformer.create())
                .subscribe(model -> {
                    if (model.isSuccess()){
                        Toast.makeText(this, getString(R.string.Success_operation), Toast.LENGTH_SHORT).show();
                    }
                });

    }


    @Override
    public void finish() {
        // The refresh event is posted whenever finish() is called, including the toolbar back
        // arrow and the path where no uid was given.
        super.finish();
        EventBus.getDefault().post(new RefreshSquareEvent());
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {
        // The header is set up from isMyself first, then the profile is requested and its response
        // fills the remaining views.
        initView();
        getUserInfo();
    }

    /**
     * 头部初始化
     */
    private void initView() {
        LogUtils.test("initView......"+uid);
        // This page draws its own spacer and toolbar (hasStatusBar and hasToolBar both return
        // false), so the spacer gets the larger of the inherited displayHeight and the measured
        // status bar height.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(displayHeight, UIUtils.getStatusBarHeight(this))));
        toolbar.setNavigationIcon(R.mipmap.head_left_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                hideSoftInput();
            }
        });
        // On one's own page the block menu and follow button are hidden; for another user the menu
        // opens the block dialog.
        if (isMyself) {
            title.setText(getString(R.string.homepage));
            titleRight.setVisibility(View.GONE);
            tvIsFollow.setVisibility(View.GONE);
        } else {
            tvIsFollow.setVisibility(View.VISIBLE);
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setOnClickListener(view -> {
                black();
            });
        }
    }

    private void black() {
        // Blocking needs a logged-in user, whose id the toggle requests send.
        if (!UserHelper.isLogin()){
            startActivity(LoginActivity.class);
            return;
        }

        // The dialog and its listeners are built once; later calls only reset the dialog and show
        // it again.
        if(activeDialog==null)
        {
            View view = View.inflate(this, R.layout.dialog_pull_black, null);
            activeDialog = new Dialog(this, R.style.dialog);
            activeDialog.setContentView(view);
            // Back and outside touches are ignored, so the dialog closes only through its two
            // buttons.
            activeDialog.setCanceledOnTouchOutside(false);
            activeDialog.setCancelable(false);
            switchBlockSpace = activeDialog.findViewById(R.id.switch_block_space);
            switchBlockVideo = activeDialog.findViewById(R.id.switch_block_video);
            Button okBtn = activeDialog.findViewById(R.id.notice_yesbtn);
            Button cancleBtn = activeDialog.findViewById(R.id.notice_canclebtn);
            okBtn.setText(getString(R.string.confirm));
            cancleBtn.setText(getString(R.string.cancel));
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBlack();
                    activeDialog.dismiss();
                }
            });


            //取消
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activeDialog.dismiss();
                }
            });
        }
        // States and switches are reset before each showing so values from an earlier visit do not
        // linger; if getBlackState fails they stay false, and confirming treats any switch turned
        // on as a change.
        isBlackSpace = false;
        isBlackVideo = false;
        switchBlockSpace.setChecked(false);
        switchBlockVideo.setChecked(false);
        // The state request is asynchronous, so the dialog can appear with both switches off and
        // update when the answer arrives.
        getBlackState();
        activeDialog.show();
    }

    private void getBlackState(){
        doHttp(VideoServices.class).getBlackState(uid).compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()){
                        List<Integer> dataList = model.getData();
                        LogUtils.test("dataList==="+dataList);
                        // The data is read as two flags, index 0 for the space block and 1 for the
                        // video block, with 1 meaning blocked; for example [1, 0] turns the space
                        // switch on and the video switch off, and with fewer than two entries the
                        // reset values stay.
                        if(dataList.size()>1)
                        {
                            isBlackSpace = dataList.get(0)==1;
                            isBlackVideo = dataList.get(1)==1;
                            switchBlockSpace.setChecked(isBlackSpace);
                            switchBlockVideo.setChecked(isBlackVideo);
                        }
                    }
                });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this instance for a new user: the uid and isMyself are recomputed, then the
        // header and profile are reloaded.
        initializationData(intent);
        init();
        super.onNewIntent(intent);
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        doHttp(UserServices.class).getSpaceUserInfo(uid)
                .compose(IoMainTransformer.create(this)).subscribe(new Consumer<ApiModel<SpaceVoBean>>() {
            @Override
            public void accept(ApiModel<SpaceVoBean> spaceVoBeanApiModel) throws Exception {
                // spaceVo stays null until this first answer, and onViewClicked ignores list and
                // follow clicks while it is null.
                spaceVo = spaceVoBeanApiModel.getData();
                islikeclick = false;
                refreshUI(spaceVo);
            }
        });
    }

    /**
     * 初始化ui
     */
    private void refreshUI(SpaceVoBean bean) {
        // A new HomePageAdapter is set on each refresh, so the tabs are rebuilt with the current
        // uid and isMyself after every profile reload, including the reload after each follow
        // change.
        viewPager.setAdapter(new HomePageAdapter(getSupportFragmentManager(), uid, isMyself, this));
        tabLayout.setupWithViewPager(viewPager);
        if (!isMyself) {
            title.setText(bean.getNickname() + getString(R.string.each_channel));//"的频道"
            // The follow button mirrors getIsFocus: a followed user gets the plain concerned
            // style, otherwise a follow label with an icon on its left.
            if (bean.getIsFocus()) {
                tvIsFollow.setText(getString(R.string.already_concerned));//"已关注"
                tvIsFollow.setBackgroundResource(R.drawable.shape_concerned);
                tvIsFollow.setTextColor(getResources().getColor(R.color.word_six_nine));
                tvIsFollow.setCompoundDrawablePadding(0);
                tvIsFollow.setCompoundDrawables(null, null, null, null);
            } else {
                tvIsFollow.setText(getString(R.string.subscribe));//"关注"
                Drawable drawable = getDrawable(R.mipmap.add_follow);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tvIsFollow.setCompoundDrawables(drawable, null, null, null);
                tvIsFollow.setCompoundDrawablePadding(3);
                tvIsFollow.setBackgroundResource(R.drawable.shape_unconcerned);
                tvIsFollow.setTextColor(getResources().getColor(R.color.base_text_green_color));
            }
        }
        tvUserName.setText(bean.getNickname());
        GlideUtils.displayCircleImage(bean.getAvatar(),
                ivHeadIcon);
        tvFollowNum.setText(StringUtils.formatCount(bean.getFocusNum()));
        tvFansNum.setText(StringUtils.formatCount(bean.getFansNums()));
        tvSignature.setText(bean.getShuo());
    }

    /**
     * 个人主页发布三维视频
     */
    private void publishVideo() {
        // Opens the Matisse picker limited to one video; request code 1 is matched in
        // onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .maxSelectable(1)
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4)
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker result is handled; with maxSelectable(1) the first path is the chosen
        // video, which is handed to the publish screen as "url".
        if (resultCode == RESULT_OK && requestCode == 1) {
            List<String> list = Matisse.obtainPathResult(data);
            startActivity(PublishThreeDVideoActivity.class, new Intent().putExtra("url", list.get(0)));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_personal_homepage;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    /**
     * 交互
     */
    public void onViewClicked(View view) {
        // Each case accepts two view ids, so both the label and the count open the same list; the
        // nickname comes from spaceVo, so these clicks do nothing before the profile has loaded.
        switch (view.getId()) {
            case R.id.tv_my_follow:
            case R.id.tv_follow_number://我的关注列表
                if (spaceVo == null) {
                    break;
                }
                startActivity(MyFollowAndFansActivity.class, new Intent().putExtra("userId", uid).putExtra("userName", spaceVo.getNickname()).putExtra("pageType", MyFollowAndFansActivity.TYPE_FOLLOW));
                break;
            case R.id.tv_my_fans:
            case R.id.tv_fans://我的粉丝
                if (spaceVo == null) {
                    break;
                }
                startActivity(MyFollowAndFansActivity.class, new Intent().putExtra("userId", uid).putExtra("userName", spaceVo.getNickname()).putExtra("pageType", MyFollowAndFansActivity.TYPE_FAN));
                break;
            case R.id.tv_is_follow://关注 or 发布三维视频
                // Logged-out users are sent to login for both following and publishing.
                if (UserHelper.isLogin()) {
                    if (isMyself) {//三维视频
                        publishVideo();
                    } else {//关注
                        // Only one follow request runs at a time. The guard is cleared in
                        // getUserInfo's response, or when the follow request fails.
                        if (islikeclick || spaceVo == null) {
                            return;
                        }
                        islikeclick = true;
                        makeFriend();
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * 关注与否
     */
    private void makeFriend() {
        // Sends 3 when the profile is already followed and 2 otherwise, using the profile's uid;
        // on success the page reloads so the button shows the new state, and on error the guard is
        // cleared so the user can try again.
        doHttp(SpaceInfoServices.class).friends(spaceVo.getUid(), spaceVo.getIsFocus() ? 3 : 2).compose(IoMainTransformer.create(this)).subscribe(model -> {
            LogUtils.e(model.getData());
            getUserInfo();
        }, throwable -> {
            islikeclick = false;
        });
    }
}
