/*
 * Builds a modal dialog with no title bar from a fixed layout, and the caller fills in its message
 * text and two buttons after construction. The constructor sets up the window before
 * setContentView, looks up the child views once, and then branches on the button-type string.
 * Callers then use setMessage, setConfirmButton and setConcelButton to set the text and click
 * listeners. show catches exceptions thrown by the base show, so a failed display only prints a
 * stack trace.
 */
package com.chinamobile.uc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;

/**
 * @ClassName: CustomDialog
 * 
 *    定制化dialog
 */
public class CustomDialog extends Dialog implements DialogInterface {
    /**
     * 单按钮dialog
     */
    public static final String ONE_BUTTON = "ONE_BUTTON";

    /**
     * 双按钮dialog
     */
    public static final String TWO_BUTTON = "TWO_BUTTON";

    /**
     * 取消按钮dialog
     */
    public static final String CANCEL_BUTTON = "CANCEL_BUTTON";

    /**
     * 显示消息
     */
    private RelativeLayout messageRl;

    /**
     * 确认按钮
     */
    private Button confirmBtn;

    /**
     * 取消按钮
     */
    private Button cancelBtn;

    /**
     * 确认按钮外层布局
     */
    private LinearLayout confirmLl;

    /**
     * 取消按钮外层布局
     */
    private LinearLayout cancelLl;

    /**
     * 消息文字
     */
    private TextView messageTv;

    public CustomDialog(Context context, String buttonType) {
        super(context);
        // requestWindowFeature must come before setContentView, because Android throws if window
        // features are requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout is drawn, with no default
        // dialog background around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both of these off, the back key and taps outside cannot dismiss the dialog, so
        // closing it is left to code such as a button listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_custom_layout);
        // This must run after setContentView, because findViewById searches the content set there;
        // called earlier, every field would stay null.
        initView();
        // A null or empty type skips all branches. Matching uses equals against the constants, so
        // for example "one_button" selects nothing.
        if (!TextUtils.isEmpty(buttonType)) {
            if (buttonType.equals(ONE_BUTTON)) {
            createOneButtonDialog();
        } else if (buttonType.equals(TWO_BUTTON)) {
            createTwoButtonDialog();
        } else if (buttonType.equals(CANCEL_BUTTON)) {
            createCancelButtonDialgo();
        }
        }
    }

    private void createTwoButtonDialog() {
        }

    private void createCancelButtonDialgo() {
    }

    private void createOneButtonDialog() {
    }

    private void initView() {
        messageRl = (RelativeLayout) findViewById(R.id.rl_custom_dialog_message);
        confirmBtn = (Button) findViewById(R.id.btn_custom_dialog_confirm);
        cancelBtn = (Button) findViewById(R.id.btn_custom_dialog_cancel);
        confirmLl = (LinearLayout) findViewById(R.id.ll_custom_dialog_confirm);
        cancelLl = (LinearLayout) findViewById(R.id.ll_custom_dialog_cancel);
        messageTv = (TextView) findViewById(R.id.tv_custom_dialog_message);
    }

    // 提示语
    public void setMessage(String s) {
        // ScrollingMovementMethod lets a long message scroll inside the TextView when its height
        // is limited, instead of being cut off.
        messageTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageTv.setText(s);
    }

    /**
     * The null check skips both text and listener if the layout has no confirm button. A null
     * listener clears any earlier one.
     */
    public void setConfirmButton(String text, android.view.View.OnClickListener mListener) {
        if (confirmBtn != null) {
            confirmBtn.setText(text);
        confirmBtn.setOnClickListener(mListener);
        }
    }

    /**
     * Returns the view id, not the button, so a shared click listener can compare it with
     * v.getId().
     */
    public int getConfirmButton() {
        return confirmBtn.getId();
    }

    public int getCancelButton() {
        return cancelBtn.getId();
    }

    public void setConcelButton(String text, android.view.View.OnClickListener mListener) {
        if (cancelBtn != null){
            cancelBtn.setText(text);
        cancelBtn.setOnClickListener(mListener);
    }
    }

    @Override
    public void show() {
        // The base show can throw, for example a BadTokenException when the owning activity's
        // window is gone. Catching it here keeps callers from crashing, and the dialog simply
        // stays hidden.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
