/*
 * Binds the publish-picture screen's recycler view into the activity's field, after the base
 * activity's views, and clears it again on unbind. A second unbind throws.
 */
package cn.com.brarelio.ui.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class PublishPictureActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PublishPictureActivity target;

    public PublishPictureActivity_ViewBinding(PublishPictureActivity publishPictureActivity) {
        // Uses the window's decor view as the root for the id lookup.
        this(publishPictureActivity, publishPictureActivity.getWindow().getDecorView());
    }

    public PublishPictureActivity_ViewBinding(PublishPictureActivity publishPictureActivity, View view) {
        super(publishPictureActivity, view);
        this.target = publishPictureActivity;
        // Throws if the id is missing or the view is not a RecyclerView.
        publishPictureActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PublishPictureActivity publishPictureActivity = this.target;
        if (publishPictureActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first so a repeated unbind throws instead of running twice.
        this.target = null;
        publishPictureActivity.recyclerView = null;
        super.unbind();
    }
}
