/*
 * Shows the bind-email screen: init only sets the title and provideRootLayout supplies the layout,
 * so it adds no input handling of its own.
 */
package cn.com.brarelio.ui.activity.system;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity;

public class BindingEmailActivity extends BaseActivity {


    @Override
    protected void init() {
        setTitle("绑定邮箱");
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_binding_email;
    }
}
