/*
 * Loads the signed-in employer's profile from the server into an edit form, lets the user change
 * it and posts the changes back, then swaps in the read-only profile fragment. onCreateView
 * inflates the layout and init binds every view, wires the listeners and starts the profile
 * request, in that order, because the listeners and the response handler use the bound fields.
 * After a profile with a "data" object arrives, a pincode watcher is attached; it looks up a
 * 6-digit pincode through pincode() and fills city and state suggestions from the result. The
 * watcher compares typed text with api_pincode, api_city and api_state, which are saved during
 * loading. The static city_name and state_name lists back the suggestion adapters, and showloader
 * and hideloader share dialog_progress.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.renrenix.xchange.driversxchange.DriverSection.main.KycActivity;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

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
 * Fragment whose view references are all assigned in init, so every other method assumes
 * onCreateView has already run.
 */
public class Employer_edit_profile extends Fragment {

    SharedPreferences sharedPreferences;
    /**
     * Empty string when no USER_ID is stored; the same value is used to fetch the profile and to
     * post the update.
     */
    String user_id;
    /**
     * A TextView, not an EditText: it is filled only by the year picker or by the loaded profile,
     * and its text is what the update posts as "established".
     */
    TextView et_update_employer_establishYear;
    Button update_kyc, button_update;
    View rootView;
    ScrollView employer_scrollview;
    CircleImageView et_update_employer_golimage;
    EditText et_update_employer_name, et_update_employer_contact, et_update_employer_email, et_update_employer_address, et_update_employer_pincode
            , et_update_employer_About, et_update_employer_addressLine2, et_update_employer_companyName;
    AutoCompleteTextView et_update_employer_city, et_update_employer_state;
    LinearLayout add_detail;
    ImageView cancell;
    /**
     * business_type is sent as the industry and stays empty until the spinner listener stores an
     * entry past position 0.
     */
    String currency = "INR", year_established = "", business_type = "";
    Dialog dialog_progress;
    ProgressBar progress_horizontal_pincode;
    /**
     * Hold the pincode, state and city from the last loaded profile; an empty api_pincode means
     * the profile had none, and the watcher then treats every edit as a new lookup.
     */
    String api_pincode = "", api_state = "", api_city = "";
    /**
     * Static, so they are shared by every instance of this fragment; each lookup clears and
     * refills them, and they back the city and state suggestion adapters.
     */
    public static ArrayList<String> city_name = new ArrayList<>();
    public static ArrayList<String> state_name = new ArrayList<>();
    Spinner spinner_business_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before init runs, because init looks up every view through it.
        rootView = inflater.inflate(R.layout.fragment_employer_profile, container, false);
        init();
        return rootView;
    }

    void init() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Stored under USER_ID by other screens; "" is the fallback when nothing was saved.
        user_id = sharedPreferences.getString("USER_ID", "");
        Log.i("USER_ID ", "" + user_id);
        spinner_business_type = rootView.findViewById(R.id.spinner_business_type);
        spinner_business_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, so choosing the first entry stores nothing and leaves any
                // earlier business_type in place.
                if (spinner_business_type.getSelectedItemPosition() > 0)
                    business_type = spinner_business_type.getSelectedItem() + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Every field bound here is used by onClicks and by the profile response handler, so these
        // lookups must finish before either runs.
        employer_scrollview = rootView.findViewById(R.id.employer_scrollview);
        cancell = rootView.findViewById(R.id.cancel3);
        update_kyc = rootView.findViewById(R.id.update_kyc);
        et_update_employer_golimage = rootView.findViewById(R.id.et_update_employer_golimage);
        add_detail = rootView.findViewById(R.id.add_detail);
        et_update_employer_name = rootView.findViewById(R.id.et_update_employer_name);
        et_update_employer_contact = rootView.findViewById(R.id.et_update_employer_contact);
        et_update_employer_email = rootView.findViewById(R.id.et_update_employer_email);
        et_update_employer_address = rootView.findViewById(R.id.et_update_employer_address);
        et_update_employer_addressLine2 = rootView.findViewById(R.id.et_update_employer_addressLine2);
        et_update_employer_companyName = rootView.findViewById(R.id.et_update_employer_companyName);
        et_update_employer_establishYear = rootView.findViewById(R.id.et_update_employer_establishYear);
        et_update_employer_city = rootView.findViewById(R.id.et_update_employer_city);
        et_update_employer_state = rootView.findViewById(R.id.et_update_employer_state);
        et_update_employer_pincode = rootView.findViewById(R.id.et_update_employer_pincode);
        et_update_employer_About = rootView.findViewById(R.id.et_update_employer_About);
        button_update = rootView.findViewById(R.id.button_update);
        // Listeners are wired before the request is enqueued, so the form already responds while
        // the profile is loading.
        onClicks();
        getProfileDetailsEmployer(user_id);
    }

    void onClicks() {
        et_update_employer_establishYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at year 2019 with month index 0; only the year it returns is
                // used.
                MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(Employer_edit_profile.this.getActivity(), new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // The text view and year_established both get the picked year, e.g.
                        // picking 1995 sets "1995" on each.
                        et_update_employer_establishYear.setText(Integer.toString(selectedYear));
                        year_established = selectedYear + "";
                    }
                }, 2019, 0);

                // Year-only mode limits the choice to 1800 through 2019 inclusive.
                builder.showYearOnly().setYearRange(1800, 2019);
                builder.build().show();
            }
        });
        cancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the form without posting anything; edits not yet sent are lost.
                callFragment();
            }
        });
        button_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name and then email are checked, in that order; the first empty one gets an
                // error and focus, and nothing is posted. A value of only spaces is not equal to
                // "" and passes.
                if (et_update_employer_name.getText().toString().equals("")) {
                    et_update_employer_name.setError("Name is Required!");
                    et_update_employer_name.setFocusable(true);
                    et_update_employer_name.requestFocus();
                } else if (et_update_employer_email.getText().toString().equals("")) {
                    et_update_employer_email.setError("Email Address is Required");
                    et_update_employer_email.setFocusable(true);
                    et_update_employer_email.requestFocus();
                } else {
                    // All other fields are sent as typed, including empty ones; language is fixed
                    // to "english", and established comes from the year text view.
                    updateEmployerProfile(user_id, et_update_employer_name.getText().toString(), et_update_employer_email.getText().toString(), "english", et_update_employer_address.getText().toString(), et_update_employer_addressLine2.getText().toString(), business_type, et_update_employer_establishYear.getText().toString(), et_update_employer_city.getText().toString(), et_update_employer_state.getText().toString(), et_update_employer_pincode.getText().toString(), et_update_employer_companyName.getText().toString());
                }
            }
        });
        update_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the KYC screen with KYC_Type set to "Employer" so that screen knows which
                // kind of account it is serving.
                Intent intent = new Intent(getActivity(), KycActivity.class);
                intent.putExtra("KYC_Type", "Employer");
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches post-office data for pincode s from Utils.pincode_url through KycActivity's Service;
     * it is called only from the pincode watcher once the field holds exactly 6 characters.
     */
    private void pincode(String s) {
        // getView() returns the view made in onCreateView, so this is the same layout rootView
        // points at.
        progress_horizontal_pincode = getView().findViewById(R.id.progress_horizontal_pincode);
        progress_horizontal_pincode.setVisibility(View.VISIBLE);
        // A new Retrofit instance per lookup with no converter, so the reply arrives as a raw
        // ResponseBody and is parsed by hand.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.pincode_url).build();
        KycActivity.Service service = retrofit.create(KycActivity.Service.class);
        Call<ResponseBody> stringCall = service.get_pincode_details(s);
        stringCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen before the lookup answered.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is kept in resp for both parsing
                        // and logging.
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("response", "" + resp);
                        // A reply with no "Status" key throws here and falls into the catch block,
                        // which resets city and state.
                        String status = jsonObject.getString("Status");
                        progress_horizontal_pincode.setVisibility(View.GONE);
                        if (status.equals("Success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("PostOffice");
                            // Clearing first means the adapters show only this lookup's entries,
                            // not those of an earlier pincode.
                            city_name.clear();
                            state_name.clear();
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // Each post office's Name becomes a city suggestion, e.g. a
                                    // reply with three offices gives three city choices.
                                    city_name.add(jsonObject1.getString("Name"));
                                }
                                JSONObject dataObj = jsonArray.getJSONObject(0);
                                // The state is taken only from the first post office, so
                                // state_name holds one entry.
                                state_name.add(dataObj.getString("State"));
                                // The adapters wrap the static lists, so a later clear of those
                                // lists also empties these suggestions.
                                ArrayAdapter<String> aa = new ArrayAdapter<String>(Employer_edit_profile.this.getActivity(), android.R.layout.simple_spinner_dropdown_item, city_name);
                                aa.setDropDownViewResource(R.layout.spinner_item);
                                et_update_employer_city.setAdapter(aa);

                                ArrayAdapter<String> aa2 = new ArrayAdapter<String>(Employer_edit_profile.this.getActivity(), android.R.layout.simple_spinner_dropdown_item, state_name);
                                aa2.setDropDownViewResource(R.layout.spinner_item);
                                et_update_employer_state.setAdapter(aa2);
                                et_update_employer_state.setVisibility(View.VISIBLE);
                                et_update_employer_city.setVisibility(View.VISIBLE);
                                et_update_employer_address.setVisibility(View.VISIBLE);
                                et_update_employer_addressLine2.setVisibility(View.VISIBLE);
                                // Both fields are prefilled with the first entries, e.g. city_name
                                // ["A", "B"] puts "A" in the city field.
                                et_update_employer_state.setText(state_name.get(0));
                                et_update_employer_city.setText(city_name.get(0));
                                et_update_employer_state.clearFocus();
                                // Scrolls to the bottom so the address fields just made visible
                                // come into view.
                                employer_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                            // Also reached when PostOffice is empty; the lists are then cleared
                            // but the city and state text keep what they held before.
                            add_detail.setVisibility(View.VISIBLE);
                            progress_horizontal_pincode.setVisibility(View.GONE);
                        } else {
                            // Any status other than "Success" empties both suggestions and both
                            // fields, leaving them visible for manual entry.
                            city_name.clear();
                            state_name.clear();
                            et_update_employer_state.setText("");
                            et_update_employer_city.setText("");
                            et_update_employer_state.setVisibility(View.VISIBLE);
                            et_update_employer_city.setVisibility(View.VISIBLE);
                            et_update_employer_address.setVisibility(View.VISIBLE);
                            et_update_employer_addressLine2.setVisibility(View.VISIBLE);
                            progress_horizontal_pincode.setVisibility(View.GONE);
                            add_detail.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // A parse failure resets city and state in the same way as an unsuccessful
                        // status.
                        e.printStackTrace();
                        progress_horizontal_pincode.setVisibility(View.GONE);
                        city_name.clear();
                        state_name.clear();
                        et_update_employer_state.setText("");
                        et_update_employer_city.setText("");
                        add_detail.setVisibility(View.VISIBLE);
                        et_update_employer_state.setVisibility(View.VISIBLE);
                        et_update_employer_city.setVisibility(View.VISIBLE);
                        et_update_employer_address.setVisibility(View.VISIBLE);
                        et_update_employer_addressLine2.setVisibility(View.VISIBLE);
                    }
                    // The pincode field's window is the one the keyboard types into, focused view or not.
                    ((InputMethodManager) Employer_edit_profile.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_update_employer_pincode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Logged before the isAdded check, so the message is recorded even when the screen
                // is gone.
                Log.i("ResponseBody", "" + t.getMessage());
                if (!isAdded()) {
                    return;
                }
                // On a network failure the suggestions and the city and state text are left as
                // they were.
                Toast.makeText(Employer_edit_profile.this.getActivity(), "Oops! Something went wrong!! Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                progress_horizontal_pincode.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the profile for user_id, fills every form field from the "data" object, and then
     * attaches the pincode watcher.
     */
    void getProfileDetailsEmployer(String user_id) {
        // The loader is shown before the request, and each response path that reaches the screen
        // calls hideloader.
        showloader("Loading Details..");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Employer_edit_profile.Service service = retrofit.create(Employer_edit_profile.Service.class);
        Call<ResponseBody> responseBodyCall = service.getemployerprofile(user_id);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen before the reply came.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        JSONObject obj = new JSONObject(resp);
                        Log.i("Resp obj: ", "" + obj);
                        // The loader is hidden before the fields are filled; hideloader's delay
                        // keeps it up for 1.2 seconds more.
                        hideloader();
                        // Without a "data" object only a toast is shown, the form stays blank and
                        // no pincode watcher is attached.
                        if (obj.has("data")) {
                            JSONObject data = obj.getJSONObject("data");
                            // isNull is true both for a missing key and for a JSON null, and
                            // either one leaves the field empty.
                            if (!data.isNull("NAME")) {
                                et_update_employer_name.setText(data.getString("NAME"));
                            } else
                                et_update_employer_name.setText("");
                            if (!data.isNull("COUNTRY_CODE")) {

                            }

                            if (!data.isNull("PHONE")) {
                                et_update_employer_contact.setText(data.getString("PHONE"));
                            } else
                                et_update_employer_contact.setText("");
                            if (!data.isNull("EMAIL")) {
                                et_update_employer_email.setText(data.getString("EMAIL"));
                            } else
                                et_update_employer_email.setText("");
                            if (!data.isNull("ADDRESS")) {
                                et_update_employer_address.setText(data.getString("ADDRESS"));
                            } else
                                et_update_employer_address.setText("");

                            // Glide loads the stored image URL into the round image, or the
                            // bundled logo when IMAGE_PATH is null or missing.
                            if (!data.isNull("IMAGE_PATH")) {
                                Glide.with(getActivity()).load(data.getString("IMAGE_PATH")).into(et_update_employer_golimage);
                            } else
                                Glide.with(getActivity()).load(R.drawable.logo).into(et_update_employer_golimage);

                            if (!data.isNull("ADDRESS_LINE_2")) {
                                et_update_employer_addressLine2.setText(data.getString("ADDRESS_LINE_2"));
                            } else
                                et_update_employer_addressLine2.setText("");
                            if (!data.isNull("COMPANY_NAME")) {
                                et_update_employer_companyName.setText(data.getString("COMPANY_NAME"));
                            } else
                                et_update_employer_companyName.setText("");
                            if (!data.isNull("ESTABLIS_YEAR")) {
                                et_update_employer_establishYear.setText(data.getString("ESTABLIS_YEAR"));
                            } else
                                et_update_employer_establishYear.setText("");




                            if (!data.isNull("INDUSTRY")) {
                                // INDUSTRY is matched against the spinner entries ignoring case;
                                // with no match getIndex returns 0 and the first entry is
                                // selected.
                                spinner_business_type.setSelection(getIndex(spinner_business_type, data.getString("INDUSTRY")));
                            }
                            if (!data.isNull("CITY")) {
                                // Any one of CITY, STATE or PINCODE being present reveals the
                                // address block.
                                add_detail.setVisibility(View.VISIBLE);
                                et_update_employer_city.setText(data.getString("CITY"));
                                // Saved so the watcher can restore this city if the saved pincode
                                // is typed back.
                                api_city = data.getString("CITY") + "";
                            } else
                                et_update_employer_city.setText("");
                            if (!data.isNull("STATE")) {
                                add_detail.setVisibility(View.VISIBLE);
                                et_update_employer_state.setText(data.getString("STATE"));
                                api_state = data.getString("STATE") + "";
                            } else
                                et_update_employer_state.setText("");
                            if (!data.isNull("PINCODE")) {
                                add_detail.setVisibility(View.VISIBLE);
                                et_update_employer_pincode.setText(data.getString("PINCODE"));
                                // The pincode text is set before the watcher below is attached, so
                                // filling the form does not start a lookup.
                                api_pincode = data.getString("PINCODE") + "";
                            } else
                                et_update_employer_pincode.setText("");
                            // Looks up city and state again when a new 6-digit pincode is entered;
                            // restores the saved values when the saved pincode is typed back.
                            et_update_employer_pincode.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    // The outer branch depends on whether the loaded profile had a
                                    // pincode.
                                    if (!api_pincode.equals("")) {
                                        if (!api_pincode.equals(et_update_employer_pincode.getText().toString())) {
                                            // Offline: the connection dialog is shown and city and
                                            // state are cleared instead of looked up.
                                            if (!Utils.isNetworkConnected(getActivity())) {
                                                Utils.conDialog(getActivity());
                                                add_detail.setVisibility(View.VISIBLE);
                                                et_update_employer_state.setVisibility(View.VISIBLE);
                                                et_update_employer_city.setVisibility(View.VISIBLE);
                                                city_name.clear();
                                                state_name.clear();
                                                et_update_employer_state.setText("");
                                                et_update_employer_city.setText("");
                                            } else {
                                                // Only a length of exactly 6 starts a lookup; typing
                                                // digits one by one fires it on the sixth, while 5
                                                // or 7 characters clear city and state.
                                                if (editable.length() == 6) {
                                                    pincode(et_update_employer_pincode.getText().toString());
                                                } else {
                                                    add_detail.setVisibility(View.VISIBLE);
                                                    et_update_employer_state.setVisibility(View.VISIBLE);
                                                    et_update_employer_city.setVisibility(View.VISIBLE);
                                                    city_name.clear();
                                                    state_name.clear();
                                                    et_update_employer_state.setText("");
                                                    et_update_employer_city.setText("");
                                                }
                                            }
                                        } else {
                                            // The typed pincode equals the saved one, so the saved
                                            // city and state come back without a network call.
                                            add_detail.setVisibility(View.VISIBLE);
                                            et_update_employer_state.setVisibility(View.VISIBLE);
                                            et_update_employer_city.setVisibility(View.VISIBLE);
                                            et_update_employer_city.setText(api_city);
                                            et_update_employer_state.setText(api_state);
                                        }
                                    } else {
                                        // With no saved pincode the same offline check and
                                        // 6-character rule apply, with no restore case.
                                        if (!Utils.isNetworkConnected(getActivity())) {
                                            Utils.conDialog(getActivity());
                                            add_detail.setVisibility(View.VISIBLE);
                                            et_update_employer_state.setVisibility(View.VISIBLE);
                                            et_update_employer_city.setVisibility(View.VISIBLE);
                                            city_name.clear();
                                            state_name.clear();
                                            et_update_employer_state.setText("");
                                            et_update_employer_city.setText("");
                                        } else {
                                            if (editable.length() == 6) {
                                                pincode(et_update_employer_pincode.getText().toString());
                                            } else {
                                                add_detail.setVisibility(View.VISIBLE);
                                                et_update_employer_state.setVisibility(View.VISIBLE);
                                                et_update_employer_city.setVisibility(View.VISIBLE);
                                                city_name.clear();
                                                state_name.clear();
                                                et_update_employer_state.setText("");
                                                et_update_employer_city.setText("");
                                            }
                                        }
                                    }
                                }
                            });


                            if (!data.isNull("ABOUT")) {
                                // ABOUT is filled after the watcher is attached; the watcher
                                // reacts only to the pincode field.
                                et_update_employer_About.setText(data.getString("ABOUT"));
                            } else
                                et_update_employer_About.setText("");
                        } else {
                            Toast.makeText(getActivity(), "No Data Available!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any parse or view error hides the loader and shows the exception
                        // message.
                        e.printStackTrace();
                        Log.i("Resp Exception: ", "" + e.getMessage());
                        hideloader();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    hideloader();
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    try {
                        // A non-2xx reply shows the response's toString, which carries the status
                        // code and request URL.
                        String resp = response.toString();
                        Toast.makeText(getContext(), "Error " + resp, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideloader();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure after the user has left is ignored, so no toast or view change touches
                // a detached fragment.
                if (!isAdded()) {
                    return;
                }
                hideloader();
                Log.i("Resp onFailure: ", "" + t.getMessage());
                Toast.makeText(getContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Scans the spinner entries in order and returns the first case-insensitive match, or 0 if
     * none matches or the spinner is empty; e.g. entries ["Select", "Transport"] with "transport"
     * give 1.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    void callFragment() {
        // Replaces whatever sits in container_employee with a new view-profile fragment; the
        // transaction is not added to the back stack, so Back does not return to this form.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_employee, new ViewEmployerProfileFregment());
        transaction.commit();
    }

    void updateEmployerProfile(String user_id, String name, String email, String language, String address, String address_line_2, String industry, String established, String city, String state, String pincode, String company) {
        showloader("Loading Please Wait..");

        // Built against Utils.base_url like the profile fetch, again with no converter.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Employer_edit_profile.Service service = retrofit.create(Employer_edit_profile.Service.class);
        Call<ResponseBody> responseBodyCall = service.updateprofileemployer(user_id, name, email, language, address,address_line_2,
                industry,established,city,state,pincode,company);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen before the reply came.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        JSONObject obj = new JSONObject(resp);
                        Log.i("Resp obj: ", "" + obj);
                        hideloader();
                        // The server's "message" is shown and the view fragment swapped in only
                        // when the body parses and has that key; otherwise the user stays on the
                        // form with an error toast.
                        Toast.makeText(getActivity(), "" + obj.getString("message"), Toast.LENGTH_SHORT).show();
                        callFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception: ", "" + e.getMessage());
                        hideloader();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Unlike a parse error, a non-2xx reply toasts the response description rather
                    // than an exception message.
                    hideloader();
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    try {
                        String resp = response.toString();
                        Toast.makeText(getContext(), "Error " + resp, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideloader();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The isAdded check comes before any UI work, as in the other callbacks.
                if (!isAdded()) {
                    return;
                }
                hideloader();
                Log.i("Resp onFailure: ", "" + t.getMessage());
                Toast.makeText(getContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog with the given text, replacing any earlier one.
     */
    public void showloader(String name) {
        // A new dialog is created on every call; the previous one, hidden or not, is dismissed
        // before its reference is replaced.
        if (dialog_progress != null) {
            dialog_progress.dismiss();
        }
        // getContext() is the fragment's host context; it must be non-null, so this is called only
        // while the fragment is attached.
        dialog_progress = new Dialog(getContext());
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        // The dialog is not cancelable, so only hideloader (or onDestroy) removes it.
        dialog_progress.setCancelable(false);
        // The text view with id tv_text comes from the dialog_progress layout set just above.
        TextView textView = dialog_progress.findViewById(R.id.tv_text);
        textView.setText(name);
    }

    /**
     * Hides rather than dismisses the dialog, 1.2 seconds later, on the looper of the calling
     * thread; the dialog object is kept until the next showloader or onDestroy dismisses it.
     */
    public void hideloader() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_progress.hide();
            }
        }, 1200);

    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the dialog is dismissed so its window does not outlive
        // the fragment.
        super.onDestroy();
        // A hidden loader still holds its window; it goes with this screen.
        if (dialog_progress != null) {
            dialog_progress.dismiss();
        }
    }
    /**
     * Retrofit endpoints relative to Utils.base_url; both send an Authkey header and return the
     * raw body for manual JSON parsing.
     */
    public interface Service {
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("updateprofile")
        Call<ResponseBody> updateprofileemployer(@Field("user_id") String id,
                                                 @Field("name") String name,
                                                 @Field("email") String email,
                                                 @Field("language") String language,
                                                 @Field("address") String address,
                                                 @Field("address_line_2") String address_line_2,
                                                 @Field("industry") String industry,
                                                 @Field("established") String established,
                                                 @Field("city") String city,
                                                 @Field("state") String state,
                                                 @Field("pincode") String pincode,
                                                 @Field("company") String company);


        /**
         * GET with the user id placed into the path segment named emplyer_id.
         */
        @Headers("Authkey:YOUR_AUTH_KEY")
        @GET("employerprofile/{emplyer_id}")
        Call<ResponseBody> getemployerprofile(@Path("emplyer_id") String emplyer_id);

    }
}
