/*
 * Shows the bind-WeChat layout; init is empty, so the screen adds no behaviour of its own.
 */
package cn.com.brarelio.ui.activity.system;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity;

public class BindingWechatActivity extends BaseActivity {


    @Override
    protected void init() {

    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_binding_wechat;
    }
}
