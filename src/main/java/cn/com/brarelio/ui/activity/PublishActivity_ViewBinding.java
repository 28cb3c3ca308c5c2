/*
 * Looks up PublishActivity's text input and media grid, under the window's decor view or a given
 * root, and assigns them to its fields. The lookup fails at construction, naming the field, if
 * either view is missing or has the wrong type. unbind nulls both fields and then calls the base
 * unbind.
 */
package cn.com.brarelio.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

public class PublishActivity_ViewBinding extends BaseActivity_ViewBinding {

    private PublishActivity target;


    public PublishActivity_ViewBinding(PublishActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PublishActivity_ViewBinding(PublishActivity target, View source) {
        super(target, source);

        this.target = target;

        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        PublishActivity target = this.target;
        // The first unbind nulls target, so any repeat call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etContent = null;
        target.recyclerView = null;


        super.unbind();
    }
}
