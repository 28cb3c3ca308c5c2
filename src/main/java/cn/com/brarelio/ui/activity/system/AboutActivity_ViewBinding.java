/*
 * Binds AboutActivity's version TextView from the layout and releases it again: the constructor
 * looks the view up and stores it in the activity field, and unbind clears that field once before
 * delegating to the base binding.
 */
package cn.com.brarelio.ui.activity.system;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AboutActivity target;


    public AboutActivity_ViewBinding(AboutActivity target) {
        // The one-argument form searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        super(target, source);
        this.target = target;

        target.aboutus_appversionname = Utils.findRequiredViewAsType(source, R.id.aboutus_appversionname, "field 'aboutus_appversionname'", TextView.class);

    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // Because target is cleared right after this check, a second unbind fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aboutus_appversionname = null;

        super.unbind();
    }
}
