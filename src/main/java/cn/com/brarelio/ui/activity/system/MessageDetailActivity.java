/*
 * Shows one system message passed in by the list screen as a serialized MessageBean extra, marks
 * it read on the server, and lets the user delete it or go on to feedback or customer service.
 * initializationData must run before init, because init reads mMessageBean to decide whether to
 * offer a delete menu and to fill the two text views set by the binding class. The read-status and
 * delete requests go through doHttp, and their results are handled on the main thread; a
 * successful delete closes the screen. Contacting service first asks for write storage permission
 * and continues in onRequestPermissionsResult once it is granted.
 */
package cn.com.brarelio.ui.activity.system;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.api.MessageServices;
import cn.com.brarelio.bean.MessageBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MessageDetailActivity extends BaseActivity {


    TextView mTvContent;
    TextView mTvTime;

    /**
     * Request code checked in onRequestPermissionsResult to tell the storage prompt for the chat
     * screen apart from other permission results.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    /**
     * Message shown on this screen, read from the "MessageBean" extra in initializationData; it is
     * null until then, so init depends on that call having run.
     */
    private MessageBean mMessageBean;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.message_details));
        // A toUid of "0" marks a message sent to everyone, and such a message gets no delete menu;
        // any other value, including null, gets one, since equals(null) is false.
        if (!String.valueOf(0).equals(mMessageBean.getToUid())) {
            setTextMenu(getString(R.string.delete), (View.OnClickListener) view -> {
                removeSystemMsg();
            });
        }
        // Falls back to the audit content only when the content is exactly the empty string; any
        // non-empty content wins.
        mTvContent.setText(!mMessageBean.getContent().equals("") ? mMessageBean.getContent() : mMessageBean.getAuditContent());
        // The creation timestamp is shown as a date and time to the minute.
        mTvTime.setText(StringUtils.stampToDate(mMessageBean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // The read-status request is sent after the views are filled, so a failure only adds a
        // toast over a message already on screen.
        setMessageRead();
    }

    @Override
    protected void initializationData(Intent data) {
        super.initializationData(data);
        mMessageBean = (MessageBean) data.getSerializableExtra("MessageBean");
    }

    /**
     * Click handler wired by the binding class to the feedback and contact-service views; any
     * other id falls through the switch with no effect.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_feadback:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.tv_contact_service:
                conversationWrapper();
                break;
        }
    }

    /**
     * 设置消息为已读
     */
    private void setMessageRead() {
        // The server call is made only when readStatus is exactly 1; any other value returns at
        // once without a request.
        if (mMessageBean.getReadStatus() != 1) {
            return;
        }
        doHttp(MessageServices.class).addSitemsgSystem(mMessageBean.getId()).subscribeOn(Schedulers.io())
                .compose(IoMainTransformer.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiModel -> {
                    // A response whose isSuccess is false is ignored silently; only a successful
                    // response with false data, or a thrown error, shows the failure toast.
                    if (apiModel.isSuccess()) {
                        if (!apiModel.getData()) {
                            ToastUtils.showT(this, "设置消息已读失败！");
                        }
                    }
                }, throwable -> {
                    ToastUtils.showT(this, "设置消息已读失败！");
                    throwable.printStackTrace();
                });
    }

    /**
     * 删除系统消息
     */
    private void removeSystemMsg() {
        //删除指定，""为全部删除
        doHttp(MessageServices.class).removeSitemsg(mMessageBean.getId()).subscribeOn(Schedulers.io())
                .compose(IoMainTransformer.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiModel -> {
                    // Only a successful response with true data shows the success toast and
                    // finishes, returning to the previous screen; a response whose isSuccess is
                    // false does nothing.
                    if (apiModel.isSuccess()) {
                        if (apiModel.getData()) {
                            ToastUtils.showT(MessageDetailActivity.this, "删除成功！");
                            finish();
                        } else {
                            ToastUtils.showT(MessageDetailActivity.this, "删除失败！");
                        }

                    }
                }, throwable -> {
                    ToastUtils.showT(MessageDetailActivity.this, "删除失败！");
                    throwable.printStackTrace();
                });
    }

    private void conversationWrapper() {
        // 检查该权限是否已经获取
        int i = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // When the permission is missing, the request is fired and the method returns; the chat
        // then opens from onRequestPermissionsResult, not here.
        if (i != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            return;
        }
        conversation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, because one permission was requested; a denied
        // or cancelled prompt (an empty array) leaves the chat closed without any message.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            conversation();
        }
    }

    private void conversation() {
        // Opens the customer service chat screen built by the Meiqia SDK intent builder with its
        // default settings.
        Intent intent = new MQIntentBuilder(this).build();
        startActivity(intent);
    }
}
