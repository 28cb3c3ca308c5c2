/*
 * Connects DraftsActivity's recyclerView field to the view with that id. On unbind it clears the
 * field and the activity reference before the base class releases its own bindings.
 */
package cn.com.brarelio.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class DraftsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DraftsActivity target;

  @UiThread
  public DraftsActivity_ViewBinding(DraftsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftsActivity_ViewBinding(DraftsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception if the layout lacks a RecyclerView with this id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DraftsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null makes a second unbind call throw.
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
