/*
 * Binds the single TextView that RichTextActivity renders into. It fails at construction if the id
 * is missing or is not a TextView, and unbind nulls the field again before handing off to the base
 * class.
 */
package cn.com.brarelio.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class RichTextActivity_ViewBinding extends BaseActivity_ViewBinding {

    private RichTextActivity target;

    public RichTextActivity_ViewBinding(RichTextActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RichTextActivity_ViewBinding(RichTextActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvExplore = Utils.findRequiredViewAsType(source, R.id.tv_explore, "field 'tvExplore'", TextView.class);
    }

    @Override
    public void unbind() {
        RichTextActivity target = this.target;
        // target is nulled on the first unbind, so a repeat call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvExplore = null;



        super.unbind();
    }
}
