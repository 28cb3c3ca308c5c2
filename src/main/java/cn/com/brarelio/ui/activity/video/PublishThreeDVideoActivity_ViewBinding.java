/*
 * Connects the publish screen's layout to its fields and click handling. The two-argument
 * constructor looks up each required view by id, stores it in the activity's field and attaches a
 * debouncing click listener that forwards to onViewClicked. It keeps its own references to the
 * clickable views so that unbind can remove their listeners. unbind then clears the activity's
 * fields, and calling it a second time throws.
 */
package cn.com.brarelio.ui.activity.video;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class PublishThreeDVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind; that is how a repeat call is detected.
     */
    private PublishThreeDVideoActivity target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View viewTvFollowNumber;
    private View viewTomall;
    private View viewSelectVideo;
    private View viewPreview;
    private View viewSelf;
    private View viewProtocol;
    private View viewReproduce;

    public PublishThreeDVideoActivity_ViewBinding(PublishThreeDVideoActivity target) {
        // The window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    public PublishThreeDVideoActivity_ViewBinding(final PublishThreeDVideoActivity target, View source) {
        super(target, source);

        this.target = target;

        // ButterKnife's findRequired helpers throw with the given description when a view is
        // absent or of the wrong type.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etSummary = Utils.findRequiredViewAsType(source, R.id.et_summary, "field 'etSummary'", EditText.class);
        View view;
        // The publish button has the id tv_follow_number; onViewClicked matches that id to start
        // publishing.
        view = Utils.findRequiredView(source, R.id.tv_follow_number, "field 'btPublish' and method 'onViewClicked'");
        target.btPublish = Utils.castView(view, R.id.tv_follow_number, "field 'btPublish'", TextView.class);
        viewTvFollowNumber = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that follow too closely, on top of
        // the activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tomall, "field 'tomall' and method 'onViewClicked'");
        target.tomall = Utils.castView(view, R.id.tomall, "field 'tomall'", TextView.class);
        viewTomall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_video, "field 'select_video' and method 'onViewClicked'");
        target.select_video = Utils.castView(view, R.id.select_video, "field 'select_video'", RelativeLayout.class);
        viewSelectVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onViewClicked'");
        target.preview = Utils.castView(view, R.id.preview, "field 'preview'", RelativeLayout.class);
        viewPreview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.publishimgiv = Utils.findRequiredViewAsType(source, R.id.publish_imgiv, "field 'publishimgiv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.self, "field 'self' and method 'onViewClicked'");
        target.self = Utils.castView(view, R.id.self, "field 'self'", RadioButton.class);
        viewSelf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
        target.layout2dto3d = Utils.findRequiredViewAsType(source, R.id.layout_2dto3d, "field 'layout2dto3d'", LinearLayout.class);
        // protocol and reproduce are bound only for clicks; the activity keeps no field for them.
        view = Utils.findRequiredView(source, R.id.protocol, "method 'onViewClicked'");
        viewProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reproduce, "method 'onViewClicked'");
        viewReproduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PublishThreeDVideoActivity target = this.target;
        // A second unbind fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etTitle = null;
        target.etSummary = null;
        target.btPublish = null;
        target.tomall = null;
        target.select_video = null;
        target.preview = null;
        target.publishimgiv = null;
        target.self = null;
        target.agree = null;
        target.layout2dto3d = null;

        // Removes each listener, whose callbacks hold the activity, then drops the view reference.
        viewTvFollowNumber.setOnClickListener(null);
        viewTvFollowNumber = null;
        viewTomall.setOnClickListener(null);
        viewTomall = null;
        viewSelectVideo.setOnClickListener(null);
        viewSelectVideo = null;
        viewPreview.setOnClickListener(null);
        viewPreview = null;
        viewSelf.setOnClickListener(null);
        viewSelf = null;
        viewProtocol.setOnClickListener(null);
        viewProtocol = null;
        viewReproduce.setOnClickListener(null);
        viewReproduce = null;

        super.unbind();
    }
}
