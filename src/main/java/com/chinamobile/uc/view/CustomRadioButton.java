/*
 * Draws a radio-style option as a horizontal row: an indicator image followed by a text label,
 * both configured from XML attributes. The constructor reads the attributes into fields, then
 * initView builds both children from those fields. The checked flag picks the indicator drawable
 * and decides whether the label uses the configured color or a fixed resource color. setIsChecked
 * rebuilds both children from scratch, so the public iv and tv fields point to new views after
 * each call.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.UITools;

/**
 * 创建会议页面单选按钮按钮控件
 */
public class CustomRadioButton extends LinearLayout {

    private int resourceId;
    private String text;
    private int color;
    /**
     * The gap before the label. It is passed to UITools.dip2px, and the result is used as the
     * label's left margin.
     */
    private float distance;
    /**
     * Held in pixels, because getDimension returns pixels. addTextView applies it with
     * COMPLEX_UNIT_PX so it is not scaled a second time.
     */
    private float textSize;
    public TextView tv;

    private Context context;

    public ImageView iv;
    private boolean checked;

    public CustomRadioButton(Context context) {
        // With null attrs, every attribute falls back to its default: no text, black color,
        // unchecked.
        this(context, null);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRadioButton);
        // Attributes are read by position 0 to 5, so this order must match the attribute order in
        // the CustomRadioButton styleable. The fallback 8 is used as given, without scaling; the
        // fallback 15 is taken as sp and converted to pixels.
        resourceId = mTypedArray.getResourceId(0, R.drawable.raidobutton_creatmeeting_selector);
        text = mTypedArray.getString(1);
        color = mTypedArray.getColor(2, context.getResources().getColor(R.color.black)); // 默认字体设置为纯黑
        distance = mTypedArray.getDimension(3, 8);
        textSize = mTypedArray.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics()));
        checked = mTypedArray.getBoolean(5, false);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // Adding the image before the label puts the indicator on the left in the horizontal row.
        addImageView();
        addTextView();
    }

    private void addImageView() {
        iv = new ImageView(context);
        if (checked) {
            iv.setBackgroundResource(R.drawable.createmeeting_radiobutton_pressed);
        } else {
            iv.setBackgroundResource(R.drawable.createmeeting_radiobutton_normal);
        }
        addView(iv);
    }

    private void addTextView() {
        tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (checked) {
            tv.setTextColor(color);
        } else {
            tv.setTextColor(getResources().getColor(R.color.meeting_create_text_3));
        }
        // Only a left margin is set, so the space between indicator and label comes only from
        // distance.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(UITools.dip2px(context, distance), 0, 0, 0);
        tv.setLayoutParams(lp);
        addView(tv);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean isChecked) {
        this.checked = isChecked;
        // Clearing the children first is required; without it, each call would append another
        // image and label pair. Listeners or changes applied earlier to the old iv or tv are lost
        // with them.
        this.removeAllViews();
        initView();

    }
}
