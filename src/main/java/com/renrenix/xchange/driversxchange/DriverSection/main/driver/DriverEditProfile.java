/*
 * Lets a driver view and edit their profile. Once the view exists, it fetches the stored profile,
 * fills the form, and posts the edited form back to the server when the update button is pressed.
 * The profile callback runs asynchronously. It fills the fields, remembers the loaded pincode,
 * city and state, and only then attaches the pincode watcher. That watcher starts pincode lookups,
 * which fill the city and state autocomplete fields through the static city_name and state_name
 * lists. Each profile request shows the loader dialog first and closes it through hideloader,
 * while a currency picker and a date-of-birth dialog write into the fields that
 * updateprofiledriver reads.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renrenix.xchange.driversxchange.R;
import com.renrenix.xchange.driversxchange.DriverSection.main.KycActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.profile.DriverSeeDriverProfileFrag;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.mynameismidori.currencypicker.CurrencyPicker;
import com.mynameismidori.currencypicker.CurrencyPickerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Fragment built on the fragment_driver_profile layout. Its view fields are bound in onCreateView,
 * onViewCreated and init_pincode. The network callbacks write into those fields, and they arrive
 * on the main thread only after onViewCreated has returned, so every field is bound by then.
 */
public class DriverEditProfile extends Fragment {
    ImageView back;
    /**
     * Holds only the most recent dialog made by showloader; hideloader dismisses whatever this
     * refers to when its delay ends.
     */
    Dialog dialog_progress;
    /**
     * Form inputs that are filled from the profile response; et_mobilenbr is filled but is not one
     * of the values sent by the update request.
     */
    EditText et_name, et_exp, et_mobilenbr, et_address, et_job_desc, et_email;
    ImageView img_profile;
    /**
     * et_dob is a TextView set by the date dialog or the profile; et_currency's text is what goes
     * out as salary_currency, and tv_currency is a second tap target for the same currency picker.
     */
    TextView et_dob,et_currency,tv_currency;
    /**
     * Default shared preferences, read for USER_ID and LANGUAGE; driverprofile also writes DL_TYPE
     * through it.
     */
    SharedPreferences sharedPref;

    /**
     * Assigned only in the update response, to the same default preferences as sharedPref; editor
     * is reassigned again by driverprofile.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    Button update_kyc;
    /**
     * Last date submitted in the date dialog, in yyyy-MM-dd form; stays empty until a date is
     * submitted.
     */
    String selected_date = "";
     /**
      * Found in onCreateView so they exist before the profile callback preselects their items
      * through getIndex.
      */
     Spinner spinner_dltype, spinner_qualifications;

    DatePicker dialog_date_datePicker;
    /**
     * Its text is sent as salary_amount; the profile response sets it only when a non-empty amount
     * comes back.
     */
    TextView et_salary;
    int POS;

    ScrollView scrollview;
    LinearLayout ll_city_state,ll_others;
    EditText et_pincode;
    AutoCompleteTextView et_city, et_state;
    /**
     * Static, so one pair of lists is shared by every instance; the autocomplete adapters wrap
     * them, and each lookup or reset clears them before refilling.
     */
    public static ArrayList<String> city_name = new ArrayList<>();
    public static ArrayList<String> state_name = new ArrayList<>();
    /**
     * Within this class these are only ever set to empty strings, in pincode's non-Success branch.
     */
    public static String state="", city="";

    /**
     * Looked up on each pincode call rather than in init_pincode.
     */
    ProgressBar progress_horizontal_pincode;
    /**
     * Starts as INR and is updated by the picker and by the profile's null-currency fallback,
     * although the update request sends et_currency's text instead of this value.
     */
    String currency="INR";
    Spinner spinner;
    /**
     * Pincode, city and state as loaded from the profile. The watcher compares the typed pincode
     * with api_pincode to choose between a fresh lookup and restoring api_city and api_state. An
     * empty api_pincode means no pincode was loaded.
     */
    String api_pincode="", api_state="", api_city="";
    /**
     * Attached only after the profile fills et_pincode, so that filling the field does not start a
     * lookup.
     */
    TextWatcher pincode_textWatcher;

    @Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                         Bundle savedInstanceState) {
    // Inflated without attaching; the fragment manager adds the returned view to the container.
    View mView=inflater.inflate(R.layout.fragment_driver_profile, container, false);
    back = mView.findViewById(R.id.cancel12);
    back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            // Swaps this form for the profile viewer in container_main; the transaction is not
            // added to the back stack.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_main, new DriverSeeDriverProfileFrag());
            transaction.commit();
        }
    });
    spinner_dltype =(Spinner)mView.findViewById(R.id.spinner);
    spinner_qualifications =(Spinner)mView.findViewById(R.id.spinner_qualifications);
    return mView;
}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // Starts the profile request before the views below are looked up. Retrofit delivers the
    // callback on the main thread after this method returns, so the callback finds every field
    // already bound. showloader runs at once inside driverprofile.
    driverprofile(sharedPref.getString("USER_ID", ""));

    // getView() is the same view passed in as view, available because onCreateView has already
    // returned it.
    img_profile = (ImageView) getView().findViewById(R.id.img_profile);
    et_name = (EditText) getView().findViewById(R.id.et_name);
    et_exp = (EditText) getView().findViewById(R.id.et_exp);
    et_dob = (TextView) getView().findViewById(R.id.et_dob);
    et_mobilenbr = (EditText) getView().findViewById(R.id.et_mobilenbr);
    et_address = (EditText) getView().findViewById(R.id.et_fulladdress);
    et_job_desc = (EditText) getView().findViewById(R.id.et_job_desc);
    et_email = (EditText) getView().findViewById(R.id.et_email);
        et_currency = (TextView) getView().findViewById(R.id.et_currency);
        tv_currency = (TextView) getView().findViewById(R.id.tv_currency);
        et_salary = (TextView) getView().findViewById(R.id.et_salary);

        update_kyc = (Button) getView().findViewById(R.id.update_kyc);
    update_kyc.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the KYC screen, tagging the request with KYC_Type "Driver".
            startActivity(new Intent(getActivity(), KycActivity.class).putExtra("KYC_Type","Driver"));
        }
    });
    // Binds the scroll view, the city/state row and the pincode, city and state fields, which the
    // profile callback and the pincode watcher both use.
    init_pincode();

    et_dob.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            date_picker();
        }
    });

Button update= (Button) getView().findViewById(R.id.update);
    update.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                // Passes the core fields in the order updateprofiledriver expects. That method
                // reads qualification, city, state, pincode, job description, salary and currency
                // from the views itself. The job description text therefore goes out twice, as
                // about here and as job_desc there, and concatenating the spinner item with ""
                // turns it into text.
                updateprofiledriver(sharedPref.getString("USER_ID", ""),et_name.getText().toString(),et_exp.getText().toString(),et_dob.getText().toString(),
                        et_address.getText().toString(),et_job_desc.getText().toString(),
                        spinner_dltype.getSelectedItem()+"",et_email.getText().toString(),sharedPref.getString("LANGUAGE", ""));
        }
    });
        // Both currency labels open the same picker. Choosing an entry closes the picker, shows
        // the code in et_currency and stores it in currency.
        tv_currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string passed to newInstance is the picker dialog's title; the tag on show
                // lets the fragment manager track the dialog.
                final CurrencyPicker picker = CurrencyPicker.newInstance("Select Currency");  // dialog title
                picker.setListener(new CurrencyPickerListener() {
                    @Override
                    public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID) {
                        picker.dismiss();
                        et_currency.setText(""+code);
                        currency=code;
                    }
                });
                picker.show(getActivity().getSupportFragmentManager(), "CURRENCY_PICKER");
            }
        });

        et_currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CurrencyPicker picker = CurrencyPicker.newInstance("Select Currency");  // dialog title
                picker.setListener(new CurrencyPickerListener() {
                    @Override
                    public void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID) {
                        picker.dismiss();
                        et_currency.setText(""+code);
                        currency=code;
                    }
                });
                picker.show(getActivity().getSupportFragmentManager(), "CURRENCY_PICKER");
            }
        });


    super.onViewCreated(view, savedInstanceState);
}


    /**
     * Binds only the views that pincode lookups and the watcher touch; it must run before the
     * profile callback sets et_pincode, et_city and et_state.
     */
    private void init_pincode() {
        scrollview = (ScrollView) getView().findViewById(R.id.scrollview);
        ll_city_state = (LinearLayout) getView().findViewById(R.id.ll_city_state);
        et_pincode = (EditText) getView().findViewById(R.id.et_pincode);
        et_city = (AutoCompleteTextView) getView().findViewById(R.id.et_city);
        et_state = (AutoCompleteTextView) getView().findViewById(R.id.et_state);
    }

    /**
     * Looks up a pincode through KycActivity's service at Utils.pincode_url, then fills the city
     * and state autocomplete fields. City suggestions come from the Name of each returned post
     * office; the state comes from the first one only. A non-Success status, a parse error or an
     * HTTP error clears the lists and fields but still shows the row, so the user can type city
     * and state by hand.
     */
    private void pincode(String pincode) {

        // Shown while the request runs; every response path past the isAdded guard hides it again.
        progress_horizontal_pincode = (ProgressBar)getView().findViewById(R.id.progress_horizontal_pincode);
        progress_horizontal_pincode.setVisibility(View.VISIBLE);
        String API_base = Utils.pincode_url;
        // A fresh Retrofit without a converter is built per call, so the body arrives as a raw
        // ResponseBody and is parsed by hand with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_base)
                .build();

        KycActivity.Service service = retrofit.create(KycActivity.Service.class);


        Call<ResponseBody> call = service.get_pincode_details(pincode);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen while the lookup ran.
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {


                    try {
                        // A ResponseBody can be read only once, so its text is kept in resp for
                        // both parsing and logging.
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("response", "" + resp);
                        // getString throws if Status is missing; the catch block then hides the
                        // bar and clears the city and state.
                        String status = jsonObject.getString("Status");
                        progress_horizontal_pincode.setVisibility(View.GONE);

                        if (status.equals("Success")) {

                            // An empty PostOffice array skips the fill: the lists stay cleared,
                            // and the city and state text and row visibility stay as they were.
                            JSONArray jsonArray = jsonObject.getJSONArray("PostOffice");

                            city_name.clear();
                            state_name.clear();
                            if (jsonArray.length() > 0) {

                                // For example, three post offices give three city suggestions, and
                                // the first one becomes the preselected city.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject pincode_object = jsonArray.getJSONObject(i);
                                    city_name.add(pincode_object.getString("Name"));
                                }
                                JSONObject json = jsonArray.getJSONObject(0);
                                // Only the first post office's State is taken, so state_name holds
                                // exactly one entry after a successful lookup.
                                state_name.add(json.getString("State"));
                                // The adapters wrap the static lists themselves, so later clear()
                                // calls empty the data behind the dropdowns.
                                ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, city_name);
                                cityAdapter.setDropDownViewResource(R.layout.spinner_item);
                                et_city.setAdapter(cityAdapter);

                                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, state_name);
                                stateAdapter.setDropDownViewResource(R.layout.spinner_item);
                                et_state.setAdapter(stateAdapter);
                                // Shows the row with the first city and the state filled in, then
                                // scrolls the form to the bottom.
                                ll_city_state.setVisibility(View.VISIBLE);
                                et_state.setText(state_name.get(0));
                                et_city.setText(city_name.get(0));
                  et_state.clearFocus();
                                scrollview.fullScroll(View.FOCUS_DOWN);
                            }
                            progress_horizontal_pincode.setVisibility(View.GONE);
                        } else {
                            // Any status other than Success resets the static city and state
                            // strings as well as the lists and visible text.
                            city="";
                            state="";
                            city_name.clear();
                            state_name.clear();
                            et_state.setText("");
                            et_city.setText("");
                            ll_city_state.setVisibility(View.VISIBLE);
                            progress_horizontal_pincode.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                        // Malformed JSON or a missing key ends up here and gets the same reset as
                        // a non-Success status.
                        e.printStackTrace();
                        progress_horizontal_pincode.setVisibility(View.GONE);
                        city_name.clear();
                        state_name.clear();
                        et_state.setText("");
                        et_city.setText("");

                        ll_city_state.setVisibility(View.VISIBLE);
                    }
                    // Hides the soft keyboard after any HTTP-successful reply, using the window
                    // token of the view that currently has focus.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    // HTTP error codes get the same reset with no message shown.
                    progress_horizontal_pincode.setVisibility(View.GONE);
                    city_name.clear();
                    state_name.clear();
                    et_state.setText("");
                    et_city.setText("");
                    ll_city_state.setVisibility(View.VISIBLE);
                }

            }

            // Transport failures, such as no connection or a timeout, show the error text in a
            // toast.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same guard as in onResponse: after the fragment is detached, getActivity()
                // returns null and the views are gone.
                if (!isAdded()) {
                    return;
                }
                Log.i("ResponseBody", t.getMessage() + "");
                Toast.makeText(getActivity(), "Oops! Something went wrong!! Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                progress_horizontal_pincode.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Shows a dialog with a date picker limited to dates at least 18 years back. On submit it
     * writes the date into et_dob as yyyy-MM-dd and keeps it in selected_date.
     */
    public void date_picker() {

        Dialog dialog = new Dialog(getActivity());


        dialog.setContentView(R.layout.dialogue_datepicker);
        // A ColorDrawable with value 0 is fully transparent, so only the layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        SimpleDateFormat date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");

        // The picker is kept in a field so the submit listener can read its current day, month and
        // year.
        dialog_date_datePicker = dialog.findViewById(R.id.dialog_date_datePicker);
        dialog_date_datePicker.setMaxDate(new Date().getTime());
        // Only allow dates at least 18 years in the past
        Calendar myCalender = Calendar.getInstance();
        myCalender.add(Calendar.YEAR, -18);
        // This second setMaxDate replaces the today limit set just above, so the later limit is
        // the one in effect.
        dialog_date_datePicker.setMaxDate(myCalender.getTimeInMillis());

        Button btn_submit = dialog.findViewById(R.id.btn_submit);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);

        // Reads the picker, pads month and day to two digits and writes the result into et_dob.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int day = dialog_date_datePicker.getDayOfMonth();
                // DatePicker months are zero-based, so index 0 becomes month 1.
                int month = dialog_date_datePicker.getMonth() + 1;
                int year = dialog_date_datePicker.getYear();

                String month_Number = ""+month;
                String dayOfMonth_Number = ""+day;

                // Padding keeps a fixed width: month 3 becomes "03", while day 12 stays "12".
                if (month<10){
                    month_Number = "0"+month;
                }

                if (day<10){
                    dayOfMonth_Number = "0"+day;
                }

                // The result has the form yyyy-MM-dd, and this text in et_dob is what the update
                // request sends as dob.
                selected_date = ""+year+"-"+month_Number+"-"+dayOfMonth_Number;
                et_dob.setText(""+selected_date);
                dialog.dismiss();
            }
        });

        // Cancel closes the dialog without touching et_dob or selected_date.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }


    /**
     * Retrofit endpoints resolved against Utils.base_url. updateprofiledriver here is used by this
     * class; driverprofile loading goes through Driver_welcome_profile_card.Service instead.
     */
    public interface Service {

        @POST("updateprofiledriver")
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        Call<ResponseBody> updateprofiledriver(
                @Field("user_id") String user_id,
                @Field("name") String name,
                @Field("experience") String experience,
                @Field("dob") String dob,
                @Field("address") String address,
                @Field("about") String about,
                @Field("dl_type") String dl_type,
                @Field("email") String email,
                @Field("language") String language,
                @Field("qualification") String qualification,
                @Field("city") String city,
                @Field("state") String state,
                @Field("pincode") String pincode,
                @Field("job_desc") String job_desc,
                @Field("salary_amount") String salary_amount,
                @Field("salary_currency") String salary_currency);

        /**
         * The user id is substituted into the URL path instead of being sent as a query or form
         * field.
         */
        @GET("driverprofile/{user_id}")
        @Headers("Authkey:YOUR_AUTH_KEY")
        Call<ResponseBody> driverprofile(
                @Path("user_id") String user_id);
    }

    /**
     * Posts the edited profile and reports the server's message. It receives nine values from the
     * update button and reads the remaining seven from the views when it is called. If the reply
     * carries a data object, the returned profile fields are cached in default preferences.
     */
    public void updateprofiledriver(String user_id,String name,String experience,String dob,
                                     String address,String about,String dl_type,String email,String lang
    ) {
        Log.i("user_id: ", "" + user_id);
        Log.i("name: ", "" + name);
        Log.i("experience: ", "" + experience);
        Log.i("dob: ", "" + dob);
        Log.i("address: ", "" + address);
        Log.i("about: ", "" + about);
        Log.i("dl_type: ", "" + dl_type);
        Log.i("email: ", "" + email);
        // The loader appears before the request, and every callback path below calls hideloader,
        // including the exception and failure paths.
        showloader("Loading Please Wait..");


        String API_base = Utils.base_url;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_base)
                .build();

        Service service = retrofit.create(Service.class);
        // Argument order matches the sixteen @Field parameters of Service.updateprofiledriver; the
        // view reads happen now, so edits made after tapping update are not included.
        Call<ResponseBody> call = service.updateprofiledriver(user_id,name,experience,dob,address,about,dl_type,email,lang,
                spinner_qualifications.getSelectedItem()+"",et_city.getText().toString(),et_state.getText().toString(),
                et_pincode.getText().toString(),et_job_desc.getText().toString(),et_salary.getText().toString(),
                et_currency.getText().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A body with an error or warning key counts as rejected: it vibrates for 500 ms
                // and shows the server's message. Any other body shows its message and may carry
                // data.
                if (response.isSuccessful()) {
                    try {
                        // Reading the body, parsing it, or a missing message key throws into the
                        // catch block below.
                        String resp = response.body().string();
                        JSONObject response_obj = new JSONObject(resp);
                        Log.i("Resp obj: ", "" + response_obj);

                        hideloader();

                        if (response_obj.has("error")) {
                            vibrate_alert(500);
                            String message = response_obj.getString("message");
                            Toast.makeText(getContext()," "+ message, Toast.LENGTH_LONG).show();
                        }
                        else if (response_obj.has("warning")) {
                            vibrate_alert(500);
                            String message = response_obj.getString("message");
                            Toast.makeText(getContext(), " "+message, Toast.LENGTH_LONG).show();
                        }
                        else {

                                String message = response_obj.getString("message");
                                Toast.makeText(getActivity(), ""+message, Toast.LENGTH_SHORT).show();

                                // Copies nine profile keys into default preferences. isNull is
                                // true for both JSON null and an absent key, so either case stores
                                // an empty string instead of leaving a stale value.
                                if (response_obj.has("data")) {
                                    sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(getActivity());
                                    editor = sharedPreferences.edit();
                                    JSONObject data_obj = response_obj.getJSONObject("data");

                                    if (!data_obj.isNull("NAME")) {
                                        editor.putString("NAME", data_obj.getString("NAME"));
                                    }else{
                                        editor.putString("NAME", "");
                                    }

                                    if (!data_obj.isNull("COUNTRY_CODE")) {
                                        editor.putString("COUNTRY_CODE", data_obj.getString("COUNTRY_CODE"));
                                    }else{
                                        editor.putString("COUNTRY_CODE", "");
                                    }

                                    if (!data_obj.isNull("PHONE")) {
                                        editor.putString("PHONE", data_obj.getString("PHONE"));
                                    }
                                    else{
                                        editor.putString("PHONE", "");
                                    }

                                    if (!data_obj.isNull("EMAIL")) {
                                        editor.putString("EMAIL", data_obj.getString("EMAIL"));
                                    }else{
                                        editor.putString("EMAIL", "");
                                    }

                                    if (!data_obj.isNull("DOB")) {
                                        editor.putString("DOB", data_obj.getString("DOB"));
                                    }
                                    else{
                                        editor.putString("DOB", "");
                                    }

                                    if (!data_obj.isNull("ADDRESS")) {
                                        editor.putString("ADDRESS", data_obj.getString("ADDRESS"));
                                    }else{
                                        editor.putString("ADDRESS", "");
                                    }

                                    if (!data_obj.isNull("IMAGE_PATH")) {
                                        editor.putString("IMAGE_PATH", data_obj.getString("IMAGE_PATH"));
                                    }else{
                                        editor.putString("IMAGE_PATH", "");
                                    }

                                    if (!data_obj.isNull("DL_TYPE")) {
                                        editor.putString("DL_TYPE", data_obj.getString("DL_TYPE"));
                                    }else{
                                        editor.putString("DL_TYPE", "");
                                    }

                                    if (!data_obj.isNull("QUALIFICATION")) {
                                        editor.putString("QUALIFICATION", data_obj.getString("QUALIFICATION"));
                                    }else{
                                        editor.putString("QUALIFICATION", "");
                                    }

                                    if (!data_obj.isNull("EXPERIENCE")) {
                                        editor.putString("EXPERIENCE", data_obj.getString("EXPERIENCE"));
                                    }else{
                                        editor.putString("EXPERIENCE", "");
                                    }
                                    // commit writes synchronously, so readers of default
                                    // preferences, such as sharedPref in this class, see the new
                                    // values at once.
                                    editor.commit();

                                }

                        }


                    } catch (Exception exception) {

                        // The loader may already have been hidden above; calling hideloader again
                        // only schedules another dismiss of the same dialog.
                        exception.printStackTrace();
                        Log.i("Resp Exception:", "" + exception.getMessage());
                        hideloader();
                        Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    // For HTTP error codes the toast shows the Response's toString, which includes
                    // the status code, instead of a server message.
                    hideloader();
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    try {
                        String resp = response.toString();
                        Toast.makeText(getContext(), "Error " + resp, Toast.LENGTH_LONG).show();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        hideloader();
                        Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

            }

            // Transport failures hide the loader and show the throwable's message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideloader();
                Log.i("Resp onFailure: ", "" + t.getMessage());
                Toast.makeText(getContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Returns the position of the first item whose text matches myString ignoring case, or 0 when
     * none matches. For example, items Graduate and Post Graduate with "post graduate" give 1,
     * while an unknown value gives 0 and selects the first item.
     */
    private int getIndex(Spinner spinner, String myString) {
        int val = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                val = i;
                break;
            }
        }
        return val;
    }

    // Vibrate Alert
    public void vibrate_alert(int time) {
        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(time);
    }

    /**
     * Loads the driver's profile and fills the form. Null fields mostly become empty text, but
     * empty salary values leave the current text alone. It remembers the loaded pincode, city and
     * state, then attaches the pincode watcher, and finally stores DL_TYPE in preferences.
     */
    public void driverprofile(String user_id) {
        Log.i("user_id: ", "" + user_id);
        showloader("Loading Please Wait..");


        String API_base = Utils.base_url;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_base)
                .build();

        // Uses another class's service interface with the same base URL and user-id path call.
        Driver_welcome_profile_card.Service service = retrofit.create(Driver_welcome_profile_card.Service.class);
        Call<ResponseBody> call = service.driverprofile(user_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        JSONObject response_obj = new JSONObject(resp);
                        Log.i("Resp obj: ", "" + response_obj);

                        hideloader();

                        // Error and warning replies only show the message; unlike the update flow,
                        // there is no vibration here.
                        if (response_obj.has("error")) {
                            String message = response_obj.getString("message");
                            Toast.makeText(getActivity()," "+ message, Toast.LENGTH_LONG).show();
                        }
                        else if (response_obj.has("warning")) {
                            String message = response_obj.getString("message");
                            Toast.makeText(getActivity(), " "+message, Toast.LENGTH_LONG).show();
                        }
                        else if (response_obj.has("data")) {
                            JSONObject data_obj = response_obj.getJSONObject("data");
                            // The salary is set only when present and non-empty; otherwise
                            // et_salary keeps whatever text it already has.
                            if (!data_obj.isNull("SALARY_AMOUNT")) {
                                if (!data_obj.getString("SALARY_AMOUNT").equals("")){
                                    et_salary.setText(""+data_obj.getString("SALARY_AMOUNT"));
                                }
                            }
                            // A null currency falls back to INR for both the label and currency;
                            // an empty string leaves both unchanged.
                            if (!data_obj.isNull("SALARY_CURRENCY")) {
                                if (!data_obj.getString("SALARY_CURRENCY").equals("")){
                                    et_currency.setText(""+data_obj.getString("SALARY_CURRENCY"));
                                }
                            }else{
                                et_currency.setText("INR");
                                currency = "INR";
                            }

                            // getString throws when IMAGE_PATH is absent, which jumps to the catch
                            // block and skips filling every field after this point.
                            String profile_photo = "" + data_obj.getString("IMAGE_PATH");
                            if (!profile_photo.equals("")) {
                                // Loads the photo with a half-size thumbnail first. On failure the
                                // loading drawable is shown, and returning false lets Glide carry
                                // on with its default handling.
                                Glide.with(getActivity()).load(profile_photo).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        img_profile.setImageResource(R.drawable.loading);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false lets Glide place the loaded image into
                                        // img_profile itself.
                                        return false;
                                    }
                                }).thumbnail(0.5f).into(img_profile);
                            } else {
                                img_profile.setImageResource(R.drawable.loading);
                            }
                            et_name.setText(Utils.field(data_obj, "NAME"));
                            et_dob.setText(Utils.field(data_obj, "DOB"));
                            et_email.setText(Utils.field(data_obj, "EMAIL"));
                            et_mobilenbr.setText(Utils.field(data_obj, "PHONE"));
                            if(data_obj.isNull("EXPERIENCE")){
                                et_exp.setText("");
                            }else{
                                et_exp.setText("" + data_obj.getString("EXPERIENCE"));
                            }
                            if(data_obj.isNull("ADDRESS")){
                                et_address.setText("");
                            }else{
                                et_address.setText("" + data_obj.getString("ADDRESS"));
                            }

                            if(data_obj.isNull("EXPERIENCE")){
                                et_exp.setText("");
                            }else{
                                et_exp.setText("" + data_obj.getString("EXPERIENCE"));
                            }

                            // City and state are shown and also remembered in api_city and
                            // api_state, so the watcher can restore them when the original pincode
                            // is typed again.
                            if (data_obj.isNull("CITY")) {
                                et_city.setText("");
                            } else {
                                et_city.setText("" + data_obj.getString("CITY"));
                                api_city= "" + data_obj.getString("CITY");
                            }
                            if (data_obj.isNull("STATE")) {
                                et_state.setText("");
                            } else {
                                et_state.setText("" + data_obj.getString("STATE"));
                                api_state = "" + data_obj.getString("STATE");
                            }
                            // A null PINCODE empties the field and leaves api_pincode as it was. A
                            // non-null one shows the city/state row and is remembered even when
                            // empty; in that case et_pincode is not set.
                            if (data_obj.isNull("PINCODE")){
                                et_pincode.setText("");
                            }else {
                                if (!data_obj.getString("PINCODE").equals("")){
                                    et_pincode.setText("" + data_obj.getString("PINCODE"));
                                }
                                api_pincode = ""+data_obj.getString("PINCODE");
                                ll_city_state.setVisibility(View.VISIBLE);
                            }



                            // Looks up city/state for a new 6-digit pincode; restores the loaded values when the original pincode is re-entered
                            pincode_textWatcher = new TextWatcher() {
                                // Only afterTextChanged does anything; the other two callbacks are
                                // required by TextWatcher and left empty.
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                    // An empty api_pincode means nothing was loaded, so any entry
                                    // of exactly six characters starts a lookup.
                                    if (api_pincode.equals("")) {
                                        // Offline: the connection dialog is shown, the row is
                                        // hidden and cleared, and no request is made.
                                        if (!Utils.isNetworkConnected(getActivity())) {
                                            Utils.conDialog(getActivity());
                                            ll_city_state.setVisibility(View.GONE);
                                            city_name.clear();
                                            state_name.clear();
                                            et_state.setText("");
                                            et_city.setText("");
                                        } else {
                                            // Exactly six characters start a lookup, so typing the
                                            // sixth digit sends the request, and deleting one
                                            // digit hides and clears the row. Each edit that
                                            // reaches length six, pastes included, sends a new
                                            // request.
                                            if (editable.length() == 6) {
                                                pincode(et_pincode.getText().toString());
                                            } else {
                                                ll_city_state.setVisibility(View.GONE);
                                                city_name.clear();
                                                state_name.clear();
                                                et_state.setText("");
                                                et_city.setText("");
                                            }
                                        }
                                    }else {
                                        // A value different from the loaded pincode follows the
                                        // same offline, six-character and clearing rules as above.
                                        if (!api_pincode.equals(et_pincode.getText().toString())){
                                            if (!Utils.isNetworkConnected(getActivity())) {
                                                Utils.conDialog(getActivity());
                                                ll_city_state.setVisibility(View.GONE);
                                                city_name.clear();
                                                state_name.clear();
                                                et_state.setText("");
                                                et_city.setText("");
                                            } else {
                                                if (editable.length() == 6) {
                                                    pincode(et_pincode.getText().toString());
                                                } else {
                                                    ll_city_state.setVisibility(View.GONE);
                                                    city_name.clear();
                                                    state_name.clear();
                                                    et_state.setText("");
                                                    et_city.setText("");
                                                }
                                            }
                                        }else {
                                            // Typing back the loaded pincode restores the loaded
                                            // city and state without any network call. For
                                            // example, deleting the last digit clears the row, and
                                            // retyping it restores the row.
                                            ll_city_state.setVisibility(View.VISIBLE);
                                            et_city.setText(api_city);
                                            et_state.setText(api_state);
                                        }
                                    }


                                }
                            };
                            // Attached after et_pincode was set above, so the profile's own
                            // pincode does not trigger a lookup.
                            et_pincode.addTextChangedListener(pincode_textWatcher);



                            if (data_obj.isNull("JOB_DESCRIPTION")) {
                                et_job_desc.setText("");
                            } else {
                                et_job_desc.setText("" + data_obj.getString("JOB_DESCRIPTION"));
                            }
                            // The spinner is preselected only when a qualification is present; an
                            // unmatched value lands on the first item via getIndex.
                            if(!data_obj.isNull("QUALIFICATION")) {
                                spinner_qualifications.setSelection(getIndex(spinner_qualifications, data_obj.getString("QUALIFICATION")));
                            }

                            // DL_TYPE is written through sharedPref's editor, as an empty string
                            // when null, and committed below with the spinner preselected to
                            // match.
                            editor = sharedPref.edit();
                            if(!data_obj.isNull("DL_TYPE")) {
                                spinner_dltype.setSelection(getIndex(spinner_dltype, data_obj.getString("DL_TYPE")));
                                editor.putString("DL_TYPE", data_obj.getString("DL_TYPE"));
                            }else{
                                editor.putString("DL_TYPE", "");
                            }


                            if(!data_obj.isNull("DL_TYPE")) {
                                spinner_dltype.setSelection(getIndex(spinner_dltype, data_obj.getString("DL_TYPE")));
                                editor.putString("DL_TYPE", data_obj.getString("DL_TYPE"));
                            }else{
                                editor.putString("DL_TYPE", "");
                            }
                            // Synchronous write, so the stored DL_TYPE is readable as soon as this
                            // returns.
                            editor.commit();

                        }


                    } catch (Exception exception) {

                        // Parse errors and absent keys read with getString land here; fields
                        // filled before the exception keep their new values.
                        exception.printStackTrace();
                        Log.i("Resp Exception:", "" + exception.getMessage());
                        hideloader();
                        Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    // HTTP error codes show the Response's toString, which includes the status
                    // code.
                    hideloader();
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    try {
                        String resp = response.toString();
                        Toast.makeText(getActivity(), "Error " + resp, Toast.LENGTH_LONG).show();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        hideloader();
                        Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

            }

            // Transport failures hide the loader and toast the throwable's message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideloader();
                Log.i("Resp onFailure: ", "" + t.getMessage());
                Toast.makeText(getActivity(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Creates a new progress dialog showing message and stores it in dialog_progress, replacing
     * the reference to any earlier dialog.
     */
    public void showloader(String message) {
        dialog_progress = new Dialog(getActivity());
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        // Not cancelable, so neither the back key nor an outside tap closes it; within this class
        // only hideloader dismisses it.
        dialog_progress.setCancelable(false);

        // The text is set after show(), once the content view's children are available for
        // findViewById.
        TextView tv_text = (TextView) dialog_progress.findViewById(R.id.tv_text);
        tv_text.setText(message);
    }

    /**
     * Dismisses dialog_progress 1200 ms later through a Handler on the calling thread's looper;
     * the network callbacks call it on the main thread. The field is read when the delay ends, so
     * a showloader within those 1.2 s means the newer dialog is the one dismissed.
     */
    public void hideloader() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_progress.dismiss();
            }
        }, 1200);

    }


}
