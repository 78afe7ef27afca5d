/*
 * Runs a phone-number OTP login screen over a looping background video. On launch it checks the
 * stored ACCOUNT_TYPE and jumps straight to a home screen if the user is already signed in.
 * Otherwise pressing login checks the number and calls sendphoneotp, whose success swaps the login
 * panel for the OTP panel and starts a 15-second resend countdown. Filling the OTP boxes calls
 * checkphoneotp, which writes the returned login_data (or a fixed driver profile when it is
 * absent) into the default SharedPreferences and then routes by ACCOUNT_TYPE through Next_Actvty.
 * The sharedPreferences and editor fields are reassigned by several methods, so each writer
 * fetches a fresh editor before committing.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.login.LoginFragment;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.otp.OtpView;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.google.android.material.snackbar.Snackbar;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The view fields are looked up once in onCreate, and every click handler, network callback and
 * timer below reads them directly, so none of those paths may run before onCreate has bound them.
 */
public class NwLoginActivity extends AppCompatActivity {
    private Button btn_login,btn_proceed;
    String phone="";
    private TextView tv_otp_status,resp,tv_type_verification,tv_type_verified,tv_resend;
    private EditText et_phone;
    LinearLayout ll_verify,rl_resend,rl_timer,ll_success,ll_verifying,ll_register,ll_driver,ll_employer,ll_login;
    TextView tv_sec;
    OtpTextView otp_view;

    /**
     * Holds the player handed over by the VideoView once it is prepared, so that looping and
     * seeking can be set on it.
     */
    MediaPlayer mMediaPlayer;
    private VideoView videoBG;
    /**
     * Playback position in milliseconds, saved in onPause and restored when the video is prepared
     * again; zero means the video simply plays from the start without a seek.
     */
    int mCurrentVideoPosition;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nw_login);

        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // finish() only schedules the end of the activity and does not return from onCreate, so
        // the view setup below still runs even when a stored account sends the user to a home
        // screen.
        if(sharedPreferences!=null) {
            // The empty-string default makes a missing key match neither branch, so a fresh
            // install stays on the login screen.
            if(sharedPreferences.getString("ACCOUNT_TYPE","").equals("DRIVER")) {
                Intent i = new Intent(getApplicationContext(), DriverHomeActivity.class);
                startActivity(i);
                finish();
            }else if(sharedPreferences.getString("ACCOUNT_TYPE","").equals("EMPLOYER")) {
                Intent i = new Intent(getApplicationContext(), EmployerHomeActivity.class);
                startActivity(i);
                finish();
            }
        }

        btn_login = findViewById(R.id.btn_login);
        tv_sec = findViewById(R.id.tv_sec);
        btn_proceed=findViewById(R.id.btn_proceed);
        ll_verify = findViewById(R.id.ll_verify);
        tv_type_verification = findViewById(R.id.tv_type_verification);
        tv_type_verified = findViewById(R.id.tv_type_verified);
        tv_resend = findViewById(R.id.tv_resend);
        et_phone = findViewById(R.id.et_phone);
        ll_register = findViewById(R.id.ll_register);
        ll_login = findViewById(R.id.ll_login);
        ll_success = findViewById(R.id.ll_success);
        ll_verifying = findViewById(R.id.ll_verifying);
        rl_resend = findViewById(R.id.rl_resend);
        rl_timer = findViewById(R.id.rl_timer);
        // clicks() dereferences et_phone and btn_login, so it has to come after those lookups.
        clicks();
        nostatusbar();
        // Starts the endless blinking animation on tv_type_verification, which is already bound at
        // this point.
        showFadingText("OTP Sent");
        // Pop_Snackbar anchors every snackbar to ll_driver, so no snackbar can be shown before
        // this assignment.
        ll_driver = (LinearLayout) findViewById(R.id.ll_driver);
        ll_employer = (LinearLayout) findViewById(R.id.ll_employer);

        ll_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Select_Driver();
            }
        });

        ll_employer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Select_Emplyr();
            }
        });

        otp_view = findViewById(R.id.otp_view);
        // onOTPComplete fires once every OTP box is filled, and the phone number sent with it is
        // whatever et_phone holds at that moment.
        otp_view.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {

            }

            @Override
            public void onOTPComplete(String otp) {
                checkphoneotp(et_phone.getText().toString(),otp);
            }
        });
        // The screen opens on the phone-entry panel, and the OTP panel stays hidden until
        // sendphoneotp gets a success reply.
        ll_login.setVisibility(View.VISIBLE);
        ll_register.setVisibility(View.GONE);
        onClicks();
    }

    /**
     * Proceed only navigates when ACCOUNT_TYPE is already stored; resend posts the current field
     * text without the empty and length checks that btn_login applies.
     */
    private void onClicks() {
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Next_Actvty();
            }
        });
        tv_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendphoneotp(et_phone.getText().toString());
            }
        });
    }
    /**
     * Shows a long snackbar at the top of the screen, red when isError is true and dgreen
     * otherwise, with white message text.
     */
    public void Pop_Snackbar(String mssg,boolean isError){
        Snackbar snackbar = Snackbar.make(ll_driver, mssg, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        if(isError)
            snackbarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
        else
            snackbarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        // Exact, case-sensitive match: only this literal message gets an action that opens the
        // system wireless settings.
        if(mssg.equals("Slow or No Connection")) {
            snackbar.setAction("Check Settings", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
        }
        TextView textView =  snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        View view = snackbar.getView();
        // The cast assumes the snackbar view's parent hands out FrameLayout.LayoutParams; a
        // different parent type would throw ClassCastException here.
        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
        params.gravity = Gravity.TOP;
        view.setLayoutParams(params);
        snackbar.show();
    }
    /**
     * Called after a successful send. It hides the resend link, shows the timer row and counts
     * down 15 seconds in one-second ticks, then shows resend again.
     */
    private void countdown(){
        Pop_Snackbar("OTP has been sent to +91"+et_phone.getText().toString(),false);
        rl_resend.setVisibility(View.GONE);
        rl_timer.setVisibility(View.VISIBLE);
        new CountDownTimer(15000, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick with 14,600 ms left shows "14s".
                tv_sec.setText(millisUntilFinished / 1000 + "s");
            }
            @Override
            public void onFinish() {
                rl_resend.setVisibility(View.VISIBLE);
                rl_timer.setVisibility(View.GONE);
                tv_sec.setText("");
            }
        }.start();
    }
    /**
     * Used when the OTP check succeeds but carries no login_data. It commits a fixed profile with
     * ACCOUNT_TYPE DRIVER, loggedIn true and the typed phone, then opens DriverHomeActivity and
     * closes this screen.
     */
    public void Next_Actvty_nodata(){
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPreferences.edit();
        Intent i;
        if(sharedPreferences!=null) {
            editor.putString("ID", "X");
            editor.putString("USER_ID", "X");
            editor.putString("LOGIN_ID", "X");
            editor.putString("ALT_LOGIN_ID", "X");
            editor.putString("DEVICE_TOKEN", "X");
            // LANGUAGE is put twice in this batch, and the later value "english" is the one that
            // gets committed.
            editor.putString("LANGUAGE", "English");
            editor.putString("STATUS", "1");
            editor.putString("NAME", "---");
            editor.putString("LANGUAGE","english");
            editor.putString("translate_key","english");
            editor.putString("COUNTRY_CODE","91");
            editor.putString("PHONE",et_phone.getText().toString());
            editor.putString("EMAIL","------");
            editor.putString("DOB","XX-XX-XXXX");
            editor.putString("ADDRESS","---");
            editor.putString("IMAGE_PATH","https://www.argentum.org/wp-content/uploads/2018/12/blank-profile-picture-973460_6404-300x300.png");
            editor.putString("OTP","1234");
            editor.putBoolean("loggedIn",true);
            editor.putString("ACCOUNT_TYPE","DRIVER");
            // commit() writes to storage synchronously, so the values are saved before
            // DriverHomeActivity is started.
            editor.commit();
            i = new Intent(getApplicationContext(), DriverHomeActivity.class);
            startActivity(i);
            finish();
        }
    }
    /**
     * Re-reads ACCOUNT_TYPE and opens the matching home screen. For any other value, including
     * empty, it does nothing and the user stays here.
     */
    public void Next_Actvty(){
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        Intent i;
        if(sharedPreferences!=null) {
            if(sharedPreferences.getString("ACCOUNT_TYPE","").equals("DRIVER")) {
                i = new Intent(getApplicationContext(), DriverHomeActivity.class);
                startActivity(i);
                finish();
            }else if(sharedPreferences.getString("ACCOUNT_TYPE","").equals("EMPLOYER")) {
                i = new Intent(getApplicationContext(), EmployerHomeActivity.class);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * Posts the phone and OTP for verification. With no converter, Retrofit returns the raw body,
     * and the code parses it as JSON here. Retrofit delivers these callbacks on the main thread,
     * which is what lets them touch the views directly.
     */
    public void checkphoneotp(final String phno, final String otp) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url)
                .build();
        OtpView.Service service = retrofit.create(OtpView.Service.class);
        Call<ResponseBody> call = service.checkphoneotp(phno,otp);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        // string() reads and closes the body, so it can only be read once per
                        // response.
                        String str=response.body().string();
                        JSONObject jObj = new JSONObject(str);
                        // "error" is tested before "warning", so a body carrying both keys is
                        // treated as an error and shakes the OTP view.
                        if(jObj.has("error")){
                            vibrate_alert(500);
                            otp_view.showError();
                            String mssg=jObj.getString("message");
                            Toast.makeText(getApplicationContext()," "+mssg, Toast.LENGTH_LONG).show();
                        }else if(jObj.has("warning")){
                            vibrate_alert(500);
                            String mssg=jObj.getString("message");
                            Toast.makeText(getApplicationContext()," "+mssg, Toast.LENGTH_LONG).show();
                        }else{
                            // The result is discarded, but getString throws JSONException when
                            // "message" is missing, which sends the response to the catch block
                            // instead of the success path.
                            jObj.getString("message");
                            ll_verify.setVisibility(View.GONE);
                            tv_type_verification.setVisibility(View.GONE);
                            tv_type_verified.setVisibility(View.VISIBLE);
                            ll_verifying.setVisibility(View.GONE);
                            ll_success.setVisibility(View.VISIBLE);
                            // With login_data present, each field is copied into prefs. Without
                            // it, only the OTP is saved, and Next_Actvty_nodata supplies the rest.
                            if(jObj.has("login_data")) {
                                sharedPreferences = PreferenceManager
                                        .getDefaultSharedPreferences(getApplicationContext());
                                editor = sharedPreferences.edit();
                                JSONObject obj = jObj.getJSONObject("login_data");
                                // isNull is true both for a missing key and for a JSON null, so
                                // either case stores an empty string. The server's ID is saved
                                // under both ID and USER_ID.
                                if (!obj.isNull("ID")) {
                                    editor.putString("ID", obj.getString("ID"));
                                } else
                                    editor.putString("ID", "");

                                if (!obj.isNull("ID")) {
                                    editor.putString("USER_ID", obj.getString("ID"));
                                } else
                                    editor.putString("USER_ID", "");

                                if (!obj.isNull("LOGIN_ID")) {
                                    editor.putString("LOGIN_ID", obj.getString("LOGIN_ID"));
                                } else
                                    editor.putString("LOGIN_ID", "");

                                if (!obj.isNull("PASSWORD")) {
                                    editor.putString("PASSWORD", obj.getString("PASSWORD"));
                                } else
                                    editor.putString("PASSWORD", "");

                                if (!obj.isNull("ALT_LOGIN_ID")) {
                                    editor.putString("ALT_LOGIN_ID", obj.getString("ALT_LOGIN_ID"));
                                } else
                                    editor.putString("ALT_LOGIN_ID", "");

                                // Defaulting to DRIVER when the server omits the type means
                                // Next_Actvty always finds a route in that case.
                                if (!obj.isNull("ACCOUNT_TYPE")) {
                                    editor.putString("ACCOUNT_TYPE", obj.getString("ACCOUNT_TYPE"));
                                } else
                                    editor.putString("ACCOUNT_TYPE", "DRIVER");

                                if (!obj.isNull("DEVICE_TOKEN")) {
                                    editor.putString("DEVICE_TOKEN", obj.getString("DEVICE_TOKEN"));
                                } else
                                    editor.putString("DEVICE_TOKEN", "");

                                if (!obj.isNull("LANGUAGE")) {
                                    editor.putString("LANGUAGE", obj.getString("LANGUAGE"));
                                } else
                                    editor.putString("LANGUAGE", "");

                                if (!obj.isNull("STATUS")) {
                                    editor.putString("STATUS", obj.getString("STATUS"));
                                } else
                                    editor.putString("STATUS", "");

                                if (!obj.isNull("NAME")) {
                                    editor.putString("NAME", obj.getString("NAME"));
                                } else
                                    editor.putString("NAME", "");

                                if (!obj.isNull("COUNTRY_CODE")) {
                                    editor.putString("COUNTRY_CODE", obj.getString("COUNTRY_CODE"));
                                } else
                                    editor.putString("COUNTRY_CODE", "");

                                if (!obj.isNull("PHONE")) {
                                    editor.putString("PHONE", obj.getString("PHONE"));
                                } else
                                    editor.putString("PHONE", "");

                                if (!obj.isNull("EMAIL")) {
                                    editor.putString("EMAIL", obj.getString("EMAIL"));
                                } else
                                    editor.putString("EMAIL", "");

                                if (!obj.isNull("DOB")) {
                                    editor.putString("DOB", obj.getString("DOB"));
                                } else
                                    editor.putString("DOB", "");

                                if (!obj.isNull("ADDRESS")) {
                                    editor.putString("ADDRESS", obj.getString("ADDRESS"));
                                } else
                                    editor.putString("ADDRESS", "");

                                if (!obj.isNull("IMAGE_PATH")) {
                                    editor.putString("IMAGE_PATH", obj.getString("IMAGE_PATH"));
                                } else
                                    editor.putString("IMAGE_PATH", "");

                                editor.putString("OTP", "" + otp);
                                editor.putBoolean("loggedIn", true);
                                // These puts come after the server's LANGUAGE in the same batch,
                                // so "english" replaces it on commit.
                                editor.putString("LANGUAGE","english");
                                editor.putString("translate_key","english");

                                if (!obj.isNull("ACCOUNT_TYPE")) {
                                    editor.putString("ACCOUNT_TYPE", obj.getString("ACCOUNT_TYPE"));
                                } else
                                    editor.putString("ACCOUNT_TYPE", "DRIVER");

                                // The synchronous commit persists the batch before Next_Actvty
                                // reads ACCOUNT_TYPE back from the same preferences.
                                editor.commit();
                                Next_Actvty();
                            }else{
                                sharedPreferences = PreferenceManager
                                        .getDefaultSharedPreferences(getApplicationContext());
                                editor = sharedPreferences.edit();
                                editor.putString("OTP", "" + otp);
                                editor.commit();

                                Next_Actvty_nodata();
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        Log.i("Resp Exception:", ""+e.getMessage());
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }else {
                    Log.i("Resp Un-Success Code: ", ""+response.code());
                    try {
                        String str=response.toString();
                        Toast.makeText(getApplicationContext(), "Error " + str, Toast.LENGTH_LONG).show();
                    }catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.i("Resp onFailure: ", ""+t.getMessage());
                Toast.makeText(getApplicationContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
    }
    /**
     * Only swaps the highlight backgrounds. The chosen role is not stored, so it has no effect on
     * routing.
     */
    public void Select_Driver(){
        ll_driver.setBackgroundResource(R.drawable.ll_green);
        ll_employer.setBackgroundResource(R.drawable.ll_white);
    }
    /**
     * Shows the notice and highlights the employer tile. Like Select_Driver, it stores nothing.
     */
    public void Select_Emplyr(){
        Toast.makeText(this,"This module is yet under Development",Toast.LENGTH_SHORT).show();
        ll_driver.setBackgroundResource(R.drawable.ll_white);
        ll_employer.setBackgroundResource(R.drawable.ll_green);
    }
    /**
     * Fades tv_type_verification from opaque to transparent over 1500 ms and back again, forever,
     * so one full blink cycle lasts 3000 ms.
     */
    public void showFadingText(String txt)
    {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(1500);
        tv_type_verification.startAnimation(anim);
    }
    private void clicks() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after){}
            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {
                // Exactly ten characters hides the keyboard and fills the login button. Any other
                // length, shorter or longer, reverts it to the white style. This only changes
                // styling, never the button's enabled state.
                if(seq.length()==10) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_phone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    btn_login.setBackgroundResource(R.drawable.button_filled);
                }else{
                    btn_login.setBackgroundResource(R.drawable.button_white);
                }
            }
            @Override
            public void afterTextChanged(Editable seq){
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "" prompts for a number; a short input such as "12345" (length 5) gets the
                // validity error. Anything of ten or more characters is sent.
                if(et_phone.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter a Mobile Number", Toast.LENGTH_SHORT).show();
                    vibrate_alert(500);
                    et_phone.setError("Enter a Mobile Number");
                }else if(et_phone.getText().toString().length()<10) {
                    Toast.makeText(getApplicationContext(), "Enter a Valid Mobile Number", Toast.LENGTH_SHORT).show();
                    vibrate_alert(500);
                    et_phone.setError("Enter a Valid Mobile Number");
                }else{
                    sendphoneotp(et_phone.getText().toString());
                }
            }
        });
    }

    /**
     * Requests an OTP for the given number using the same raw Retrofit setup as checkphoneotp,
     * through LoginFragment.Service.
     */
    public void sendphoneotp(String phone) {
       sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        sharedPreferences.getString("translate_key",null);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url)
                .build();
        LoginFragment.Service service = retrofit.create(LoginFragment.Service.class);
        Call<ResponseBody> call = service.sendphoneotp(phone);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        String str=response.body().string();
                        JSONObject jObj = new JSONObject(str);
                        onUserLeaveHint();
                        // The error and warning branches leave the login panel in place, so the
                        // user can correct the number and press login again.
                        if(jObj.has("error")){
                            vibrate_alert(500);
                            String mssg=jObj.getString("message");
                            Toast.makeText(getApplicationContext()," "+mssg, Toast.LENGTH_LONG).show();
                        }else if(jObj.has("warning")){
                            vibrate_alert(500);
                            String mssg=jObj.getString("message");
                            Toast.makeText(getApplicationContext()," "+mssg, Toast.LENGTH_LONG).show();
                        }else{
                            // As in checkphoneotp, a missing "message" throws and skips the panel
                            // switch. On success the OTP panel replaces the login panel and the
                            // resend timer starts.
                            jObj.getString("message");
                            ll_login.setVisibility(View.GONE);
                            ll_register.setVisibility(View.VISIBLE);
                            countdown();
                        }
                    }catch(Exception e){
                        Log.i("Resp Exception: ", ""+e.getMessage());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }else {
                    Log.i("Resp Un-Success Code: ", ""+response.code());
                    // Uses the HTTP reason phrase, which can be empty, so the toast may read just
                    // "Error ".
                    Toast.makeText(getApplicationContext(), "Error " + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", ""+t.getMessage());
                Toast.makeText(getApplicationContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * The int duration is widened to milliseconds for Vibrator.vibrate(long); every caller here
     * passes 500.
     */
    public void vibrate_alert(int duration) {

        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(duration);
    }
    @Override
    protected void onResume() {
        // The video is rebuilt on every resume, so it restarts after returning from another screen
        // and relies on onPrepared to seek back to the saved position.
        setup_video();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // videoBG is first assigned in onResume, which always runs before onPause, so it is set by
        // this point.
        mCurrentVideoPosition = videoBG.getCurrentPosition();
        super.onPause();
    }

    private void setup_video() {
        videoBG = findViewById(R.id.videoView);
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // bundled intro clip plays without file access.
        Uri uri = Uri.parse("android.resource://" +
                getPackageName() + "/" + R.raw.intro);
        videoBG.setVideoURI(uri);
        videoBG.start();
        videoBG.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                mMediaPlayer.setLooping(true);
                // Only a nonzero saved position triggers seekTo and start; on the first launch the
                // earlier videoBG.start() handles playback.
                if (mCurrentVideoPosition != 0) {
                    mMediaPlayer.seekTo(mCurrentVideoPosition);
                    mMediaPlayer.start();
                }
            }
        });

    }

    /**
     * The fullscreen window flag hides the status bar while this screen is shown.
     */
    private void nostatusbar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
