/*
 * Connects ChoiceClassificationActivity's recyclerView field to the view with that id. On unbind
 * it clears that field and the reference to the activity before the base class unbinds.
 */
package cn.com.brarelio.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class ChoiceClassificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChoiceClassificationActivity target;

  @UiThread
  public ChoiceClassificationActivity_ViewBinding(ChoiceClassificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceClassificationActivity_ViewBinding(ChoiceClassificationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if no view with this id exists or if that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceClassificationActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
