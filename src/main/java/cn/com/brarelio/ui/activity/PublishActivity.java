/*
 * Screen for posting a new space entry or reposting an existing one, with text plus either images
 * or a single video. initializationData reads the intent first, so transmit and infosBean are set
 * before init builds the media grid and, for a repost, prefills the text and the original post's
 * media. The upload menu item ignores rapid taps, checks the network and the adapter's readiness,
 * and then calls publish. publish builds a PostSpaceInfoBody from the adapter's items and sends
 * it. finish always posts a RefreshSquareEvent before closing, whether or not anything was
 * published.
 */
package cn.com.brarelio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.AddMediaAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.bean.InfosBean;
import cn.com.brarelio.bean.PostSpaceInfoBody;
import cn.com.brarelio.entity.ImageBean;
import cn.com.brarelio.entity.ImageModel;
import cn.com.brarelio.event.RefreshSquareEvent;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.utils.GsonUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishActivity extends BaseActivity {

    RecyclerView recyclerView;
    /**
     * Minimum gap in milliseconds between accepted taps on the upload menu. mLastClickTime holds
     * the time of the last accepted tap and starts at 0, so the first tap is always accepted.
     */
    public static final long TIME_INTERVAL = 1000;
    private long mLastClickTime = 0;

    private AddMediaAdapter adapter;
    EditText etContent;

    /**
     * Read from the "textOnly" extra with a default of false. When it is true the media grid is
     * hidden.
     */
    private boolean textOnly;

    /**
     * Set to 1 when an InfosBean was passed in (a repost) and 0 otherwise. It is sent in the
     * request body and decides whether tid is set.
     */
    private int transmit;
    private InfosBean infosBean;

    @Override
    protected void initializationData(Intent intent) {
        textOnly = intent.getBooleanExtra("textOnly", false);
        // The extra is looked up with the bean class's simple name as its key.
        infosBean = (InfosBean) intent.getSerializableExtra(InfosBean.class.getSimpleName());
        if (infosBean!=null){
            //转发
            transmit=1;
        }else {
            //直接发布
            transmit=0;
        }
        super.initializationData(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled. The menu colour shows whether the "itemlist" extra
        // held at least one item, and then the data goes to the adapter.
        if (resultCode == Activity.RESULT_OK) {
            //判断图片是否存在
            ArrayList<com.zhihu.matisse.internal.entity.Item> imageList = data.getParcelableArrayListExtra("itemlist");
            if (imageList != null && imageList.size() > 0) {
                //如果长度大于0说明选择了图片，改变右上角菜单的颜色--绿色
                setTextMenuColor(R.color.base_text_green_color);
            } else {
                setTextMenuColor(R.color.word_six_nine);
            }
            // Any request code other than PREVIEW_IMAGE_CODE is treated as a media-pick result.
            // The preview code gets its own adapter handler.
            if (requestCode != AddMediaAdapter.PREVIEW_IMAGE_CODE) {
                adapter.obtainResult(data);
            } else {
                adapter.obtainResultPreviewImage(data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void finish() {
        // Posted on every call to finish, not only after a successful upload.
        EventBus.getDefault().post(new RefreshSquareEvent());
        super.finish();
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_publish;
    }

    @Override
    protected void init() {

        setTitle(getString(R.string.post));
        recyclerView.setVisibility(textOnly ? View.GONE : View.VISIBLE);
        // The grid and adapter are set up even when textOnly hides the grid, so the adapter exists
        // for the upload checks and for publish.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AddMediaAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setPhotos(new ArrayList<>());
        adapter.setNeedSelectType(true);
        initListener();

        //转发赋值
        if (transmit == 1) {
            setTitle(getString(R.string.repost));
            // Prefills the text as //@nickname:original content, for example //@nick:hello.
            etContent.setText(String.format("//@%s:%s",infosBean.getSpaceVo().getNickname(),infosBean.getContent()));
            // A repost with no video is treated as an image post. The images JSON is parsed into
            // ImageBean items, type 0 is set, max shown equals the number of parsed images, and
            // each url is passed as both arguments of addPhoto.
            if (TextUtils.isEmpty(infosBean.getVideo())){
                Type type = new TypeToken<List<ImageBean>>() {
                }.getType();
                List<ImageBean> fromJson = GsonUtils.fromJson(infosBean.getImages(), type);
                adapter.setType(0);
                if (fromJson != null) {
                    adapter.setMaxShow(fromJson.size());
                    for (ImageBean s : fromJson) {
                            adapter.addPhoto(s.url, s.url);
                    }
                }
            }else {
                // A video repost uses type 1 with exactly one item, the video url.
                adapter.setType(1);
                adapter.setMaxShow(1);
                adapter.addPhoto(infosBean.getVideo(), infosBean.getVideo());
            }

        }



        //发表按钮
        setTextMenu(getString(R.string.upload), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps less than TIME_INTERVAL after the last accepted tap are ignored. For
                // example, a tap at 1500 ms after one at 1000 ms differs by 500 and returns, while
                // a tap at 2100 ms differs by 1100 and is accepted. A difference of exactly 1000
                // is also ignored.
                final long nowTime = System.currentTimeMillis();
                if (nowTime - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = nowTime;
                } else {
                    return;
                }
                //网络判断

                if (!playNetCheck()) {
                    return;
                }
                // When the adapter is not ready, a toast with the Uploading string is shown and
                // nothing is sent.
                if (adapter.isReady()) {

                    String content = StringUtils.geteditString(etContent);

                    // Publishing goes ahead when both the trimmed text and the geteditString
                    // result are non-empty, or when the first adapter item has a localUri.
                    // Otherwise the empty-content toast is shown.
                    if (!(etContent.getText().toString().trim().equals("") || TextUtils.isEmpty(content)) || adapter.getData().get(0).localUri != null) {


                        publish();


                    } else {
                        Toast.makeText(PublishActivity.this, getString(R.string.empty_content), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    ToastUtils.showT(PublishActivity.this, getString(R.string.Uploading));
                    return;

                }

            }
        });
    }

    /**
     * Recolours the upload menu on every edit: word_six_nine when the text is empty, green
     * otherwise. This overrides the colour set after picking media.
     */
    private void initListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(StringUtils.getString(etContent))) {
                    setTextMenuColor(R.color.word_six_nine);

                } else {
                    setTextMenuColor(R.color.base_text_green_color);
                }
            }
        });
    }

    /**
     * 上传
     *
     */
    private void publish() {

        PostSpaceInfoBody postSpaceInfoBody=new PostSpaceInfoBody();
        // For type 0, the remoteUrl of each item whose own type is 0 goes into an ImageBean list,
        // which is serialized to JSON. For type 1, only the first item's remoteUrl is sent as the
        // video. Any other adapter type sets neither field.
        if (adapter.getType()==0){
            List<ImageBean> list=new ArrayList<>();
            for (ImageModel item : adapter.getData()) {
                if (item.type==0){
                    ImageBean imageBean =new ImageBean();

                    imageBean.url=item.remoteUrl;
                    list.add(imageBean);
                }

            }
            postSpaceInfoBody.setImages(GsonUtils.toJson(list));
        }else  if (adapter.getType()==1){
            postSpaceInfoBody.setVideo(adapter.getData().get(0).remoteUrl);
        }
        postSpaceInfoBody.setTransmit(transmit);

        String content = StringUtils.geteditString(etContent);
        // tid links the repost to the original post's id and is only set when transmit is 1.
        if (transmit == 1) {
            postSpaceInfoBody.setTid(infosBean.getId());

        }

        postSpaceInfoBody.setContent(content);


        doHttp(SpaceInfoServices.class).post(postSpaceInfoBody)
                .compose(IoMainTransformer.create(this))
                .subscribe(stringApiModel -> {
                    // Only a response whose isSuccess is true closes the screen; otherwise it
                    // stays open with its content.
                    if (stringApiModel.isSuccess()){
                        finish();
                    }
                });
    }


    //判断是否有网
    private boolean playNetCheck() {
        // Any getNetState value other than 111115 or 111116 shows the checkbet_word toast and
        // blocks the upload.
        int state = getNetState();

        if (state == 111115 || state == 111116) {//wifi or G
            return true;
        } else {
            ToastUtils.showT(getApplicationContext(), getString(R.string.checkbet_word));
            return false;
        }

    }


}
