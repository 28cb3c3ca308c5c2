/*
 * Edits the user's nickname. The field is filled from the bean returned by
 * UserHelper.getUserBean(). When the text is not empty, saving writes it back into that same bean,
 * returns RESULT_OK and closes the screen. This screen makes no network request, so the caller
 * must act on the result.
 */
package cn.com.brarelio.ui.activity.user;

import android.app.Activity;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.ClearEditText;

public class ModifyNickNameActivity extends BaseActivity {

    ClearEditText etName;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_modify_nick_name;
    }

    @Override
    protected void init() {

        setTitle(getString(R.string.nickname));
        // Prefills the field with the current nickname so the user edits it instead of retyping
        // it.
        etName.setText(UserHelper.getUserBean().getNickname());
        setTextMenu(getString(R.string.save), view -> {

            // Empty input shows a "type a name" toast and keeps the screen open without changing
            // anything.
            if (!StringUtils.isEmpty(StringUtils.getString(etName))) {
                save();
            } else {
                ToastUtils.showT(this, getString(R.string.type_name));
            }
        });
    }

    private void save() {

        // Writes the new name into the bean object itself, so anything holding the same bean sees
        // the new name.
        UserHelper.getUserBean().setNickname(StringUtils.getString(etName));
        setResult(Activity.RESULT_OK);
        finish();
    }
}
