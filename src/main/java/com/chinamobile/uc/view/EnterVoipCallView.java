/*
 * Shows a full-width tap target centered at the top of the screen as a floating window and opens
 * the VoIP call screen when it is tapped. VoipTools holds the single shared floating view:
 * showFloatView adds a new one only when none is registered, and closing also goes through
 * VoipTools. The constructor shows the view at once and overwrites fields of the LayoutParams it
 * is given.
 */
package com.chinamobile.uc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.xmvoip.VoipCallActivity;
import com.chinamobile.uc.tools.VoipTools;

@SuppressLint("ViewConstructor")
public class EnterVoipCallView extends View{

    private WindowManager wm;
    private WindowManager.LayoutParams params;
    
    private Activity context;
    private View view;

    public EnterVoipCallView(Activity context,WindowManager wm,WindowManager.LayoutParams params) {
        super(context);
        this.wm = wm;
        this.params = params;
        this.context = context;
        showFloatView();
    }

    /**
     * When a view is already registered nothing is added, view stays null and initView is not run.
     */
    public void showFloatView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(VoipTools.getInstance().getVoipFloatView()==null){
            view = inflater.inflate(R.layout.calling_window_floating, null);
            view.measure(WindowManager.LayoutParams.MATCH_PARENT, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); 
            // Touches outside the window pass to the windows below and it never takes key focus;
            // these settings replace whatever the caller put in params.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.format = 1;
            params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            // Registering the view after adding it makes later calls skip creation until VoipTools
            // drops the record.
            VoipTools.getInstance().closeVoipFloatPage(wm);
            wm.addView(view, params);
            VoipTools.getInstance().setVoipFloatView(view);
            initView();
        }
    }

    private void initView() {
        
        // A tap opens the call screen first and then removes the floating view.
        view.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,VoipCallActivity.class);
                context.startActivity(intent);
                closeFloatPage();
            }
        });
        
    }

    /**
     * Does nothing when no view is registered; it uses the activity's window service rather than
     * the wm passed to the constructor.
     */
    public void closeFloatPage(){
        if(VoipTools.getInstance().getVoipFloatView()!=null){
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            VoipTools.getInstance().closeVoipFloatPage(wm);
        }
    }
   
}
