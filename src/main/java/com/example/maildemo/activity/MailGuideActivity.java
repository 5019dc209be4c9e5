/*
 * Shows a guide screen for enabling mail access. When the intent's "type" is 1, it replaces the
 * title text and the image with the IMAP guide; otherwise the layout's defaults stay. Tapping the
 * title closes the screen.
 */
package com.example.maildemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.maildemo.R;

public class MailGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_start);
        
        TextView view = (TextView)findViewById(R.id.mail_guide);
        ImageView imageView = (ImageView)findViewById(R.id.mail_guide_view);
        Intent intent = getIntent();
        if(intent!=null){
            // Defaults to -1; MailConfigActivity sends 0 for POP3 and 1 otherwise, and only 1
            // changes the content.
            int type = intent.getIntExtra("type", -1);
            if(type==1){
                view.setText("IMAP开启步骤");
                imageView.setImageResource(R.drawable.mail_imap_guide);
            }
        }
        
        view.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
