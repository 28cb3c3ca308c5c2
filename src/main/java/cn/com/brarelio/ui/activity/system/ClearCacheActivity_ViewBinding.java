/*
 * Binds ClearCacheActivity's two size TextViews and wires its two cache rows to onViewClicked
 * through debouncing click listeners. The rows are kept in private fields only so unbind can
 * remove their listeners. unbind nulls the activity's fields and the listeners, and it throws if
 * it is called a second time.
 */
package cn.com.brarelio.ui.activity.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class ClearCacheActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ClearCacheActivity target;

  private View rl_clear_cache_v;

  private View rl_clear_cache_p;

  @UiThread
  public ClearCacheActivity_ViewBinding(ClearCacheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClearCacheActivity_ViewBinding(final ClearCacheActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvPic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tvPic'", TextView.class);
    View view;
    // The rows have no activity field; they are needed only for their clicks, which onViewClicked
    // tells apart by view ID.
    view = Utils.findRequiredView(source, R.id.rl_clear_cache_v, "method 'onViewClicked'");
    rl_clear_cache_v = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache_p, "method 'onViewClicked'");
    rl_clear_cache_p = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClearCacheActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideo = null;
    target.tvPic = null;

    // Removing the listeners keeps the released activity from receiving clicks after unbind.
    rl_clear_cache_v.setOnClickListener(null);
    rl_clear_cache_v = null;
    rl_clear_cache_p.setOnClickListener(null);
    rl_clear_cache_p = null;

    super.unbind();
  }
}
