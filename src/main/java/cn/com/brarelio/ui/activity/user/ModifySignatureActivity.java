/*
 * Edits the user's personal signature and shows a live character count below the field. The count
 * is driven by an RxBinding text-change stream. The field is then filled from the bean returned by
 * UserHelper.getUserBean(). Saving writes the text back into that bean, even when it is empty,
 * then returns RESULT_OK and finishes.
 */
package cn.com.brarelio.ui.activity.user;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.UserHelper;

import com.jakewharton.rxbinding2.widget.RxTextView;

public class ModifySignatureActivity extends BaseActivity {

    EditText etSignature;
    TextView tvCount;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_modify_signature;
    }

    @Override
    protected void init() {

        setTitle(getString(R.string.personalized_signature));
        setTextMenu(getString(R.string.save), view -> {
            // An empty signature is accepted, unlike on the nickname screen, so this can clear it.
            UserHelper.getUserBean().setSignature(StringUtils.getString(etSignature));
            setResult(Activity.RESULT_OK);
            finish();
        });

        // Subscribing before setText means the prefilled text also updates the counter. For
        // example, a 12-character saved signature shows "12" as soon as the screen opens.
        RxTextView.textChanges(etSignature)
                .map(text -> String.valueOf(text.length()))
                .subscribe(length -> tvCount.setText(length));

        etSignature.setText(UserHelper.getUserBean().getSignature());
    }
}
