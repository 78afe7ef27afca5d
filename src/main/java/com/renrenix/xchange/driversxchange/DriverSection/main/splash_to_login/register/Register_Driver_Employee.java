/*
 * Collects a role and profile fields, validates them and creates the account. onCreate resolves
 * the role and phone number from the extras with preference fallbacks, and wires the date picker,
 * the register button and Back. register() checks the fields in a fixed order and calls
 * register_account() only when all pass; that method posts the form, stores the reply through
 * OtpView.storeLogin and opens the home of the stored account type on a fresh task. btn_register
 * is disabled while the request runs.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.register;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.otp.OtpView;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;

import java.util.Calendar;
import java.util.Locale;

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
 * Registration form for guests (USER_ID "X") and for new numbers of the old login flow.
 * Optional extras: "Type" ("Driver" / "Employer") preselects the role; "mobile" is the phone
 * number (otherwise the PHONE preference is shown).
 * The register call creates the account and replies with login_data, which is stored the way
 * NwLoginActivity stores it; the user then goes on to the home of the account's type.
 */
public class Register_Driver_Employee extends AppCompatActivity {

    EditText et_name, et_email, et_dob, et_address;
    RadioGroup rg_type;
    RadioButton rb_driver, rb_employer;
    Button btn_register;
    TextView tv_phone;
    ImageView back_press;
    /**
     * Both start as "" so the equals and equalsIgnoreCase calls below never see null.
     */
    String Type = "", mobile = "";
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_dob = findViewById(R.id.et_dob);
        et_address = findViewById(R.id.et_address);
        rg_type = findViewById(R.id.rg_type);
        rb_driver = findViewById(R.id.rb_driver);
        rb_employer = findViewById(R.id.rb_employer);
        btn_register = findViewById(R.id.btn_register);
        tv_phone = findViewById(R.id.tv_phone);
        back_press = findViewById(R.id.back_press);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Both extras are optional: the guest screens pass only "Type", LoginFragment only "mobile".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each null check keeps the "" default instead of storing null.
            if (extras.getString("Type") != null) {
                Type = extras.getString("Type");
            }
            if (extras.getString("mobile") != null) {
                mobile = extras.getString("mobile");
            }
        }
        // With neither the extra nor a PHONE preference, the number line is hidden and register
        // posts an empty phone.
        if (mobile.equals("")) {
            mobile = sharedPref.getString("PHONE", "");
        }
        if (!mobile.equals("")) {
            tv_phone.setText("Mobile Number: +91" + mobile);
        } else {
            tv_phone.setVisibility(View.GONE);
        }

        // Matching ignores case; any other Type leaves both buttons unchecked, and register() then
        // refuses until a role is picked.
        if (Type.equalsIgnoreCase("Employer")) {
            rb_employer.setChecked(true);
        } else if (Type.equalsIgnoreCase("Driver")) {
            rb_driver.setChecked(true);
        }

        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_dob();
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        back_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Opens a date picker (18 years ago by default) and writes the date as YYYY-MM-DD, as DriverEditProfile does. */
    public void pick_dob() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's day and month, 18 years back; this is only the starting
        // date, not a limit.
        calendar.add(Calendar.YEAR, -18);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months count from 0, hence month + 1: month 0, day 5 gives
                // "...-01-05". Locale.US keeps the digits ASCII.
                et_dob.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                // Clears the error register() put on the field when it was empty.
                et_dob.setError(null);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Only future dates are blocked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /** The selected role, "Driver" or "Employer", or "" when none is chosen. */
    public String selected_type() {
        // Compares the checked button's id; -1 for no selection matches neither branch.
        if (rg_type.getCheckedRadioButtonId() == R.id.rb_driver) {
            return "Driver";
        } else if (rg_type.getCheckedRadioButtonId() == R.id.rb_employer) {
            return "Employer";
        }
        return "";
    }

    public void register() {
        String name = et_name.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String dob = et_dob.getText().toString().trim();
        String address = et_address.getText().toString().trim();

        // Checks run in this order and only the first failure is reported; each failure vibrates
        // and toasts, and every field except the role also gets an inline error.
        if (selected_type().equals("")) {
            vibrate_alert(500);
            Toast.makeText(getApplicationContext(), "Select Driver or Employer", Toast.LENGTH_SHORT).show();
        } else if (name.equals("")) {
            vibrate_alert(500);
            et_name.setError("Enter your Name");
            Toast.makeText(getApplicationContext(), "Enter your Name", Toast.LENGTH_SHORT).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            vibrate_alert(500);
            et_email.setError("Enter a Valid Email");
            Toast.makeText(getApplicationContext(), "Enter a Valid Email", Toast.LENGTH_SHORT).show();
        } else if (dob.equals("")) {
            vibrate_alert(500);
            et_dob.setError("Select your Date of Birth");
            Toast.makeText(getApplicationContext(), "Select your Date of Birth", Toast.LENGTH_SHORT).show();
        } else if (address.equals("")) {
            vibrate_alert(500);
            et_address.setError("Enter your Address");
            Toast.makeText(getApplicationContext(), "Enter your Address", Toast.LENGTH_SHORT).show();
        } else {
            // "Driver" becomes "DRIVER", the form routing compares against. Locale.US keeps the
            // "i" from turning into a dotted capital under a Turkish locale.
            register_account(mobile, selected_type().toUpperCase(Locale.US), name, email, dob, address);
        }
    }

    /**
     * Form-encoded POST to register under Utils.base_url; the reply is parsed by hand as raw JSON.
     */
    public interface Service {
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("register")
        Call<ResponseBody> register(@Field("phone") String phone, @Field("account_type") String account_type,
                                    @Field("name") String name, @Field("email") String email,
                                    @Field("dob") String dob, @Field("address") String address);
    }

    public void register_account(String phone, String account_type, String name, String email, String dob, String address) {
        // Disabled so repeated taps cannot send several registrations; both callbacks enable it
        // again.
        btn_register.setEnabled(false);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service service = retrofit.create(Service.class);
        service.register(phone, account_type, name, email, dob, address).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                btn_register.setEnabled(true);
                // A non-2xx reply is not parsed; only the HTTP reason phrase is shown.
                if (!response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Error " + response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(response.body().string());
                    // Error and warning replies both show the server message; a reply without
                    // "message" throws into the catch.
                    if (jObj.has("error") || jObj.has("warning")) {
                        vibrate_alert(500);
                        Toast.makeText(getApplicationContext(), " " + jObj.getString("message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // getJSONObject throws when login_data is absent, so nothing is stored and the
                    // catch shows the exception text.
                    JSONObject obj = jObj.getJSONObject("login_data");
                    SharedPreferences.Editor editor = sharedPref.edit();
                    OtpView.storeLogin(editor, obj);
                    // storeLogin already wrote ACCOUNT_TYPE, as "" when null; this rewrites it so
                    // a null type is stored and routed as "DRIVER".
                    String ACCOUNT_TYPE = obj.isNull("ACCOUNT_TYPE") ? "DRIVER" : obj.getString("ACCOUNT_TYPE");
                    editor.putString("ACCOUNT_TYPE", ACCOUNT_TYPE);
                    // Synchronous write, so the home screen can read the login data when it
                    // starts.
                    editor.commit();
                    // Only an exact "EMPLOYER" opens the employer home; every other type opens the
                    // driver home.
                    Intent i = new Intent(getApplicationContext(), ACCOUNT_TYPE.equals("EMPLOYER") ? EmployerHomeActivity.class : DriverHomeActivity.class);
                    // Clears the task, so Back from the home screen does not return to
                    // registration or login.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                    Log.i("Resp Exception:", "" + e.getMessage());
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                btn_register.setEnabled(true);
                // Failures such as no network re-enable the button and toast the exception text,
                // without vibration.
                Toast.makeText(getApplicationContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void vibrate_alert(int mSec) {
        // Duration in milliseconds; every caller here passes 500.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(mSec);
    }
}
