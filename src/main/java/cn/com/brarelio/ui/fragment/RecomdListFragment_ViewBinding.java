/*
 * Binds the RecyclerView of a RecomdListFragment on top of the parent class binding, which runs
 * first in the constructor. unbind clears this class's field and then delegates to the parent. A
 * second unbind call throws.
 */
package cn.com.brarelio.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class RecomdListFragment_ViewBinding extends BrarelioHomeBaseFragment_ViewBinding {
  private RecomdListFragment target;

  public RecomdListFragment_ViewBinding(RecomdListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecomdListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
