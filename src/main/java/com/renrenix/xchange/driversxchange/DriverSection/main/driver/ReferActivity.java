/*
 * Shows the driver's referral code, referral count and credit score, read once from default
 * SharedPreferences, and lets the user copy the code or share an invite. Both the copy icon and
 * the code text put MY_CODE on the clipboard. The invite row builds a plain-text message
 * containing the code and a store link and hands it to a share chooser. The window is switched to
 * full screen at the end of onCreate.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrenix.xchange.driversxchange.R;

public class ReferActivity extends AppCompatActivity {

    LinearLayout ll_invite;
    ImageView img_copy;

    TextView tv_my_referrals,tv_mycode,tv_my_creditscore;

    /**
     * Each value is "" when its key is missing from preferences, so its view shows empty text. The
     * values are read only in onCreate, so changes saved elsewhere appear only when the activity
     * is created again.
     */
    String MY_CODE="",MY_REFERRALS="",my_creditscore="";

    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);

        img_copy = (ImageView) findViewById(R.id.img_copy);
        ll_invite = (LinearLayout) findViewById(R.id.ll_invite);

        tv_my_referrals = (TextView) findViewById(R.id.tv_my_referrals);
        tv_mycode = (TextView) findViewById(R.id.tv_mycode);
        tv_my_creditscore = (TextView) findViewById(R.id.tv_my_creditscore);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        MY_CODE = sharedPref.getString("MY_CODE","");
        MY_REFERRALS = sharedPref.getString("MY_REFERRALS","");
        my_creditscore = sharedPref.getString("my_creditscore","");

        tv_mycode.setText(MY_CODE);
        tv_my_referrals.setText(MY_REFERRALS);
        tv_my_creditscore.setText(my_creditscore);

        img_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(ReferActivity.this, "Copied to Clipboard",
                        Toast.LENGTH_SHORT).show();

                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The code serves as both the clip's label and its text.
                ClipData clip =
                        ClipData.newPlainText(MY_CODE, MY_CODE);
                clipboard.setPrimaryClip(clip);

            }
        });

        // Tapping the code itself does exactly what the copy icon does.
        tv_mycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(ReferActivity.this, "Copied to Clipboard",
                        Toast.LENGTH_SHORT).show();

                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip =
                        ClipData.newPlainText(MY_CODE, MY_CODE);
                clipboard.setPrimaryClip(clip);

            }
        });

        ll_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String title = "Share DX";
                    String body = "";


                    String app_name = "*Drivers Xchange*";
                    String app_desc = ", an Amazing Drivers Network app, to explore Jobs, Drivers, feeds & much more.";
                    String app_link = "https://play.google.com/store/apps/details?id=com.renrenix.xchange.driversxchange";

                    String extra_text = "Hey, Checkout ";

                    // Worked example: with MY_CODE "AB12" the shared text is "Hey, Checkout
                    // *Drivers Xchange*, an Amazing Drivers Network app, ... much more. Check it
                    // out here & Join with my Refer code 'AB12': ", then a newline, the store link
                    // and two newlines. body is empty and adds nothing.
                    String last_line =  " Check it out here & Join with my Refer code '"+MY_CODE+"': \n";

                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, extra_text+app_name+app_desc+ last_line + app_link + body + "\n\n");
                    // createChooser shows the app picker every time, even when the user has a
                    // default app for ACTION_SEND; "choose one" is the picker's title.
                    ReferActivity .this.startActivity(Intent.createChooser(intent, "choose one"));

                } catch (Exception e) {

                }

            }
        });
        nostatusbar();
    }

    /**
     * FLAG_FULLSCREEN hides the status bar while this window is in front.
     */
    private void nostatusbar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * The public (View) signature fits an android:onClick handler declared in a layout; it acts
     * like the system back press.
     */
    public void goback(View view){
        onBackPressed();
    }
}
