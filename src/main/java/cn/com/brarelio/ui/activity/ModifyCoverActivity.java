/*
 * Shows the activity_modify_cover layout; init is empty, so no further setup happens here.
 */
package cn.com.brarelio.ui.activity;

import cn.com.brarelio.R;

public class ModifyCoverActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_modify_cover;
    }

    @Override
    protected void init() {

    }

}
