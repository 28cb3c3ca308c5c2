/*
 * Builds a fixed-width dialog whose text block and button row are created once, in the
 * constructor, from the title, msg and btnTexts it receives. The constructor picks one of three
 * text layouts depending on which of title and msg are empty. It keeps the created views in
 * titleTxt and messageTxt, which setTitle and setMessage later rewrite. Nothing is added after
 * construction, so the number of buttons and which text views exist are fixed once the constructor
 * returns.
 */
package cn.com.brarelio.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.utils.StringUtils;

public class CommonDialog  extends Dialog {

    /**
     * Null when both title and msg were empty; otherwise the bold top line, which shows msg
     * instead when title was empty.
     */
    private TextView titleTxt;
    /**
     * Null unless msg was non-empty; when only msg was given it points at the same view as
     * titleTxt.
     */
    private TextView messageTxt;

    public CommonDialog(Context context, String title, String msg, String[] btnTexts, View.OnClickListener... listeners) {
        super(context, R.style.DialogTheme);
        // The window width comes from 270 through ScreenUtils.dip2px, the same value used for the
        // text container below, so the text block spans the dialog; the height follows the
        // content.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.dip2px(context, 270); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayoutCompat layout = (LinearLayoutCompat) inflater.inflate(R.layout.layout_common_dialog, null);
        layout.setMinimumHeight(ScreenUtils.dip2px(context,104));
        if (!StringUtils.isEmpty(title)||!StringUtils.isEmpty(msg)) {
            LinearLayoutCompat linearLayout=new LinearLayoutCompat(context);
            linearLayout.setOrientation(LinearLayoutCompat.VERTICAL);
            linearLayout.setMinimumHeight(ScreenUtils.dip2px(context,60));
            LinearLayoutCompat.LayoutParams txtParms;
            // Both given: the title sits above the message, with dip2px margins of 30 above the
            // title, 15 between the two and 35 below the message.
            if(!StringUtils.isEmpty(title) && !StringUtils.isEmpty(msg)){
                titleTxt = new TextView(context);
                titleTxt.setPadding(ScreenUtils.dip2px(context,15), 0, ScreenUtils.dip2px(context,15), 0);
                titleTxt.setText(title);
                titleTxt.setTextColor(Color.parseColor("#030303"));
                titleTxt.setTypeface(Typeface.DEFAULT_BOLD);
                titleTxt.setTextSize(16);
                titleTxt.setGravity(Gravity.CENTER);
                txtParms=new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                txtParms.topMargin=ScreenUtils.dip2px(context,30);
                linearLayout.addView(titleTxt,txtParms);
                messageTxt = new TextView(context);
                messageTxt.setPadding(ScreenUtils.dip2px(context,15), 0, ScreenUtils.dip2px(context,15), 0);
                messageTxt.setText(msg);
                messageTxt.setTextColor(Color.parseColor("#030303"));
                messageTxt.setTextSize(14);
                messageTxt.setGravity(Gravity.CENTER);
                txtParms=new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                txtParms.topMargin=ScreenUtils.dip2px(context,15);
                txtParms.bottomMargin=ScreenUtils.dip2px(context,35);
                linearLayout.addView(messageTxt,txtParms);
            }else {
                // Only one of the two is given, so a single bold view shows it, with height 0 and
                // weight 1 inside a container whose minimum height is 60.
                titleTxt = new TextView(context);
                titleTxt.setPadding(ScreenUtils.dip2px(context,15), 0, ScreenUtils.dip2px(context,15), 0);
                titleTxt.setText(StringUtils.isEmpty(title) ? msg : title);
                titleTxt.setTypeface(Typeface.DEFAULT_BOLD);
                titleTxt.setTextColor(Color.parseColor("#030303"));
                titleTxt.setTextSize(16);
                titleTxt.setGravity(Gravity.CENTER);
                linearLayout.addView(titleTxt,new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0,1.0f));
                // The alias lets setMessage update the lone view when only msg was given; with
                // only a title, messageTxt stays null.
                if (StringUtils.isEmpty(title)) {
                    messageTxt = titleTxt;
                }
            }
            // Index 0 places the text block ahead of everything the inflated layout already
            // contains.
            layout.addView(linearLayout,0,new LinearLayoutCompat.LayoutParams(ScreenUtils.dip2px(context,270), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayoutCompat llBtns = layout.findViewById(R.id.ll_btns);
        // A null or empty btnTexts hides the row; a length above 2 leaves the row visible but adds
        // no buttons.
        if (btnTexts != null && btnTexts.length > 0) {
            llBtns.setVisibility(View.VISIBLE);
            // The two buttons split the row equally through width 0 and weight 1; btnTexts[0]
            // becomes the left, grey button and btnTexts[1] the right, blue one.
            if (btnTexts.length == 2) {
                TextView cancelBtn = new TextView(context);
                cancelBtn.setText(btnTexts[0]);
                cancelBtn.setTextColor(Color.parseColor("#333333"));
                cancelBtn.setTextSize(17);
                cancelBtn.setGravity(Gravity.CENTER);
                llBtns.addView(cancelBtn, new LinearLayoutCompat.LayoutParams(0, ScreenUtils.dip2px(context,43), 1));
                TextView okBtn = new TextView(context);
                okBtn.setText(btnTexts[1]);
                okBtn.setTextColor(Color.parseColor("#007AFF"));
                okBtn.setTextSize(17);
                okBtn.setGravity(Gravity.CENTER);
                llBtns.addView(okBtn, new LinearLayoutCompat.LayoutParams(0, ScreenUtils.dip2px(context,43), 1));
                // Listeners are matched by position: index 0 goes to the left button and index 1
                // to the right, and any extra entries are ignored. With fewer than two listeners,
                // the remaining buttons get none. A click does not close the dialog unless the
                // listener does.
                if (listeners != null) {
                    for (int i = 0; i < listeners.length; i++) {
                        if (i == 0) {
                            cancelBtn.setOnClickListener(listeners[i]);
                        } else if (i == 1) {
                            okBtn.setOnClickListener(listeners[i]);
                        }
                    }
                }
            } else if (btnTexts.length == 1) {
                TextView okBtn = new TextView(context);
                okBtn.setText(btnTexts[0]);
                okBtn.setTextColor(Color.parseColor("#007AFF"));
                okBtn.setTextSize(17);
                okBtn.setGravity(Gravity.CENTER);
                llBtns.addView(okBtn, new LinearLayoutCompat.LayoutParams(0, ScreenUtils.dip2px(context,43), 1));
                // The single button gets a listener only when exactly one is passed; zero or
                // several leave it without one.
                if (listeners != null && listeners.length == 1) {
                    okBtn.setOnClickListener(listeners[0]);
                }
            }
        }else{
            llBtns.setVisibility(View.GONE);
        }
        setContentView(layout);
    }

    /**
     * Does nothing when only a title was given at construction, since then messageTxt does not
     * exist.
     */
    public void setMessage(CharSequence message){
        // When only a message was given, messageTxt and titleTxt are the same view, so this call
        // and setTitle overwrite the same text.
        if (messageTxt != null){
            messageTxt.setText(message);
        }
    }

    /**
     * Changes the text view in the layout rather than a window title; does nothing when both title
     * and msg were empty at construction.
     */
    @Override
    public void setTitle(CharSequence title){
        if (titleTxt != null){
            titleTxt.setText(title);
        }
    }
}
