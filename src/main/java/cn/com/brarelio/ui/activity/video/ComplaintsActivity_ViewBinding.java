/*
 * Connects views in ComplaintsActivity's layout to its fields and clears them again on unbind. The
 * two-argument constructor first lets the base binding attach inherited views, then looks up by id
 * a recycler view, a user-name text view, twelve radio buttons and an edit text. unbind may be
 * called only once: it nulls every field, then delegates to the base unbind.
 */
package cn.com.brarelio.ui.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class ComplaintsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ComplaintsActivity target;

  public ComplaintsActivity_ViewBinding(ComplaintsActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintsActivity_ViewBinding(ComplaintsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'radioButton2'", RadioButton.class);
    target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'radioButton3'", RadioButton.class);
    target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.rb_4, "field 'radioButton4'", RadioButton.class);
    target.radioButton5 = Utils.findRequiredViewAsType(source, R.id.rb_5, "field 'radioButton5'", RadioButton.class);
    target.radioButton6 = Utils.findRequiredViewAsType(source, R.id.rb_6, "field 'radioButton6'", RadioButton.class);
    target.radioButton7 = Utils.findRequiredViewAsType(source, R.id.rb_7, "field 'radioButton7'", RadioButton.class);
    target.radioButton8 = Utils.findRequiredViewAsType(source, R.id.rb_8, "field 'radioButton8'", RadioButton.class);
    target.radioButton9 = Utils.findRequiredViewAsType(source, R.id.rb_9, "field 'radioButton9'", RadioButton.class);
    target.radioButton10 = Utils.findRequiredViewAsType(source, R.id.rb_10, "field 'radioButton10'", RadioButton.class);
    target.radioButton11 = Utils.findRequiredViewAsType(source, R.id.rb_11, "field 'radioButton11'", RadioButton.class);
    target.radioButton12 = Utils.findRequiredViewAsType(source, R.id.rb_12, "field 'radioButton12'", RadioButton.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  public void unbind() {
    ComplaintsActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; inherited fields are
    // cleared last, by super.unbind.
    target.recyclerView = null;
    target.mTvUserName = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.radioButton5 = null;
    target.radioButton6 = null;
    target.radioButton7 = null;
    target.radioButton8 = null;
    target.radioButton9 = null;
    target.radioButton10 = null;
    target.radioButton11 = null;
    target.radioButton12 = null;
    target.etContent = null;

    super.unbind();
  }
}
