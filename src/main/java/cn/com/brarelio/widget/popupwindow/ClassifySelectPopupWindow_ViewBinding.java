package cn.com.brarelio.widget.popupwindow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

/**
 * Fills the popup's grid from id recyclerView.
 */
public class ClassifySelectPopupWindow_ViewBinding implements Unbinder {
  private ClassifySelectPopupWindow target;

  public ClassifySelectPopupWindow_ViewBinding(ClassifySelectPopupWindow target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassifySelectPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
