/*
 * Connects WithdrawActivity's view fields to the views in its layout, found by id, and sends taps
 * on the bind row and on submit to onViewClicked. The two clickable views are kept in fields so
 * that unbind can detach their listeners. unbind clears every field it set, and it can run only
 * once per binding.
 */
package cn.com.brarelio.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class WithdrawActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WithdrawActivity target;

  /**
   * Holds the rele_bind view so that unbind can remove its listener.
   */
  private View view2131296871;

  /**
   * Holds the submit view so that unbind can remove its listener.
   */
  private View view2131297013;

  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Looks the views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    super(target, source);

    this.target = target;

    target.et_withdraw = Utils.findRequiredViewAsType(source, R.id.et_withdraw, "field 'et_withdraw'", EditText.class);
    target.over_money = Utils.findRequiredViewAsType(source, R.id.over_money, "field 'over_money'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rele_bind, "field 'rele_bind' and method 'onViewClicked'");
    target.rele_bind = Utils.castView(view, R.id.rele_bind, "field 'rele_bind'", RelativeLayout.class);
    view2131296871 = view;
    // Both clickable views pass through a debouncing listener. Each forwards the clicked view, so
    // onViewClicked tells the two apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.WXnickname = Utils.findRequiredViewAsType(source, R.id.wechat_nickname, "field 'WXnickname'", TextView.class);
    target.to_bindwechat = Utils.findRequiredViewAsType(source, R.id.to_bindwechat, "field 'to_bindwechat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view2131297013 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvWithdrawalAmount = Utils.findRequiredViewAsType(source, R.id.withdrawal_amount, "field 'mTvWithdrawalAmount'", TextView.class);
    target.mTvBindWechat = Utils.findRequiredViewAsType(source, R.id.tv_bind_wechat, "field 'mTvBindWechat'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second call finds target already null and throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_withdraw = null;
    target.over_money = null;
    target.rele_bind = null;
    target.WXnickname = null;
    target.to_bindwechat = null;
    target.submit = null;
    target.mTvWithdrawalAmount = null;
    target.mTvBindWechat = null;

    // Removing the listeners releases the references they hold to the activity.
    view2131296871.setOnClickListener(null);
    view2131296871 = null;
    view2131297013.setOnClickListener(null);
    view2131297013 = null;

    super.unbind();
  }
}
