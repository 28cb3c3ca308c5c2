/*
 * Binds the views of the 2D-to-3D screen into fields of the activity and routes clicks on seven of
 * them to the activity's single onViewClicked handler, using ButterKnife's internal helpers. The
 * constructor looks up each view by id under the given root, casts it into the activity's field,
 * and keeps each clickable view in this binding's own field. unbind later uses those fields to
 * detach the listeners. The target reference marks whether the binding is still live, so unbind
 * can run only once per binding.
 */
package cn.com.brarelio.ui.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class Brarelio2dto3dActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity whose fields this binding fills; unbind sets it to null, which is how a second
     * unbind is detected.
     */
    private Brarelio2dto3dActivity target;
    /**
     * The view* fields keep the clickable views here so unbind can remove their listeners,
     * including select_video, which has no field in the activity.
     */
    private View viewBtUpload;
    private View viewGetmoreNum;
    private View viewPreview;
    private View viewAgree;
    private View viewSelectVideo;
    private View viewPublishImgiv;
    private View viewProtocol;

    public Brarelio2dto3dActivity_ViewBinding(Brarelio2dto3dActivity brarelio2dto3dActivity) {
        // Uses the window's decor view as the root, so ids are searched across the whole window
        // hierarchy.
        this(brarelio2dto3dActivity, brarelio2dto3dActivity.getWindow().getDecorView());
    }

    public Brarelio2dto3dActivity_ViewBinding(final Brarelio2dto3dActivity brarelio2dto3dActivity, View view) {
        // The base binding runs first so the shared views of the base activity are bound before
        // this screen's views.
        super(brarelio2dto3dActivity, view);
        this.target = brarelio2dto3dActivity;
        // The description string only feeds the error message that findRequiredView and castView
        // throw when the id is absent or the view has another type.
        View btUploadView = Utils.findRequiredView(view, R.id.bt_upload, "field 'btUpload' and method 'onViewClicked'");
        brarelio2dto3dActivity.btUpload = Utils.castView(btUploadView, R.id.bt_upload, "field 'btUpload'", TextView.class);
        this.viewBtUpload = btUploadView;
        // A DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not
        // run the handler twice.
        btUploadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same onViewClicked, so the activity must tell the
                // clicks apart by the id of v.
                brarelio2dto3dActivity.onViewClicked(v);
            }
        });
        // This layout is bound to a field only and gets no click listener.
        brarelio2dto3dActivity.rela_2Dto3D = Utils.findRequiredViewAsType(view, R.id.rela_2Dto3D, "field 'rela_2Dto3D'", RelativeLayout.class);
        // The id getmore_num is stored in the field named get2to3_num; the two names differ.
        View getmoreNumView = Utils.findRequiredView(view, R.id.getmore_num, "field 'get2to3_num' and method 'onViewClicked'");
        brarelio2dto3dActivity.get2to3_num = Utils.castView(getmoreNumView, R.id.getmore_num, "field 'get2to3_num'", TextView.class);
        this.viewGetmoreNum = getmoreNumView;
        getmoreNumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                brarelio2dto3dActivity.onViewClicked(v);
            }
        });
        View publishImgivView = Utils.findRequiredView(view, R.id.publish_imgiv, "field 'publishimgiv' and method 'onViewClicked'");
        brarelio2dto3dActivity.publishimgiv = Utils.castView(publishImgivView, R.id.publish_imgiv, "field 'publishimgiv'", ImageView.class);
        this.viewPublishImgiv = publishImgivView;
        publishImgivView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                brarelio2dto3dActivity.onViewClicked(v);
            }
        });
        View agreeView = Utils.findRequiredView(view, R.id.agree, "field 'agree' and method 'onViewClicked'");
        brarelio2dto3dActivity.agree = Utils.castView(agreeView, R.id.agree, "field 'agree'", RadioButton.class);
        this.viewAgree = agreeView;
        agreeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                brarelio2dto3dActivity.onViewClicked(v);
            }
        });
        View protocolView = Utils.findRequiredView(view, R.id.protocol, "field 'protocol' and method 'onViewClicked'");
        brarelio2dto3dActivity.protocol = Utils.castView(protocolView, R.id.protocol, "field 'protocol'", TextView.class);
        this.viewProtocol = protocolView;
        protocolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                brarelio2dto3dActivity.onViewClicked(v);
            }
        });
        View previewView = Utils.findRequiredView(view, R.id.preview, "field 'preview' and method 'onViewClicked'");
        brarelio2dto3dActivity.preview = Utils.castView(previewView, R.id.preview, "field 'preview'", RelativeLayout.class);
        this.viewPreview = previewView;
        previewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                brarelio2dto3dActivity.onViewClicked(v);
            }
        });
        // The progress bar, its number text, its layout and the free-times text are bound without
        // listeners, so none of them is clickable through this binding.
        brarelio2dto3dActivity.mProgressBar = Utils.findRequiredViewAsType(view, R.id.muxer_pb, "field 'mProgressBar'", ProgressBar.class);
        brarelio2dto3dActivity.mProgressBarNum = Utils.findRequiredViewAsType(view, R.id.muxer_pb_num, "field 'mProgressBarNum'", TextView.class);
        brarelio2dto3dActivity.mPBLayout = Utils.findRequiredViewAsType(view, R.id.muxer_pb_layout, "field 'mPBLayout'", RelativeLayout.class);
        brarelio2dto3dActivity.freetimes = Utils.findRequiredViewAsType(view, R.id.free_times, "field 'freetimes'", TextView.class);
        // Only a listener is attached here, and no activity field receives this view.
        View selectVideoView = Utils.findRequiredView(view, R.id.select_video, "method 'onViewClicked'");
        this.viewSelectVideo = selectVideoView;
        selectVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                brarelio2dto3dActivity.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        Brarelio2dto3dActivity brarelio2dto3dActivity = this.target;
        if (brarelio2dto3dActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes any later unbind throw, instead of nulling
        // the fields again.
        this.target = null;
        brarelio2dto3dActivity.btUpload = null;
        brarelio2dto3dActivity.rela_2Dto3D = null;
        brarelio2dto3dActivity.get2to3_num = null;
        brarelio2dto3dActivity.publishimgiv = null;
        brarelio2dto3dActivity.agree = null;
        brarelio2dto3dActivity.protocol = null;
        brarelio2dto3dActivity.preview = null;
        brarelio2dto3dActivity.mProgressBar = null;
        brarelio2dto3dActivity.mProgressBarNum = null;
        brarelio2dto3dActivity.mPBLayout = null;
        brarelio2dto3dActivity.freetimes = null;
        // The anonymous listeners capture the activity, so detaching them stops the views from
        // keeping the activity reachable after unbind.
        this.viewBtUpload.setOnClickListener(null);
        this.viewBtUpload = null;
        this.viewGetmoreNum.setOnClickListener(null);
        this.viewGetmoreNum = null;
        this.viewPublishImgiv.setOnClickListener(null);
        this.viewPublishImgiv = null;
        this.viewAgree.setOnClickListener(null);
        this.viewAgree = null;
        this.viewProtocol.setOnClickListener(null);
        this.viewProtocol = null;
        this.viewPreview.setOnClickListener(null);
        this.viewPreview = null;
        this.viewSelectVideo.setOnClickListener(null);
        this.viewSelectVideo = null;
        // The base class is unbound last, after this screen's own fields.
        super.unbind();
    }
}
