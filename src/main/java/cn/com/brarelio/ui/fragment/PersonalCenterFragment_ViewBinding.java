/*
 * Binds views from a fragment's inflated layout to that fragment and sends their clicks to it. The
 * constructor looks up each view by id under the given root. It writes fourteen of them into
 * fields of the fragment and gives twenty-four of them a listener that calls the fragment's single
 * onViewClicked. The clickable views are also kept in this object's own fields. unbind() reverses
 * all of this once: it nulls the fragment's fields, detaches every listener and drops the fragment
 * reference, so it must run exactly once after construction.
 */
package cn.com.brarelio.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

/**
 * The Unbinder contract is one constructor call followed by at most one unbind(). The target field
 * doubles as the "still bound" marker that unbind() checks.
 */
public class PersonalCenterFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(). If a null fragment were passed, the
     * constructor would throw a NullPointerException at the first field write, so null here only
     * ever means "already unbound".
     */
    private PersonalCenterFragment target;

    /**
     * Each of these twenty-four fields holds one clickable view so that unbind() can remove its
     * listener. Eighteen of them point at views the fragment keeps no field for, so this object is
     * their only holder.
     */
    private View ivHeadIconView;
    private View tvLoginView;
    private View rlUserInfoView;
    private View rlUserInfoBelowView;
    private View lineNoticView;
    private View linePurseView;
    private View layoutUserView;
    private View rlBlacklistView;
    private View ivSettingView;
    private View rlDraftsView;
    private View llCalibrationTutorialView;
    private View llCalibration3dView;
    private View rlUnboundedMallView;
    private View rlAuthenticationView;
    private View rlOnlineServiceView;
    private View rlMessageNotificationView;
    private View rlVideoCacheView;
    private View rlWatchRecordView;
    private View rl2Dto3DRecordView;
    private View rlCollectionRecordView;
    private View rlAboutView;
    private View layoutFollowView;
    private View layoutFansView;
    private View layoutIntegralView;

    /**
     * Each lookup searches under source by resource id. The quoted string names the field or
     * method it serves, so a missing id or a view of the wrong class fails with an error that
     * names it. Because of that, one absent view in the layout stops the whole binding.
     */
    public PersonalCenterFragment_ViewBinding(PersonalCenterFragment target, View source) {
        this.target = target;
        // These view-only bindings find and cast in one call and attach no listener.
        target.tvPurse = Utils.findRequiredViewAsType(source, R.id.tv_purse, "field 'tvPurse'", TextView.class);
        target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
        // This is split into find, then cast, because the same view is both a field on the
        // fragment and a click source, and the raw View is needed afterwards for the listener and
        // for unbind().
        View view = Utils.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon' and method 'onViewClicked'");
        target.ivHeadIcon = Utils.castView(view, R.id.iv_head_icon, "field 'ivHeadIcon'", ImageView.class);
        // This is kept here as well as in target.ivHeadIcon because unbind() nulls the fragment
        // field first and still needs the view to detach the listener.
        this.ivHeadIconView = view;
        // The debouncing listener drops rapid repeat clicks before doClick runs. doClick passes
        // the clicked view on, so onViewClicked must tell its sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The same local variable is reused for every clickable view. Only the value stored in the
        // matching field survives for unbind().
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        this.tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow_number, "field 'tvFollow'", TextView.class);
        target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
        target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tvMessageNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'rlUserInfo' and method 'onViewClicked'");
        // The view at rl_user_info must be a LinearLayout (or a subclass) in the layout, otherwise
        // castView fails here.
        target.rlUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'rlUserInfo'", LinearLayout.class);
        this.rlUserInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_info_below, "field 'rl_user_info_below' and method 'onViewClicked'");
        target.rl_user_info_below = Utils.castView(view, R.id.rl_user_info_below, "field 'rl_user_info_below'", LinearLayout.class);
        this.rlUserInfoBelowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
        view = Utils.findRequiredView(source, R.id.line_notic, "field 'line_notic' and method 'onViewClicked'");
        target.line_notic = Utils.castView(view, R.id.line_notic, "field 'line_notic'", LinearLayout.class);
        this.lineNoticView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_purse, "field 'line_purse' and method 'onViewClicked'");
        // Unlike the other containers bound to fields, line_purse is cast to RelativeLayout, so
        // the layout must declare that class at this id.
        target.line_purse = Utils.castView(view, R.id.line_purse, "field 'line_purse'", RelativeLayout.class);
        this.linePurseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.attestation = Utils.findRequiredViewAsType(source, R.id.attestation, "field 'attestation'", TextView.class);
        // From here on, the views are click-only: the description names only the method, no
        // fragment field is written, and the fragment can reach these views only through the View
        // passed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.layout_user, "method 'onViewClicked'");
        this.layoutUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_blacklist, "method 'onViewClicked'");
        this.rlBlacklistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        this.ivSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_drafts, "method 'onViewClicked'");
        this.rlDraftsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_calibration_tutorial, "method 'onViewClicked'");
        this.llCalibrationTutorialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_calibration_3d, "method 'onViewClicked'");
        this.llCalibration3dView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_unbounded_mall, "method 'onViewClicked'");
        this.rlUnboundedMallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_authentication, "method 'onViewClicked'");
        this.rlAuthenticationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_online_service, "method 'onViewClicked'");
        this.rlOnlineServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_message_notification, "method 'onViewClicked'");
        this.rlMessageNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_video_cache, "method 'onViewClicked'");
        this.rlVideoCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_watch_record, "method 'onViewClicked'");
        this.rlWatchRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_2Dto3D_record, "method 'onViewClicked'");
        this.rl2Dto3DRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_collection_record, "method 'onViewClicked'");
        this.rlCollectionRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
        this.rlAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_follow, "method 'onViewClicked'");
        this.layoutFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_fans, "method 'onViewClicked'");
        this.layoutFansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // This is the last of the twenty-four listeners, and every one of them forwards to the
        // same onViewClicked.
        view = Utils.findRequiredView(source, R.id.layout_integral, "method 'onViewClicked'");
        this.layoutIntegralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * The fragment's fields are nulled first and the listeners detached after. A second call finds
     * target already null and throws instead of dereferencing the view fields, which are null by
     * then.
     */
    @Override
    public void unbind() {
        // This copies the reference into a local because the field is cleared on the next line,
        // while the body still needs the fragment to null its fields.
        PersonalCenterFragment target = this.target;
        if (target != null) {
            // Clearing this before any other work means that even if a later step threw, a repeat
            // call would still report "already cleared" rather than run again.
            this.target = null;
            target.tvPurse = null;
            target.tvIntegral = null;
            target.ivHeadIcon = null;
            target.tvLogin = null;
            target.tvUserName = null;
            target.tvFollow = null;
            target.tvFans = null;
            target.tvMessageNum = null;
            target.rlUserInfo = null;
            target.rl_user_info_below = null;
            target.tvSignature = null;
            target.line_notic = null;
            target.line_purse = null;
            target.attestation = null;
            // Each anonymous listener captured the fragment in the constructor. Setting it to null
            // breaks the view-to-fragment link, and nulling the field then releases the view from
            // this object.
            this.ivHeadIconView.setOnClickListener(null);
            this.ivHeadIconView = null;
            this.tvLoginView.setOnClickListener(null);
            this.tvLoginView = null;
            this.rlUserInfoView.setOnClickListener(null);
            this.rlUserInfoView = null;
            this.rlUserInfoBelowView.setOnClickListener(null);
            this.rlUserInfoBelowView = null;
            this.lineNoticView.setOnClickListener(null);
            this.lineNoticView = null;
            this.linePurseView.setOnClickListener(null);
            this.linePurseView = null;
            this.layoutUserView.setOnClickListener(null);
            this.layoutUserView = null;
            this.rlBlacklistView.setOnClickListener(null);
            this.rlBlacklistView = null;
            this.ivSettingView.setOnClickListener(null);
            this.ivSettingView = null;
            this.rlDraftsView.setOnClickListener(null);
            this.rlDraftsView = null;
            this.llCalibrationTutorialView.setOnClickListener(null);
            this.llCalibrationTutorialView = null;
            this.llCalibration3dView.setOnClickListener(null);
            this.llCalibration3dView = null;
            this.rlUnboundedMallView.setOnClickListener(null);
            this.rlUnboundedMallView = null;
            this.rlAuthenticationView.setOnClickListener(null);
            this.rlAuthenticationView = null;
            this.rlOnlineServiceView.setOnClickListener(null);
            this.rlOnlineServiceView = null;
            this.rlMessageNotificationView.setOnClickListener(null);
            this.rlMessageNotificationView = null;
            this.rlVideoCacheView.setOnClickListener(null);
            this.rlVideoCacheView = null;
            this.rlWatchRecordView.setOnClickListener(null);
            this.rlWatchRecordView = null;
            this.rl2Dto3DRecordView.setOnClickListener(null);
            this.rl2Dto3DRecordView = null;
            this.rlCollectionRecordView.setOnClickListener(null);
            this.rlCollectionRecordView = null;
            this.rlAboutView.setOnClickListener(null);
            this.rlAboutView = null;
            this.layoutFollowView.setOnClickListener(null);
            this.layoutFollowView = null;
            this.layoutFansView.setOnClickListener(null);
            this.layoutFansView = null;
            this.layoutIntegralView.setOnClickListener(null);
            this.layoutIntegralView = null;
        } else {
            // This is reached only on a second unbind(), since the constructor always leaves
            // target non-null.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
