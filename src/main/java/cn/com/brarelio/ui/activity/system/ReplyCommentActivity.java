/*
 * Lets the user type a reply to a comment described by an MsgEntity from the launching Intent,
 * then posts it to either the video or the space-info comment service. initializationData must
 * supply the entity before init installs the title-bar send action. That action passes a
 * one-second click throttle in replyComment and then picks a service by the entity's vsType. A
 * text watcher recolors the send action as the input becomes empty or non-empty. A successful post
 * closes the screen, and any failure shows a toast.
 */
package cn.com.brarelio.ui.activity.system;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.brarelio.R;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.MsgEntity;
import cn.com.brarelio.bean.SpaceCommentBean;
import cn.com.brarelio.bean.VideoCommentBody;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;

/**
 * 回复评论
 */
public class ReplyCommentActivity extends BaseActivity {

    /**
     * Minimum gap in milliseconds between two accepted send taps; taps closer together than this
     * are ignored.
     */
    public static final long TIME_INTERVAL = 1000; // 防止快速点击
    private MsgEntity mMsgEntity;

    EditText etContent;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_reply_comment;
    }

    @Override
    protected void initializationData(Intent bundle) {
        super.initializationData(bundle);
        // The extra's key is the entity's simple class name. If the Intent lacks it, the entity
        // stays null and replyComment sends nothing.
        mMsgEntity = (MsgEntity) bundle.getSerializableExtra(MsgEntity.class.getSimpleName());
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.reply_to_comments));
        // Send is a text menu in the title bar, not a button in the layout.
        setTextMenu(getString(R.string.send), view -> replyComment());
        initListener();
    }



    /**
     * Time of the last accepted send tap. Because it starts at 0, the first tap always passes.
     */
    private long mLastClickTime = 0;

    // 回复评论
    private void replyComment() {
        long currTime = System.currentTimeMillis();
        // Example: taps at 5000 ms and 5800 ms are 800 apart, which is not over 1000, so the
        // second tap is dropped, while a tap at 6100 passes. The timestamp is updated before the
        // content is checked, so a tap with empty content also starts the throttle window.
        if (currTime - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = currTime;
            String content = StringUtils.getString(etContent);
            if (!TextUtils.isEmpty(content)) {
                if (mMsgEntity != null) {
                    // Only vsType 1 (video service) and 2 (space-info service) send anything. Any
                    // other value, or a null entity, does nothing without a message.
                    if (mMsgEntity.getVsType() == 1) {
                        commentVideo(content);
                    } else if (mMsgEntity.getVsType() == 2) {
                        commentSpaceInfo(content);
                    }
                }
            } else {
                ToastUtils.showT(this, getString(R.string.please_enter_content));
            }
        }
    }

    // 回复空间评论
    private void commentSpaceInfo(String content) {
        SpaceCommentBean spaceCommentBean = new SpaceCommentBean();
        spaceCommentBean.setContent(content);
        // The target comment's id and nickname come from the message entity, which ties the reply
        // to the comment the message reported.
        spaceCommentBean.setInfoId(mMsgEntity.getSpaceInfoId());
        spaceCommentBean.setTargetCommentId(mMsgEntity.getToUserCommentId());
        spaceCommentBean.setTargetNickname(mMsgEntity.getToUserName());
        spaceCommentBean.setUserId(mMsgEntity.getToUserId());
        spaceCommentBean.setCreateUser(mMsgEntity.getToUserId());
        // On success the screen finishes. On any error a toast is shown and the typed text stays
        // for another attempt.
        doHttp(SpaceInfoServices.class).comment(spaceCommentBean)
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> finish(),
                        throwable -> ToastUtils.showT(this, getString(R.string.checkbet_word)));
    }

    // 回复视频评论
    private void commentVideo(String content) {
        VideoCommentBody videoCommentBody = new VideoCommentBody();
        videoCommentBody.setContent(content);
        // Fills the same fields as the space-info path, except that no target nickname is set on
        // the video body.
        videoCommentBody.setVideoId(mMsgEntity.getVideoId());
        videoCommentBody.setTargetCommentId(mMsgEntity.getToUserCommentId());

        videoCommentBody.setUserId(mMsgEntity.getToUserId());
        videoCommentBody.setCreateUser(mMsgEntity.getToUserId());
        doHttp(VideoServices.class).comment(videoCommentBody)
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> finish(),
                        throwable -> ToastUtils.showT(this, getString(R.string.checkbet_word)));
    }

    private void initListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit: one color while the field reads as empty, another once it
                // holds text, matching the emptiness check replyComment makes before sending.
                if (TextUtils.isEmpty(StringUtils.getString(etContent))) {
                    setTextMenuColor(R.color.word_six_nine);
                } else {
                    setTextMenuColor(R.color.base_text_green_color);
                }
            }
        });
    }

    private boolean playNetCheck() {
        int netState = getNetState();
        if (netState != 111115 && netState != 111116) {
            ToastUtils.showT(getApplicationContext(), getString(R.string.checkbet_word));
            return false;
        }
        return true;
    }

}
