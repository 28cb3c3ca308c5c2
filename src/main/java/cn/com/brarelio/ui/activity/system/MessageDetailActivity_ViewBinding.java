/*
 * Binds MessageDetailActivity's two text views and routes clicks on the feedback and
 * contact-service views to its onViewClicked, keeping those two views so that unbind can detach
 * their listeners. The one-argument constructor searches the window's decor view. unbind may run
 * only once; a second call throws, because target is cleared on the first.
 */
package cn.com.brarelio.ui.activity.system;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class MessageDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageDetailActivity target;

  private View viewFeedback;

  private View viewContactService;

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name in its message when the id is
    // missing or the view has another type.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_feadback, "method 'onViewClicked'");
    viewFeedback = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one, so a double tap does not
    // open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_service, "method 'onViewClicked'");
    viewContactService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvTime = null;

    // Listeners are removed before the references are dropped, so the views no longer call into a
    // finished activity.
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewContactService.setOnClickListener(null);
    viewContactService = null;

    super.unbind();
  }
}
