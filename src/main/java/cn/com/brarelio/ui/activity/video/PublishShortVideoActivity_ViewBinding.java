/*
 * Connects PublishShortVideoActivity's annotated fields to views: each view is found by id under
 * the source view, checked as required, cast to its field type and stored on the activity. Five of
 * them, namely the publish button, tomall, select_video, preview and protocol, also get a
 * DebouncingOnClickListener that forwards to onViewClicked. Those views are kept here so unbind
 * can remove their listeners. unbind clears every bound field and listener, and it throws if
 * called a second time.
 */
package cn.com.brarelio.ui.activity.video;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class PublishShortVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private PublishShortVideoActivity target;

    /**
     * These views are kept only so unbind can detach their listeners.
     */
    private View btPublishView;
    private View tomallView;
    private View selectVideoView;
    private View previewView;
    private View protocolView;

    public PublishShortVideoActivity_ViewBinding(PublishShortVideoActivity target) {
        // The one-argument constructor binds against the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PublishShortVideoActivity_ViewBinding(final PublishShortVideoActivity target, View source) {
        // The superclass binds the base class's views first.
        super(target, source);

        this.target = target;

        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etSummary = Utils.findRequiredViewAsType(source, R.id.et_summary, "field 'etSummary'", EditText.class);
        View view;
        // These description strings appear in the exception Butter Knife raises when a required
        // view is missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.tv_follow_number, "field 'btPublish' and method 'onViewClicked'");
        target.btPublish = Utils.castView(view, R.id.tv_follow_number, "field 'btPublish'", Button.class);
        btPublishView = view;
        // The debouncing listener filters rapid repeated taps before reaching onViewClicked, and
        // most cases there add their own actv_isFastClick check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tomall, "field 'tomall' and method 'onViewClicked'");
        target.tomall = Utils.castView(view, R.id.tomall, "field 'tomall'", TextView.class);
        tomallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_video, "field 'select_video' and method 'onViewClicked'");
        target.select_video = Utils.castView(view, R.id.select_video, "field 'select_video'", LinearLayout.class);
        selectVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onViewClicked'");
        target.preview = Utils.castView(view, R.id.preview, "field 'preview'", LinearLayout.class);
        previewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are only looked up and cast.
        target.publishimgiv = Utils.findRequiredViewAsType(source, R.id.publish_imgiv, "field 'publishimgiv'", ImageView.class);
        target.self = Utils.findRequiredViewAsType(source, R.id.self, "field 'self'", RadioButton.class);
        target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.protocol, "field 'protocol' and method 'onViewClicked'");
        target.protocol = Utils.castView(view, R.id.protocol, "field 'protocol'", TextView.class);
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PublishShortVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first, so a second unbind hits the exception above.
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.etTitle = null;
        target.etSummary = null;
        target.btPublish = null;
        target.tomall = null;
        target.select_video = null;
        target.preview = null;
        target.publishimgiv = null;
        target.self = null;
        target.agree = null;
        target.protocol = null;

        // Listeners are removed before the views are dropped, so the views no longer reference the
        // target.
        btPublishView.setOnClickListener(null);
        btPublishView = null;

        tomallView.setOnClickListener(null);
        tomallView = null;

        selectVideoView.setOnClickListener(null);
        selectVideoView = null;

        previewView.setOnClickListener(null);
        previewView = null;

        protocolView.setOnClickListener(null);
        protocolView = null;

        // Base-class bindings are cleared last.
        super.unbind();
    }
}
