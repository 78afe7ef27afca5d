/*
 * Checks a typed phone OTP with the server and sends the user on by account type. onCreate reads
 * the number, sets the labels and wires two triggers, a complete code and the verify button, into
 * verify(). verify() passes a non-empty code to checkphoneotp() unless a check is already running,
 * which the shared verifying flag records. A successful reply is written to the default
 * preferences through storeLogin(), which registration also calls, and NextActivity() then picks
 * the next screen. showloader() and hideloader() bracket the request through the single
 * dialog_progress field.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.otp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.register.Register_Driver_Employee;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * OTP entry of the old login flow. LoginFragment starts it after sendphoneotp, with the phone
 * number in the extra "mobile". The typed OTP is checked by the server (checkphoneotp); the user
 * then goes home by ACCOUNT_TYPE, or to registration when the number has no account yet.
 * Its Service is also used by NwLoginActivity.
 */
public class OtpView extends AppCompatActivity {

    OtpTextView otp_view;
    Button btn_verify;
    TextView txt_enterotp, tv_mobile;
    /**
     * Stays "" when the extra is missing; the sent text is then left as the layout has it and
     * checkphoneotp posts an empty phone.
     */
    String mobile = "";
    /** The last complete code typed; cleared on every edit until the code is complete again. */
    String entered_otp = "";
    /**
     * Set true before the request and reset in both callbacks, so a completed code followed by a
     * quick button tap sends only one check.
     */
    boolean verifying = false;
    /**
     * Holds only the latest dialog from showloader(); hideloader() can dismiss only that one.
     */
    Dialog dialog_progress;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /** Keys of login_data, stored in the default preferences under the same names. */
    static final String[] LOGIN_KEYS = {"ID", "LOGIN_ID", "PASSWORD", "ALT_LOGIN_ID", "ACCOUNT_TYPE",
            "DEVICE_TOKEN", "LANGUAGE", "STATUS", "NAME", "COUNTRY_CODE", "PHONE", "EMAIL", "DOB",
            "ADDRESS", "IMAGE_PATH"};

    /**
     * Form-encoded POST to checkphoneotp under Utils.base_url. No converter is added, so replies
     * come back as a raw ResponseBody and are parsed by hand.
     */
    public interface Service {
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("checkphoneotp")
        Call<ResponseBody> checkphoneotp(@Field("phone") String phone, @Field("otp") String otp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_view);

        // The null check keeps mobile at "" rather than null, so the equals calls below cannot
        // throw.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("mobile") != null) {
            mobile = getIntent().getExtras().getString("mobile");
        }

        otp_view = findViewById(R.id.otp_view);
        btn_verify = findViewById(R.id.btn_verify);
        txt_enterotp = findViewById(R.id.txt_enterotp);
        tv_mobile = findViewById(R.id.tv_mobile);

        // "+91" is added only to the displayed text; the request sends mobile as it came.
        if (!mobile.equals("")) {
            tv_mobile.setText("The OTP has been sent to +91" + mobile);
        }
        // Must run after the findViewById calls, because it writes to txt_enterotp and btn_verify.
        translate();

        otp_view.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
                // Clears the code on every edit, so tapping verify with a partial code reaches the
                // empty-code alert in verify().
                entered_otp = "";
            }

            @Override
            public void onOTPComplete(String otp) {
                entered_otp = otp;
                // A complete code is checked at once; after a rejection the button resends the
                // same code until the user edits it.
                verify(otp);
            }
        });

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify(entered_otp);
            }
        });
    }

    /*
     * Labels in the language saved in the preferences (English when none is saved). */
    public void translate() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key gives "english", and any value not matched below also falls to the English
        // labels.
        String translate_key = sharedPreferences.getString("translate_key", "english");
        if ("hindi".equals(translate_key)) {
            txt_enterotp.setText(getResources().getText(R.string.enter_otp_hindi));
            btn_verify.setText(getResources().getText(R.string.verify_hindi));
        } else if ("bengali".equals(translate_key)) {
            txt_enterotp.setText(getResources().getText(R.string.enter_otp_bengali));
            btn_verify.setText(getResources().getText(R.string.verify_bengali));
        } else if ("urdu".equals(translate_key)) {
            txt_enterotp.setText(getResources().getText(R.string.enter_otp_urdu));
            btn_verify.setText(getResources().getText(R.string.verify_urdu));
        } else {
            txt_enterotp.setText(getResources().getText(R.string.enter_otp));
            btn_verify.setText(getResources().getText(R.string.verify));
        }
    }

    /** Checks the typed OTP with the server; ignored while a check is running. */
    public void verify(String otp) {
        // Only an empty code alerts the user; a non-empty code sent while verifying is true is
        // dropped without notice.
        if (otp == null || otp.equals("")) {
            vibrate_alert(500);
            Toast.makeText(getApplicationContext(), "Enter OTP to Proceed", Toast.LENGTH_SHORT).show();
        } else if (!verifying) {
            checkphoneotp(mobile, otp);
        }
    }

    public void checkphoneotp(final String phone, final String otp) {
        // Raised before the loader and the request, so any verify() call during the round trip is
        // ignored.
        verifying = true;
        showloader("Verifying OTP..");

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.checkphoneotp(phone, otp);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Reset before any branch, so every outcome (error, warning, parse failure) lets
                // the user try again.
                verifying = false;
                hideloader();
                if (response.isSuccessful()) {
                    try {
                        String str = response.body().string();
                        JSONObject jObj = new JSONObject(str);
                        // Error and warning replies are handled the same way: vibrate, error state
                        // on the OTP view, and the server message in a toast. A reply without
                        // "message" throws into the catch below.
                        if (jObj.has("error")) {
                            vibrate_alert(500);
                            otp_view.showError();
                            String mssg = jObj.getString("message");
                            Toast.makeText(getApplicationContext(), " " + mssg, Toast.LENGTH_LONG).show();
                        } else if (jObj.has("warning")) {
                            vibrate_alert(500);
                            otp_view.showError();
                            String mssg = jObj.getString("message");
                            Toast.makeText(getApplicationContext(), " " + mssg, Toast.LENGTH_LONG).show();
                        } else {
                            // The value is unused, but getString throws when "message" is absent,
                            // so such a reply ends in the catch with nothing stored.
                            jObj.getString("message");
                            sharedPreferences = PreferenceManager
                                    .getDefaultSharedPreferences(getApplicationContext());
                            editor = sharedPreferences.edit();
                            String ACCOUNT_TYPE = "";
                            // Without login_data nothing from storeLogin is written and
                            // ACCOUNT_TYPE stays "", which NextActivity sends to registration; the
                            // OTP is still saved.
                            if (jObj.has("login_data")) {
                                JSONObject obj = jObj.getJSONObject("login_data");
                                storeLogin(editor, obj);
                                if (!obj.isNull("ACCOUNT_TYPE")) {
                                    ACCOUNT_TYPE = obj.getString("ACCOUNT_TYPE");
                                }
                            }
                            // commit() writes synchronously, so the next screen can read these
                            // values as soon as it starts.
                            editor.putString("OTP", "" + otp);
                            editor.commit();
                            NextActivity(ACCOUNT_TYPE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception:", "" + e.getMessage());
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    // The toast shows the whole response description, including the status code.
                    Toast.makeText(getApplicationContext(), "Error " + response.toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                verifying = false;
                hideloader();
                Log.i("Resp onFailure: ", "" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stores login_data's keys and its ID as USER_ID ("" for null or missing), and marks the user
     * logged in, in english. Registration stores its reply the same way.
     */
    public static void storeLogin(SharedPreferences.Editor editor, JSONObject obj) {
        // Every key is written even when absent, so a value left by an earlier login is
        // overwritten with "".
        for (String key : LOGIN_KEYS) {
            editor.putString(key, Utils.field(obj, key));
        }
        editor.putString("USER_ID", Utils.field(obj, "ID"));
        editor.putBoolean("loggedIn", true);
        editor.putString("translate_key", "english");
    }

    /**
     * DRIVER / EMPLOYER go home; anything else (no login_data, or an unknown type) goes to
     * registration with the phone number.
     */
    public void NextActivity(String ACCOUNT_TYPE) {
        // Exact, case-sensitive match: "driver" in lower case is sent to registration.
        if (ACCOUNT_TYPE.equals("DRIVER")) {
            Intent i = new Intent(getApplicationContext(), DriverHomeActivity.class);
            // This branch clears the task so Back from the driver home leaves the app; the
            // EMPLOYER branch sets no flags and only finishes this activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else if (ACCOUNT_TYPE.equals("EMPLOYER")) {
            Intent i = new Intent(getApplicationContext(), EmployerHomeActivity.class);
            startActivity(i);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Register your Profile to proceed into App", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(OtpView.this, Register_Driver_Employee.class);
            // Registration shows and sends this number; when it is "" it falls back to the PHONE
            // preference.
            i.putExtra("mobile", mobile);
            startActivity(i);
            finish();
        }
    }

    public void showloader(String message) {
        // A new dialog on every call; it cannot be cancelled, so it stays until a callback calls
        // hideloader().
        dialog_progress = new Dialog(this);
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.setCancelable(false);
        dialog_progress.show();

        TextView tv_text = dialog_progress.findViewById(R.id.tv_text);
        tv_text.setText(message);
    }

    public void hideloader() {
        // The null check covers a call before showloader() has ever run.
        if (dialog_progress != null && dialog_progress.isShowing()) {
            dialog_progress.dismiss();
        }
    }

    public void vibrate_alert(int mSec) {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Duration in milliseconds; every caller here passes 500.
        v.vibrate(mSec);
    }
}
