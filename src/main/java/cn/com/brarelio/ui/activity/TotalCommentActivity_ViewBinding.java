/*
 * Connects TotalCommentActivity's refresh layout, list, reply input and reply container to their
 * views under the given root, or under the window's decor view when only the activity is passed.
 * Every lookup is required and typed, so a missing id or a mismatched class throws at construction
 * and names the field. unbind clears the target reference first, so a second call throws, and then
 * nulls the four fields before the base binding unbinds.
 */
package cn.com.brarelio.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class TotalCommentActivity_ViewBinding extends BaseActivity_ViewBinding {

    private TotalCommentActivity target;

    public TotalCommentActivity_ViewBinding(TotalCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TotalCommentActivity_ViewBinding(TotalCommentActivity target, View source) {
        super(target, source);

        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // This list's id is recycler_View, which differs from the recyclerView id used by the
        // publish screen's grid.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_View, "field 'recyclerView'", RecyclerView.class);


        //***评论
        target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);

        target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);

    }

    @Override
    public void unbind() {
        TotalCommentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.etReply = null;
        target.rlReply = null;


        super.unbind();
    }
}
