/*
 * Shows a full-screen, title-less message saying the app closes automatically, with a single
 * confirm button that ends the whole process.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NotUsingAppAlert extends Activity{
    private String APP_CLOSE_MSG;
    GlobalData gd = GlobalData.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APP_CLOSE_MSG = getResources().getString(R.string.TXT_APP_AUTOCLOSE_MSG);
        // The window feature must be requested before setContentView, or Android throws an
        // exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.confirmation_dialog);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_confim_dialog);
        TextView tv_msg = (TextView) findViewById(R.id.tv_message);
        ImageButton ib_yes = (ImageButton) findViewById(R.id.ib_button_save);
        ImageButton ib_no = (ImageButton) findViewById(R.id.ib_button_cancel);
        // The shared confirmation_dialog layout is reused with its cancel button hidden, leaving
        // only one choice.
        ib_no.setVisibility(View.GONE);
        rl.setBackgroundColor(Color.WHITE);
        tv_msg.setText(APP_CLOSE_MSG);
        ib_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish alone would close only this activity; System.exit then ends the whole
                // process, so other activities and static state such as GlobalData are discarded
                // too.
                finish();
                System.exit(0);
            }
        });
    }
}
