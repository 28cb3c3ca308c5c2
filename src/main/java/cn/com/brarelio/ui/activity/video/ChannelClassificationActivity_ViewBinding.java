/*
 * Binds the two RecyclerViews of ChannelClassificationActivity's layout onto its fields, using the
 * window's decor view when no root is given. unbind nulls them before the base class clears its
 * own bindings, and throws if it has already run.
 */
package cn.com.brarelio.ui.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class ChannelClassificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChannelClassificationActivity target;

  public ChannelClassificationActivity_ViewBinding(ChannelClassificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChannelClassificationActivity_ViewBinding(ChannelClassificationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView, so
    // init never sees a null grid.
    target.rvMyType = Utils.findRequiredViewAsType(source, R.id.rv_my_type, "field 'rvMyType'", RecyclerView.class);
    target.rvAllType = Utils.findRequiredViewAsType(source, R.id.rv_all_type, "field 'rvAllType'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChannelClassificationActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyType = null;
    target.rvAllType = null;

    super.unbind();
  }
}
