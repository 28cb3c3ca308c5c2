/*
 * Collects feedback text and optional media, then submits them as a FeedBackBody through
 * UserServices.feedBack. The media grid is an AddMediaAdapter, fed by picker and preview results
 * arriving in onActivityResult. The submit text menu is tinted green or grey by two sources: text
 * changes and picker results. It stays clickable either way, because feedBack does its own
 * empty-content check. On submit, images are included only when the adapter's type is 0, as JSON
 * of the remote URLs of type-0 items, and the user id is added only for a logged-in user.
 */
package cn.com.brarelio.ui.activity.system;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.AddMediaAdapter;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.bean.FeedBackBody;
import cn.com.brarelio.entity.ImageBean;
import cn.com.brarelio.entity.ImageModel;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.GsonUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.ui.UIUtils;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AddMediaAdapter adapter;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        addDivider();
        setTitle(getString(R.string.feedback_suggestions));
        setTextMenu(getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBack();
            }
        });
        //防止获取焦点
        etContent.clearFocus();
        //隐藏键盘
        UIUtils.hideSoftKeyboard(this, etContent);

        // Empty text tints the menu grey and any text tints it green. This subscription and
        // onActivityResult both set the tint, so the last event wins. Clearing the text turns the
        // menu grey even if photos were picked.
        RxTextView.textChanges(etContent)
                .map(charSequence -> !TextUtils.isEmpty(charSequence))
                .subscribe(aBoolean -> setTextMenuColor(aBoolean ? R.color.base_text_green_color : R.color.word_six_nine));

        initRecyclerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            // data is read only on RESULT_OK. The "itemlist" extra holds the picker's items, and a
            // non-empty list tints the menu green.
            ArrayList<com.zhihu.matisse.internal.entity.Item> photos = data.getParcelableArrayListExtra("itemlist");
            if (photos != null && photos.size() > 0) {
                setTextMenuColor(R.color.base_text_green_color);
            } else {
                setTextMenuColor(R.color.word_six_nine);
            }
            // Results for PREVIEW_IMAGE_CODE go to the preview handler, and every other request
            // code is treated as a fresh selection.
            if (requestCode == AddMediaAdapter.PREVIEW_IMAGE_CODE) {
                adapter.obtainResultPreviewImage(data);
            } else {
                adapter.obtainResult(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initRecyclerView() {
        // The grid has three columns and starts from an empty photo list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AddMediaAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setPhotos(new ArrayList<>());
        adapter.setNeedSelectType(true);

    }


    private void feedBack() {
        String content = StringUtils.getString(etContent);
        // Blank content stops the submit with a toast, whatever media was chosen.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showT(this, getString(R.string.please_enter_content));
            return;
        }

        FeedBackBody body = new FeedBackBody();
        body.setContent(StringUtils.getString(etContent));

        // Media is sent only when the adapter reports type 0. Within it, only type-0 models are
        // kept, each reduced to its remoteUrl and serialised as a JSON string in the images field.
        if (adapter.getType() == 0) {
            List<ImageBean> childList = new ArrayList<>();
            for (ImageModel model : adapter.getData()) {
                if (model.type == 0) {//只给后台传回图片
                    ImageBean bean = new ImageBean();
                    bean.url = model.remoteUrl;
                    childList.add(bean);
                }
            }
            body.setImages(GsonUtils.toJson(childList));
        }

        // Without a login the body has no user id, so feedback can still be sent anonymously.
        if (UserHelper.isLogin()) {
            body.setUserId(UserHelper.getUserBean().getId());
        }

        // Success shows a toast and closes the screen. A server failure shows its message, and
        // errors are printed and shown as a toast.
        doHttp(UserServices.class).feedBack(body)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        ToastUtils.showT(this, getString(R.string.successful));
                        finish();
                    } else {
                        ToastUtils.showT(this, apiModel.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtils.showT(FeedBackActivity.this, getString(R.string.network_anomaly));
                    }
                });
    }


}
