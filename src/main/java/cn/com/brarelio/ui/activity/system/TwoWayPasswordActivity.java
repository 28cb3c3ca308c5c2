package cn.com.brarelio.ui.activity.system;

import android.content.Intent;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity;

/**
 * The two ways to change the password: with the old password (ModifyPasswordActivity) or with an
 * SMS code to the bound phone (ForgetPasswordActivity).
 */
public class TwoWayPasswordActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_two_way_password;
    }

    @Override
    protected void init() {
        addDivider();
        setTitle(getString(R.string.change_password));
        findViewById(R.id.tv_by_password).setOnClickListener(v -> startActivity(ModifyPasswordActivity.class));
        findViewById(R.id.tv_by_code).setOnClickListener(v -> startActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("title", getString(R.string.change_password))));
    }
}
