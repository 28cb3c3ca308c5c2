package cn.com.brarelio.widget.popupwindow;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

/**
 * Connects the five clickable views in ShareWindow's layout to onViewClicked through debouncing
 * listeners, keeping each view so unbind can detach it. It sets no fields on the window and has no
 * constructor taking the target alone, so callers must supply the root view. unbind removes every
 * listener and may run only once.
 */
public class ShareWindow_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a second unbind throws because this is already null.
     */
    private ShareWindow target;

    private View viewFabQq;
    private View viewFabWechat;
    private View viewFabWeibo;
    private View viewFabMoment;
    private View viewCancel;

    public ShareWindow_ViewBinding(final ShareWindow target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with its description if the id is absent, so all five ids must exist
        // in the layout.
        view = Utils.findRequiredView(source, R.id.fab_qq, "method 'onViewClicked'");
        viewFabQq = view;
        // A rapid repeat click is dropped, so onViewClicked runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_wechat, "method 'onViewClicked'");
        viewFabWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_weibo, "method 'onViewClicked'");
        viewFabWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_moment, "method 'onViewClicked'");
        viewFabMoment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareWindow target = this.target;
        // Nulling target before the cleanup keeps a repeated unbind from detaching listeners
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing each listener releases the reference back to the window through the anonymous
        // class.
        viewFabQq.setOnClickListener(null);
        viewFabQq = null;
        viewFabWechat.setOnClickListener(null);
        viewFabWechat = null;
        viewFabWeibo.setOnClickListener(null);
        viewFabWeibo = null;
        viewFabMoment.setOnClickListener(null);
        viewFabMoment = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
