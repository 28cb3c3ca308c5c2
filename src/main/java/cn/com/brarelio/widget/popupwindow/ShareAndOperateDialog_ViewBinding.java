/*
 * Wires ShareAndOperateDialog's annotated fields and click handler to views found under a given
 * root. The constructor looks up each required view, casts it where a typed field needs it, and
 * installs a DebouncingOnClickListener that forwards to onViewClicked. Eight views get listeners
 * and are kept so unbind can detach them. unbind clears the dialog's seven view fields and those
 * listeners, and may run only once.
 */
package cn.com.brarelio.widget.popupwindow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class ShareAndOperateDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which then refuses a second call.
     */
    private ShareAndOperateDialog target;

    private View viewTvDelete;
    private View viewTvCollect;
    private View viewTvBlack;
    private View viewTvComplaints;
    private View viewTvCancel;
    private View viewTvShare;
    private View viewTvWechatFriend;
    private View viewTvMoments;

    public ShareAndOperateDialog_ViewBinding(ShareAndOperateDialog target) {
        // Searches the dialog window's decor view, so the dialog's content must already be in
        // place.
        this(target, target.getWindow().getDecorView());
    }

    public ShareAndOperateDialog_ViewBinding(final ShareAndOperateDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is absent, so a layout missing
        // any of these ids fails here at bind time.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        viewTvDelete = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still
        // pending, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
        target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
        viewTvCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_black, "field 'tvBlack' and method 'onViewClicked'");
        target.tvBlack = Utils.castView(view, R.id.tv_black, "field 'tvBlack'", TextView.class);
        viewTvBlack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_complaints, "field 'tvcomplaints' and method 'onViewClicked'");
        target.tvcomplaints = Utils.castView(view, R.id.tv_complaints, "field 'tvcomplaints'", TextView.class);
        viewTvComplaints = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The divider and the operate layout get fields but no listeners; the typed lookup checks
        // that layout_operate is a LinearLayout.
        target.mViewDivider = Utils.findRequiredView(source, R.id.divider, "field 'mViewDivider'");
        target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
        // The last three ids only route clicks and have no field on the dialog.
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        viewTvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wechat_friend, "method 'onViewClicked'");
        viewTvWechatFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_moments, "method 'onViewClicked'");
        viewTvMoments = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareAndOperateDialog target = this.target;
        // Taking target into a local and nulling the field first makes any later call hit this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDelete = null;
        target.tvCollect = null;
        target.tvBlack = null;
        target.tvcomplaints = null;
        target.tvCancel = null;
        target.mViewDivider = null;
        target.mLayoutOperate = null;

        // Removing the listeners stops the views from holding the anonymous classes that refer to
        // the dialog.
        viewTvDelete.setOnClickListener(null);
        viewTvDelete = null;
        viewTvCollect.setOnClickListener(null);
        viewTvCollect = null;
        viewTvBlack.setOnClickListener(null);
        viewTvBlack = null;
        viewTvComplaints.setOnClickListener(null);
        viewTvComplaints = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvShare.setOnClickListener(null);
        viewTvShare = null;
        viewTvWechatFriend.setOnClickListener(null);
        viewTvWechatFriend = null;
        viewTvMoments.setOnClickListener(null);
        viewTvMoments = null;
    }
}
