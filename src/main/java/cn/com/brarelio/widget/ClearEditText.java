/*
 * EditText whose clear button sits in the right compound drawable slot and is swapped in or out by
 * two listeners: the focus listener records focus in hasFoucs and the text watcher reads it, so
 * the icon shows only while both focus and text are present. onTouchEvent clears the text when a
 * finger lifts over the icon while it is showing.
 */
package cn.com.brarelio.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.com.brarelio.R;

/**
 * EditText with a clear button at its end, shown while it has focus and text; a tap on it empties
 * the field. The button is the layout's drawableRight/End, or else the app's close icon.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of getCompoundDrawables is the right slot.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            // setCompoundDrawables draws with the drawable's own bounds, so a fallback icon needs
            // them set here. For example, a 40px text size gives a 48px square.
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.btn_close);
            int size = (int) (getTextSize() * 1.2f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        // A caller that sets its own focus listener replaces this one, and the icon would stop
        // following focus.
        setOnFocusChangeListener((v, focus) -> {
            hasFoucs = focus;
            setClearIconVisible(focus && length() > 0);
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the new text, so deleting the last character hides the icon at once.
                setClearIconVisible(hasFoucs && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The slot is null while the icon is hidden, so taps there pass through. The hit zone is
        // the icon plus drawable padding. For example, width 500, paddingRight 10 and
        // totalPaddingRight 40 give x between 460 and 490.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getTotalPaddingRight();
            if (event.getX() > right && event.getX() < getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The other three drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
