/*
 * Report screen for a piece of content: the user picks one of twelve report types, may type a
 * description and may attach images. Submit is blocked while the image adapter is not ready and
 * while no type is chosen. Otherwise it sends infoId, the type number, the text and a JSON list of
 * the image URLs to tipOff. The twelve radio buttons are kept mutually exclusive in code, and
 * mCheckedId tracks the one last checked.
 */
package cn.com.brarelio.ui.activity.video;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.AddMediaAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.entity.ImageModel;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.GsonUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsActivity extends BaseActivity {
    TextView mTvUserName;
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;
    RadioButton radioButton5;
    RadioButton radioButton6;
    RadioButton radioButton7;
    RadioButton radioButton8;
    RadioButton radioButton9;
    RadioButton radioButton10;
    RadioButton radioButton11;
    RadioButton radioButton12;
    EditText etContent;
    RecyclerView recyclerView;
    private AddMediaAdapter adapter;
    /**
     * 被检举人UserName
     */
    private String userName;
    /**
     * Id of the reported content, read from the "infoId" extra and sent as the first tipOff
     * argument.
     */
    private String infoId;

    /**
     * Holds the twelve buttons in order 1 to 12; it is filled by initRadioGroupListener and used
     * to uncheck the others.
     */
    private List<RadioButton> mRadioButtonList;

    /**
     * 选中的 RadioButton id
     */
    private int mCheckedId;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_complaints;
    }

    @Override
    protected void initializationData(Intent intent) {
        // Both extras are read before the base class handles the intent, and each is null if
        // missing.
        infoId = intent.getStringExtra("infoId");
        userName = intent.getStringExtra("userName");
        super.initializationData(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave the adapter untouched. A non-empty "itemlist" turns
        // the menu green and an empty one grey; the preview request code is then routed to
        // obtainResultPreviewImage and any other to obtainResult.
        if (resultCode == RESULT_OK) {
            ArrayList<com.zhihu.matisse.internal.entity.Item> tempList = data.getParcelableArrayListExtra("itemlist");
            if (tempList != null && tempList.size() > 0) {
                setTextMenuColor(R.color.base_text_green_color);
            } else {
                setTextMenuColor(R.color.word_six_nine);
            }
            if (requestCode == AddMediaAdapter.PREVIEW_IMAGE_CODE) {
                adapter.obtainResultPreviewImage(data);
            } else {
                adapter.obtainResult(data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.report));
        addDivider();
        setTextMenuColor(R.color.word_six_3);
        setTextMenu(getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting waits until the adapter reports ready; until then a toast shows the
                // image upload message.
                if (adapter.isReady()) {
                    tipOff();
                } else {
                    ToastUtils.showT(ComplaintsActivity.this, getString(R.string.image_upload));
                }

            }
        });
        mTvUserName.setText(userName);
        initRadioGroupListener();

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is created here, so results can be passed to it only after init.
        recyclerView.setAdapter(adapter = new AddMediaAdapter(this));
        adapter.setPhotos(new ArrayList<ImageModel>());
        adapter.setType(0);
    }

    private void tipOff() {
        LogUtils.test("type==" + getType());

        // A type of 0 means no button is checked, so a toast asks for a type and no request is
        // sent.
        if (getType() == 0) {
            ToastUtils.showT(this, getString(R.string.select_report_type));
            return;
        }

        // Success shows a toast and closes the screen, a server failure shows the server's
        // message, and a thrown error shows the network error text.
        doHttp(SpaceInfoServices.class).tipOff(infoId, getType(), StringUtils.getString(etContent), getImage())
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        ToastUtils.showT(this, getString(R.string.report_success));
                        finish();
                    } else {
                        ToastUtils.showT(this, model.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showT(ComplaintsActivity.this, getString(R.string.network_anomaly));
                    }
                });
    }

    /**
     * Collects remoteUrl from each adapter item whose type is 0 and serializes the list to a JSON
     * array string with GsonUtils.
     */
    private String getImage() {
        List<String> images = new ArrayList<>();
        List<ImageModel> data = adapter.getData();

        for (ImageModel model : data) {
            if (model.type == 0) {
                images.add(model.remoteUrl);
            }
        }

        return GsonUtils.toJson(images);
    }

    /**
     * 初始化选择事件
     */
    private void initRadioGroupListener() {
        mRadioButtonList = new ArrayList<>();
        mRadioButtonList.add(radioButton1);
        mRadioButtonList.add(radioButton2);
        mRadioButtonList.add(radioButton3);
        mRadioButtonList.add(radioButton4);
        mRadioButtonList.add(radioButton5);
        mRadioButtonList.add(radioButton6);
        mRadioButtonList.add(radioButton7);
        mRadioButtonList.add(radioButton8);
        mRadioButtonList.add(radioButton9);
        mRadioButtonList.add(radioButton10);
        mRadioButtonList.add(radioButton11);
        mRadioButtonList.add(radioButton12);

        for (RadioButton radioButton : mRadioButtonList) {
            // Only check events act; the uncheck events caused by setOtherRadioButtonFalse are
            // ignored, so the listeners don't recurse.
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    setOtherRadioButtonFalse(buttonView);
                }
            });
        }

    }

    /**
     * 选中的 RadioButton 对应的举报类型，未选中时为 0
     */
    public int getType() {
        int type;
        switch (mCheckedId) {
            case R.id.rb_1:
                type = 1;
                break;
            case R.id.rb_2:
                type = 2;
                break;
            case R.id.rb_3:
                type = 3;
                break;
            case R.id.rb_4:
                type = 4;
                break;
            case R.id.rb_5:
                type = 5;
                break;
            case R.id.rb_6:
                type = 6;
                break;
            case R.id.rb_7:
                type = 7;
                break;
            case R.id.rb_8:
                type = 8;
                break;
            case R.id.rb_9:
                type = 9;
                break;
            case R.id.rb_10:
                type = 10;
                break;
            case R.id.rb_11:
                type = 11;
                break;
            case R.id.rb_12:
                type = 12;
                break;
            // Covers the initial mCheckedId of 0 and any id that is not one of the twelve.
            default:
                type = 0;
                break;
        }
        return type;
    }

    /**
     * @param radioButton 筛选其他的RadioButton并设置为false
     */
    private void setOtherRadioButtonFalse(CompoundButton radioButton) {
        // mCheckedId gets the same id on each pass, so afterwards it holds the checked button's
        // id. For example, checking rb_3 while rb_1 is checked unchecks rb_1, and getType returns
        // 3.
        for (RadioButton RadioButton : mRadioButtonList) {
            mCheckedId = radioButton.getId();
            LogUtils.test("mCheckedId===" + mCheckedId);
            if (mCheckedId != RadioButton.getId())
                RadioButton.setChecked(false);
        }
    }


}
