/*
 * Binds ChangePhoneActivity's @BindView fields and routes its @OnClick handler. The constructor
 * looks up each view by ID, casts it into the activity's field, and attaches a
 * DebouncingOnClickListener that forwards to onViewClicked for the three clickable views. The
 * clicked views are also kept in this binder's own fields so unbind can detach their listeners,
 * since bt_next_step has no matching activity field. unbind reverses every assignment and may run
 * only once.
 */
package cn.com.brarelio.ui.activity.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class ChangePhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set while bound and nulled by unbind. A second unbind finds it null and throws.
   */
  private ChangePhoneActivity target;

  private View tv_get_auth_code;

  private View iv_image_code;

  private View bt_next_step;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // The one-argument form searches the window's decor view, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.etAuth = Utils.findRequiredViewAsType(source, R.id.et_auth, "field 'etAuth'", EditText.class);
    View view;
    // findRequiredView fails with a message naming the field and method when the layout lacks this
    // ID, so a renamed layout ID surfaces here at bind time.
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
    target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
    tv_get_auth_code = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view to
    // onViewClicked, which switches on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtImageCode = Utils.findRequiredViewAsType(source, R.id.et_image_code, "field 'mEtImageCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_image_code, "field 'mIvImageCode' and method 'onViewClicked'");
    target.mIvImageCode = Utils.castView(view, R.id.iv_image_code, "field 'mIvImageCode'", ImageView.class);
    iv_image_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This button has only a click binding and no field, so this private reference is the only
    // handle unbind has to it.
    view = Utils.findRequiredView(source, R.id.bt_next_step, "method 'onViewClicked'");
    bt_next_step = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.etAuth = null;
    target.tvGetAuthCode = null;
    target.mEtImageCode = null;
    target.mIvImageCode = null;

    // Detaching the listeners stops the views from calling onViewClicked on an activity whose
    // fields are already null.
    tv_get_auth_code.setOnClickListener(null);
    tv_get_auth_code = null;
    iv_image_code.setOnClickListener(null);
    iv_image_code = null;
    bt_next_step.setOnClickListener(null);
    bt_next_step = null;

    super.unbind();
  }
}
