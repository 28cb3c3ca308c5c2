/*
 * Binds nine views whose taps all go to the activity's single onViewClicked, which must tell them
 * apart by the view it receives. Only the logout button is also stored on the activity, as
 * login_out. The eight rows are held only in this binding's fields, so unbind can still detach
 * their listeners. unbind clears the activity field first, then every listener, then the base
 * binding.
 */
package cn.com.brarelio.ui.activity.system;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

/**
 * Binds SettingActivity's logout button and routes the taps on every settings row to onViewClicked.
 */
public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * A null target marks a binding that has already been cleared.
   */
  private SettingActivity target;

  /**
   * These raw view references exist only for unbind, since the activity has no fields for the
   * rows.
   */
  private View viewRlAccountInformation;
  private View viewRlAccountSecurity;
  private View viewRlClearCache;
  private View viewRlAbout;
  private View viewRlFeedback;
  private View viewRlTerms;
  private View viewRlPrivacy;
  private View viewRlScore;
  private View viewBtLoginOut;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The parameter is final because every anonymous listener below captures it.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, with the description text naming
    // onViewClicked in the error; the same holds for each row below.
    view = Utils.findRequiredView(source, R.id.rl_account_information, "method 'onViewClicked'");
    viewRlAccountInformation = view;
    // ButterKnife's DebouncingOnClickListener drops a tap that arrives before the previous one has
    // been handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_security, "method 'onViewClicked'");
    viewRlAccountSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onViewClicked'");
    viewRlClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    viewRlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    viewRlFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The lookups match the layout's ids exactly, including the capitalised rl_Terms and
    // rl_Privacy.
    view = Utils.findRequiredView(source, R.id.rl_Terms, "method 'onViewClicked'");
    viewRlTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Privacy, "method 'onViewClicked'");
    viewRlPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_score, "method 'onViewClicked'");
    viewRlScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout view gets a field as well as a click handler. castView fails at bind time if the
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.bt_login_out, "field 'login_out' and method 'onViewClicked'");
    target.login_out = Utils.castView(view, R.id.bt_login_out, "field 'login_out'", Button.class);
    viewBtLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_out = null;

    // Detaching each listener removes the captured activity reference from views that may outlive
    // it.
    viewRlAccountInformation.setOnClickListener(null);
    viewRlAccountInformation = null;
    viewRlAccountSecurity.setOnClickListener(null);
    viewRlAccountSecurity = null;
    viewRlClearCache.setOnClickListener(null);
    viewRlClearCache = null;
    viewRlAbout.setOnClickListener(null);
    viewRlAbout = null;
    viewRlFeedback.setOnClickListener(null);
    viewRlFeedback = null;
    viewRlTerms.setOnClickListener(null);
    viewRlTerms = null;
    viewRlPrivacy.setOnClickListener(null);
    viewRlPrivacy = null;
    viewRlScore.setOnClickListener(null);
    viewRlScore = null;
    viewBtLoginOut.setOnClickListener(null);
    viewBtLoginOut = null;

    // The base binding is released last, the reverse of the constructor, where it is bound first.
    super.unbind();
  }
}
