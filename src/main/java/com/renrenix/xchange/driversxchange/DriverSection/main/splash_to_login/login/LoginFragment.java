/*
 * Drives phone-number login. The Next button checks the typed number, and sendphoneotp posts it to
 * the sendphoneotp endpoint; on a clean JSON reply it opens OtpView with that number. dialogue_otp
 * collects a code in a dialog and passes it, with the same number, to checkphoneotp. checkphoneotp
 * stores the returned profile in the default SharedPreferences and routes by ACCOUNT_TYPE through
 * NextActivity. Both requests share one progress dialog through showloader and hideloader, and the
 * labels follow the translate_key preference, which defaults to english.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.otp.OtpView;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.register.Register_Driver_Employee;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;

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

public class LoginFragment extends Fragment {

    EditText et_mob;
    Button btnlogin;
    TextView txt_enternumber;
    /**
     * sharedPreferences and editor are reassigned from the default preferences by each method that
     * uses them, so they carry nothing between calls.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // getView() returns the view passed in here, because onCreateView has already returned it.
        // These lookups must come before translate() below, which writes into btnlogin and
        // txt_enternumber.
        et_mob = (EditText) getView().findViewById(R.id.et_mob);
        btnlogin = (Button) getView().findViewById(R.id.btnLogin);
        txt_enternumber = (TextView) getView().findViewById(R.id.txt_enternumber);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order, so an empty field wins over the length check, and only a
                // length of 10 or more reaches the network. For example, "98765" (5 chars) gets
                // the Valid Mobile Number error, while "9876543210" goes on to sendphoneotp.
                if (et_mob.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter a Mobile Number", Toast.LENGTH_SHORT).show();
                    vibrate_alert(500);
                    et_mob.setError("Enter a Mobile Number");
                } else if (et_mob.getText().toString().length() < 10) {
                    Toast.makeText(getActivity(), "Enter a Valid Mobile Number", Toast.LENGTH_SHORT).show();
                    vibrate_alert(500);
                    et_mob.setError("Enter a Valid Mobile Number");
                } else {
                    sendphoneotp(et_mob.getText().toString());
                }
            }
        });

        translate();

        super.onViewCreated(view, savedInstanceState);
    }

    /*
     * Function to Show Language according to Save Language in Prefrence*/
    public void translate() {
        // Any translate_key other than the four listed leaves the texts from fragment_login
        // unchanged; the default "english" applies only when the key was never saved.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String translate_key = sharedPreferences.getString("translate_key", "english");
        if (translate_key.equals("hindi")) {
            btnlogin.setText(getResources().getText(R.string.next_hindi));
            txt_enternumber.setText(getResources().getText(R.string.enter_your_Phone_number_hindi));

        } else if (translate_key.equals("english")) {
            btnlogin.setText(getResources().getText(R.string.next));
            txt_enternumber.setText(getResources().getText(R.string.enter_your_Phone_number));

        } else if (translate_key.equals("bengali")) {
            btnlogin.setText(getResources().getText(R.string.next_bengali));
            txt_enternumber.setText(getResources().getText(R.string.enter_your_Phone_number_bengali));

        } else if (translate_key.equals("urdu")) {
            btnlogin.setText(getResources().getText(R.string.next_urdu));
            txt_enternumber.setText(getResources().getText(R.string.enter_your_Phone_number_urdu));
        }

    }

    /**
     * Retrofit endpoint definitions. Both send form-encoded POST fields relative to Utils.base_url
     * with an Authkey header and return the raw body, because the builders below add no converter.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("sendphoneotp")
        Call<ResponseBody> sendphoneotp(@Field("phone") String phone);

        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("checkphoneotp")
        Call<ResponseBody> checkphoneotp(@Field("phone") String phone,@Field("otp") String otp);
    }

    /**
     * dialog_progress holds the most recent dialog from showloader; hideloader and onDestroy
     * dismiss whichever dialog it points to when they run.
     */
    Dialog dialog_progress;
    public void sendphoneotp(String phone) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String translate_key = sharedPreferences.getString("translate_key", "english");

        // The loader text follows the same translate_key choice as translate().
        if (translate_key.equals("hindi")) {
            showloader("हम आपके फ़ोन पर OTP भेज रहे हैं..");
        } else if (translate_key.equals("english")) {
            showloader("Sending OTP to your Phone..");
        } else if (translate_key.equals("bengali")) {
            showloader("আমরা আপনার ফোন থেকে OTP পাঠানো হয়..");
        } else if (translate_key.equals("urdu")) {
            showloader("ہم آپ کے فون پر OTP سنبھال رہے ہیں..");
        }

        // A new Retrofit instance and Service proxy are built for every request.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(Utils.base_url);
        Retrofit retrofit = builder.build();

        Service service = retrofit.create(Service.class);
        Call<ResponseBody> responsebodycall = service.sendphoneotp(phone);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure back on the main thread, so the callbacks can touch views and
        // show toasts.
        responsebodycall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // isSuccessful means an HTTP status from 200 to 299; the JSON payload can still
                // report a problem through an error or warning key.
                if (response.isSuccessful()) {

                    try {
                        // string() consumes the body, so it is read once into responseBody before
                        // parsing.
                        String responseBody = response.body().string();
                        JSONObject resp_obj = new JSONObject(responseBody);
                        hideloader();
                        // Only the presence of the error or warning key matters, not its value.
                        // For {"error":true,"message":"Invalid number"} the user gets a 500 ms
                        // vibration and the toast " Invalid number".
                        if (resp_obj.has("error")) {
                            vibrate_alert(500);
                            String message = resp_obj.getString("message");
                            Toast.makeText(getContext(), " " + message, Toast.LENGTH_LONG).show();

                        } else if (resp_obj.has("warning")) {
                            vibrate_alert(500);
                            String message = resp_obj.getString("message");
                            Toast.makeText(getContext(), " " + message, Toast.LENGTH_LONG).show();
                        } else {

                            // Reading message is still required here: getString throws
                            // JSONException when it is absent, which sends a reply such as {} to
                            // the catch block instead of to OtpView.
                            String message = resp_obj.getString("message");

                            Intent intent = new Intent(getActivity(), OtpView.class);
                            // The number is read again from et_mob rather than taken from the
                            // phone parameter, so OtpView receives whatever the field holds when
                            // the reply arrives.
                            intent.putExtra("mobile", et_mob.getText().toString());
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        // Reached when the body cannot be read or is not a JSON object, or when
                        // message is missing; the loader is closed and the exception text is
                        // toasted.
                        Log.i("Resp Exception: ", "" + e.getMessage());
                        e.printStackTrace();
                        hideloader();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    hideloader();
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    // response.message() is the HTTP reason phrase, so a 404 reply shows "Error
                    // Not Found".
                    Toast.makeText(getContext(), "Error " + response.message(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideloader();
                Log.i("Resp onFailure: ", "" + t.getMessage());
                Toast.makeText(getContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    public void showloader(String message) {

        // Each call builds a fresh Dialog from the dialog_progress layout and stores it in
        // dialog_progress.
        dialog_progress = new Dialog(getActivity());
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        // setCancelable(false) keeps back presses and outside taps from closing it, so it stays up
        // until dismiss is called on it.
        dialog_progress.setCancelable(false);

        // tv_text lives in the dialog's own layout, so it is looked up on the dialog after
        // setContentView.
        TextView tv_text = (TextView) dialog_progress.findViewById(R.id.tv_text);
        tv_text.setText(message);

    }

    public void hideloader() {


        // new Handler() binds to the calling thread's Looper, which is the main thread for every
        // caller here, and the dismiss runs 1200 ms later. For example, a reply at t=300 ms closes
        // the dialog at about t=1500 ms, while its toast is already showing.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is read when the Runnable runs, not when hideloader was called.
                dialog_progress.dismiss();
            }
        }, 1200);

    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before any loader was shown. Dismissing here
        // keeps the dialog window from outliving the fragment.
        if (dialog_progress != null) dialog_progress.dismiss();
        super.onDestroy();
    }

    public void vibrate_alert(int mSec) {
        // mSec is passed straight to Vibrator.vibrate as a duration in milliseconds; every caller
        // in this class uses 500.
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(mSec);
    }



    Dialog dialogue_otp;
    public void dialogue_otp() {

        // Builds the OTP dialog from fragment_otp, the same layout OtpVerification inflates, then
        // localises its three labels and wires verify. Being non-cancelable, it ignores back
        // presses; a non-empty verify submit is what dismisses it.
        dialogue_otp = new Dialog(getActivity());
        dialogue_otp.setContentView(R.layout.fragment_otp);
        dialogue_otp.show();
        dialogue_otp.setCancelable(false);


        TextView txt_enterotp = (TextView) dialogue_otp.findViewById(R.id.txt_enterotp);
        TextView txt_discription = (TextView) dialogue_otp.findViewById(R.id.txt_discription);
        EditText et_otp = (EditText) dialogue_otp.findViewById(R.id.et_otp);
        Button verify=(Button)dialogue_otp.findViewById(R.id.verify);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String translate_key = sharedPreferences.getString("translate_key", "english");
        // Same four-way translate_key choice as translate(); any other value keeps the layout's
        // own texts.
        if (translate_key.equals("hindi")) {
            txt_enterotp.setText(getResources().getText(R.string.enter_otp_hindi));
            txt_discription.setText(getResources().getText(R.string.enter_discription_hindi));
            verify.setText(getResources().getText(R.string.verify_hindi));

        } else if (translate_key.equals("english")) {
            txt_enterotp.setText(getResources().getText(R.string.enter_otp));
            txt_discription.setText(getResources().getText(R.string.enter_discription));
            verify.setText(getResources().getText(R.string.verify));


        } else if (translate_key.equals("bengali")) {
            txt_enterotp.setText(getResources().getText(R.string.enter_otp_bengali));
            txt_discription.setText(getResources().getText(R.string.enter_discription_bengali));
            verify.setText(getResources().getText(R.string.verify_bengali));

        } else if (translate_key.equals("urdu")) {
            txt_enterotp.setText(getResources().getText(R.string.enter_otp_urdu));
            txt_discription.setText(getResources().getText(R.string.enter_discription_urdu));
            verify.setText(getResources().getText(R.string.verify_urdu));
        }

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // An empty code keeps the dialog open with a vibration and toast. Otherwise the
               // dialog closes before the request, and the code goes to checkphoneotp together
               // with the number still in et_mob.
               if(et_otp.getText().toString().equals("")){
                   vibrate_alert(500);
                   Toast.makeText(getActivity(),"Enter OTP to Proceed",Toast.LENGTH_SHORT).show();
               }
               else{
                   dialogue_otp.dismiss();
                   checkphoneotp(et_mob.getText().toString(),et_otp.getText().toString());
               }
            }
        });

    }

    String otp_to_verify = "";

    public void checkphoneotp(String phone , String otp ) {
        // The loader text here is fixed English, unlike the language-dependent text in
        // sendphoneotp.
        showloader("Loading Please Wait..");

        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(Utils.base_url);
        Retrofit retrofit = builder.build();

        Service service = retrofit.create(Service.class);
        Call<ResponseBody> responsebodycall = service.checkphoneotp(phone,otp);

        responsebodycall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        String responseBody = response.body().string();
                        JSONObject resp_obj = new JSONObject(responseBody);

                        hideloader();


                        // Error and warning replies are handled exactly as in sendphoneotp:
                        // vibration plus the server message, and no preference is written.
                        if (resp_obj.has("error")) {

                            vibrate_alert(500);
                            String message = resp_obj.getString("message");

                            Toast.makeText(getContext(), " " + message, Toast.LENGTH_LONG).show();

                        } else if (resp_obj.has("warning")) {
                            vibrate_alert(500);
                            String message = resp_obj.getString("message");
                            Toast.makeText(getContext(), " " + message, Toast.LENGTH_LONG).show();

                        } else {

                             // As in sendphoneotp, a missing message throws and lands in the catch
                             // block before any preference is touched.
                             String message = resp_obj.getString("message");

                            // With login_data, its fields are saved and the user is routed by
                            // ACCOUNT_TYPE. Without it, only the OTP is saved and NextActivity("")
                            // opens registration.
                            if(resp_obj.has("login_data")){
                                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                editor = sharedPreferences.edit();

                                JSONObject login_data = resp_obj.getJSONObject("login_data");

                                // isNull is true both for a missing key and for JSON null, so each
                                // absent field is stored as "". For example,
                                // {"ID":"42","NAME":null} stores ID "42", USER_ID "42" and NAME
                                // "".
                                if (!login_data.isNull("ID")) {
                                    editor.putString("ID", login_data.getString("ID"));
                                } else {
                                    editor.putString("ID", "");
                                }

                                // USER_ID is filled from the same ID field, so after this block
                                // both keys hold the same value.
                                if (!login_data.isNull("ID")) {
                                    editor.putString("USER_ID", login_data.getString("ID"));
                                } else {
                                    editor.putString("USER_ID", "");
                                }


                                if (!login_data.isNull("LOGIN_ID")) {
                                    editor.putString("LOGIN_ID", login_data.getString("LOGIN_ID"));
                                } else {
                                    editor.putString("LOGIN_ID", "");
                                }

                                if (!login_data.isNull("PASSWORD")) {
                                    editor.putString("PASSWORD", login_data.getString("PASSWORD"));
                                } else {
                                    editor.putString("PASSWORD", "");
                                }


                                if (!login_data.isNull("ALT_LOGIN_ID")) {
                                    editor.putString("ALT_LOGIN_ID", login_data.getString("ALT_LOGIN_ID"));
                                } else {
                                    editor.putString("ALT_LOGIN_ID", "");
                                }


                                if (!login_data.isNull("ACCOUNT_TYPE")) {
                                    editor.putString("ACCOUNT_TYPE", login_data.getString("ACCOUNT_TYPE"));
                                } else {
                                    editor.putString("ACCOUNT_TYPE", "");
                                }


                                if (!login_data.isNull("DEVICE_TOKEN")) {
                                    editor.putString("DEVICE_TOKEN", login_data.getString("DEVICE_TOKEN"));
                                } else {
                                    editor.putString("DEVICE_TOKEN", "");
                                }


                                if (!login_data.isNull("LANGUAGE")) {
                                    editor.putString("LANGUAGE", login_data.getString("LANGUAGE"));
                                } else {
                                    editor.putString("LANGUAGE", "");
                                }


                                if (!login_data.isNull("STATUS")) {
                                    editor.putString("STATUS", login_data.getString("STATUS"));
                                } else {
                                    editor.putString("STATUS", "");
                                }


                                if (!login_data.isNull("NAME")) {
                                    editor.putString("NAME", login_data.getString("NAME"));
                                } else {
                                    editor.putString("NAME", "");
                                }


                                if (!login_data.isNull("COUNTRY_CODE")) {
                                    editor.putString("COUNTRY_CODE", login_data.getString("COUNTRY_CODE"));
                                } else {
                                    editor.putString("COUNTRY_CODE", "");
                                }


                                if (!login_data.isNull("PHONE")) {
                                    editor.putString("PHONE", login_data.getString("PHONE"));
                                } else {
                                    editor.putString("PHONE", "");
                                }


                                if (!login_data.isNull("EMAIL")) {
                                    editor.putString("EMAIL", login_data.getString("EMAIL"));
                                } else {
                                    editor.putString("EMAIL", "");
                                }


                                if (!login_data.isNull("DOB")) {
                                    editor.putString("DOB", login_data.getString("DOB"));
                                } else {
                                    editor.putString("DOB", "");
                                }


                                if (!login_data.isNull("ADDRESS")) {
                                    editor.putString("ADDRESS", login_data.getString("ADDRESS"));
                                } else {
                                    editor.putString("ADDRESS", "");
                                }

                                if (!login_data.isNull("IMAGE_PATH")) {
                                    editor.putString("IMAGE_PATH", login_data.getString("IMAGE_PATH"));
                                } else {
                                    editor.putString("IMAGE_PATH", "");
                                }





                                // The OTP and the loggedIn flag join the same pending edit as the
                                // profile fields, so every key lands together at commit().
                                editor.putString("OTP",""+otp);
                                editor.putBoolean("loggedIn", true);

                                // ACCOUNT_TYPE is written a second time here so it can pick the
                                // route. When it is null, no NextActivity call happens and the
                                // user stays on this screen with the profile saved. Otherwise
                                // commit() below still runs synchronously in this same callback
                                // after the launch is requested.
                                if (!login_data.isNull("ACCOUNT_TYPE")) {
                                    editor.putString("ACCOUNT_TYPE", login_data.getString("ACCOUNT_TYPE"));
                                    NextActivity(""+login_data.getString("ACCOUNT_TYPE"));
                                } else {
                                    editor.putString("ACCOUNT_TYPE", "");
                                }

                                // commit() writes the edit to disk synchronously on the main
                                // thread, unlike apply().
                                editor.commit();
                            }
                            else{
                                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                editor = sharedPreferences.edit();
                                editor.putString("OTP",""+otp);
                                editor.commit();

                                // The loader is dismissed immediately here, before the
                                // registration screen starts; the hideloader scheduled above
                                // dismisses it again later.
                                dialog_progress.dismiss();
                               NextActivity("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception:", "" + e.getMessage());
                        hideloader();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    hideloader();
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    try {
                        // response.toString() gives the status summary (protocol, code, message,
                        // URL), not the error body.
                        String responseBody = response.toString();
                        Toast.makeText(getContext(), "Error " + responseBody, Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        hideloader();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideloader();
                Log.i("Resp onFailure: ", "" + t.getMessage());
                Toast.makeText(getContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Matching is exact and case-sensitive. "DRIVER" and "EMPLOYER" open their home screens;
     * anything else, including "" or "driver", shows a toast and opens Register_Driver_Employee
     * with the number from et_mob.
     */
    public void NextActivity(String ACCOUNT_TYPE){

        if(ACCOUNT_TYPE.equals("DRIVER")){
            Intent i = new Intent(getActivity(), DriverHomeActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the current task, so Back from the driver
            // home cannot return to the login screens, and this path needs no finish().
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        else if(ACCOUNT_TYPE.equals("EMPLOYER")){
            Intent i = new Intent(getContext(), EmployerHomeActivity.class);
            startActivity(i);
            // The employer path only finishes the hosting activity, so any other activities
            // already in the task stay beneath the home screen.
            getActivity().finish();
        }
        else{
            Toast.makeText(getContext(),"Register your Profile to proceed into App",Toast.LENGTH_SHORT).show();

            Intent i = new Intent(getActivity(), Register_Driver_Employee.class);
            i.putExtra("mobile", et_mob.getText().toString());
            startActivity(i);
            // Finishing the host means Back from the registration screen does not return to this
            // login screen.
            getActivity().finish();
        }
    }
}
