/*
 * Runs a multi-step KYC form for either a driver or an employer, chosen by the "KYC_Type" intent
 * extra, and uploads everything at the end as one multipart request. onCreate binds views, greys
 * the step indicator, loads the saved profile through driverprofile, and then wires the step
 * buttons and the address edit and update links. Each step button checks only its own card and
 * opens the next one: Aadhar, then PAN, then DL for drivers or straight to Address for employers.
 * The Turn_* methods recolour the indicator as steps pass. Image taps record a slot number in
 * selected_img and go through the permission check to the cropper; onActivityResult saves the crop
 * and stores its path in the img_path_* field that Submit_final_KYC later reads. A pincode
 * TextWatcher, attached only after the profile loads, fills city and state through pincode.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverAddPost;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.Driver_welcome_profile_card;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.Employer_Welcome_Profile_Screen;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.google.android.material.snackbar.Snackbar;
import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * All view references and form state live in instance fields shared by the click listeners and the
 * network callbacks. Retrofit delivers those callbacks on the main thread, so they can touch the
 * views directly. The static city and state lists are the exception: they belong to the class, not
 * to one screen.
 */
public class KycActivity extends AppCompatActivity {

    /**
     * The six document image views. Each maps to one selected_img slot (1, 2, 3, 4, 6 and 7 in
     * declaration order except the address view, which is slot 4). Each one is disabled once the
     * server already holds that image.
     */
    ImageView img_aadhar_front, img_aadhar_back, img_pan_front, img_address, img_dl_front, img_dl_back;
    /**
     * ll_edit_address opens the re-submission alert and ll_UPDATE_address sends an address-only
     * update. ll_others holds the second proof spinner, which is shown only when the first spinner
     * is at position 4.
     */
    LinearLayout ll_edit_address, ll_UPDATE_address, ll_others;
    ImageView img_attach;
    /**
     * The three name fields are filled from the profile NAME and kept disabled. The number and
     * address fields are locked only when the server returns a value for them.
     */
    EditText et_aadhar_number, et_aadhar_name, et_pan_number, et_pan_name, et_dl_number, et_dl_name, et_fulladdress, et_fulladdress2, et_pincode;
    /**
     * City and state are AutoCompleteTextViews so the pincode lookup can offer its results as
     * suggestions while the user can still type other text.
     */
    AutoCompleteTextView et_city, et_state;
    CardView cv_aadhar, cv_pan, cv_address, cv_dl;
    Button btn_submit_aadhar, btn_submit_pan, btn_submit_dl, btn_submit_address;
    /**
     * tv_progress and circularFillableLoaders show the percentage. The header_* views double as
     * tap targets that switch cards once a step has been reached.
     */
    TextView tv_progress, header_tv_aadhar, header_tv_pan, header_tv_address, header_dl;
    CircularFillableLoaders circularFillableLoaders;
    /**
     * imgw_* circles and vw_* connector views form the step indicator; only the Turn_* methods
     * recolour them.
     */
    ImageView imgw_1, imgw_2, imgw_3, imgw_4_2, header_img_aadhar, header_img_pan, header_img_address, header_license;
    View vw_1, vw_2_1, vw_2_2, vw_3_1, vw_4_1, vw_4_3;
    /**
     * Copies of the server's KYC_DATA values, where an empty string means the server sent null or
     * omitted the key. The pincode watcher reads ADDRESS_PINCODE, ADDRESS_CITY and ADDRESS_STATE
     * to restore city and state when the saved pincode is typed again. Submit_final_KYC sends
     * ADDRESS_IMAGE_FRONT when no new address image was picked.
     */
    String AADHAR_NUMBER = "", AADHAR_NAME = "", AADHAR_IMAGE_FRONT = "", AADHAR_IMAGE_BACK = "",
            PAN_NUMBER = "", PAN_NAME = "", PAN_IMAGE_FRONT = "", PAN_IMAGE_BACK = "", ADDRESS_FULL = "",
            ADDRESS_PROOF_TYPE = "", ADDRESS_IMAGE_FRONT = "", ADDRESS_IMAGE_BACK = "",
            ADDRESS_STATE = "", ADDRESS_CITY = "", ADDRESS_PINCODE = "", UPDATED = "", VERIFIED = "", KYC_STATUS = "";
    /**
     * ll_dl and ll_dll are hidden for an Employer. ll_city_state appears only after a pincode
     * lookup, or when the saved pincode is typed again.
     */
    LinearLayout ll_dl, ll_dll, ll_city_state;
    /**
     * The default shared preferences, read for the "USER_ID" that is sent with both the profile
     * load and the KYC upload.
     */
    SharedPreferences sharedPref;
    /**
     * spinner_document picks the address proof type. Its position 4 reveals
     * spinner_other_document, and Submit_final_KYC uses that visibility to decide whether to join
     * both selections.
     */
    Spinner spinner_document, spinner_other_document;
    String api_state = "", api_city = "";
    /**
     * Filled by pincode() with one entry per post office name, and with the state of the first
     * post office. They are cleared whenever the pincode stops being six characters, the lookup
     * fails, or the device is offline. Being static, they outlive this activity and back the
     * adapters set on et_city and et_state.
     */
    public static ArrayList<String> city_name = new ArrayList<>();
    public static ArrayList<String> state_name = new ArrayList<>();
    /**
     * Cleared by pincode() when the lookup status is not "Success".
     */
    public static String state = "", city = "";
    /**
     * Each showloader, showloader_success or dialog_alert call builds a new Dialog and overwrites
     * the matching field, so later hide or dismiss calls reach only the newest dialog.
     */
    Dialog dialog_progress, dialog_success, dialog_alert;
    ImageView back_press;
    /**
     * Read once in inits. "Employer" hides the DL step and selects the employer endpoints; any
     * other value follows the driver path.
     */
    String KYC_Type = "";
   ScrollView scrollview;
   /**
    * Created and attached only inside the driverprofile success branch, so there are no pincode
    * lookups until a profile with "data" has loaded.
    */
   TextWatcher pincode_textWatcher;
   ProgressBar progress_horizontal_pincode;

 /**
  * Unlocks every address input and shows both the edit and update links. The confirm button in
  * dialog_alert calls this and then hides the edit link again, leaving only the update link.
  */
 public void SetAddressEnabled()
 {
     img_address.setEnabled(true);
     spinner_document.setEnabled(true);
     et_pincode.setEnabled(true);
     et_state.setEnabled(true);
     et_city.setEnabled(true);
     et_fulladdress.setEnabled(true);
     et_fulladdress2.setEnabled(true);

     ll_edit_address.setVisibility(View.VISIBLE);
     ll_UPDATE_address.setVisibility(View.VISIBLE);
 }

    /**
     * Locks the address inputs but leaves link visibility alone. driverprofile pairs it with
     * showing the edit link and hiding the update link for a KYC that is already submitted.
     */
    public void SetAddressDisabled()
    {

        img_address.setEnabled(false);
        spinner_document.setEnabled(false);
        et_pincode.setEnabled(false);
        et_state.setEnabled(false);
        et_city.setEnabled(false);
        et_fulladdress.setEnabled(false);
        et_fulladdress2.setEnabled(false);

    }


    /**
     * Shows a confirmation built from R.layout.dialog_alert with the given title and description.
     * Confirming unlocks the address card and turns the edit link into the update link. Cancelling
     * only closes the dialog, so the fields stay locked.
     */
    public void dialog_alert(String title, String desc) {
        dialog_alert = new Dialog(this);
        dialog_alert.setContentView(R.layout.dialog_alert);
        dialog_alert.show();
        // Not cancellable, so back or an outside tap cannot close it; the user has to pick one of
        // the two buttons.
        dialog_alert.setCancelable(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog_alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv_dial_subtitle = dialog_alert.findViewById(R.id.tv_dial_subtitle);
        tv_dial_subtitle.setText(title);
        TextView tv_dial_desc = dialog_alert.findViewById(R.id.tv_dial_desc);
        tv_dial_desc.setText(desc);
        Button btn = dialog_alert.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_alert.dismiss();
                SetAddressEnabled();
                // Anchored to ll_city_state, which is part of the address card now being edited.
                Snackbar snackbar = Snackbar.make(ll_city_state, "Now you can Edit the Address..", Snackbar.LENGTH_LONG); // Snackbar set duration
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dot_light_screen1));
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                snackbar.show();
                // SetAddressEnabled has just made both links visible. Hiding the edit link leaves
                // the update link as the only action, so the alert cannot be reopened mid-edit.
                ll_edit_address.setVisibility(View.GONE);

                ll_UPDATE_address.setVisibility(View.VISIBLE);


            } // onClick() ends
        }); // btn ends


        Button btn_cancel = dialog_alert.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_alert.dismiss();
            } // onClick() ends
        }); // btn ends

    } // dialog_alert() ends


    /**
     * Binds the pincode-related views and the two address links. It runs last in onCreate, after
     * driverprofile has queued its request. The profile callback writes to et_pincode, et_city and
     * et_state, and that works because the main-thread callback cannot run until onCreate has
     * returned.
     */
    private void init_pincode() {
        progress_horizontal_pincode = findViewById(R.id.progress_horizontal_pincode);
        scrollview = findViewById(R.id.scrollview);
        ll_city_state = findViewById(R.id.ll_city_state);
        et_pincode = findViewById(R.id.et_pincode);
        et_city = findViewById(R.id.et_city);
        et_state = findViewById(R.id.et_state);

        // The edit link only raises the alert; the unlocking itself happens in the alert's confirm
        // button.
        ll_edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert("KYC Re-submission Alert", "On Proceeding to Change, Your Details will be Re-verified.");
            }
        });


        // Runs the same five checks as btn_submit_address, in the same order. It then submits with
        // edit_address true, so only the address parts and user_id are sent.
        ll_UPDATE_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation shake = AnimationUtils.loadAnimation(KycActivity.this.getApplicationContext(), R.anim.error_shake);
                // The first empty field wins and stops the chain. For example, with both pincode
                // and state blank the user sees only "Enter PINCODE", and only the pincode field
                // shakes.
                if (et_pincode.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter PINCODE", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_pincode.startAnimation(shake);

                } else if (et_state.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter State", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_state.startAnimation(shake);
                } else if (et_city.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_city.startAnimation(shake);
                } else if (et_fulladdress.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Address Line 1", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_fulladdress.startAnimation(shake);
                } else if (et_fulladdress2.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Address Line 2", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_fulladdress2.startAnimation(shake);
                } else {
                    Turn_Green_address();
                    // USER_ID falls back to an empty string when the preference was never stored.
                    Submit_final_KYC(sharedPref.getString("USER_ID", ""), true);
                }
            }
        });
    }

    /**
     * Looks up a six-character pin by GETting it as a path segment under Utils.pincode_url,
     * showing the horizontal progress bar meanwhile. The reply is read as raw JSON. A "Status" of
     * "Success" with a non-empty "PostOffice" array fills the city suggestions from each entry's
     * "Name" and the state from the first entry's "State". Any other status or any parse error
     * clears the fields but still shows the city and state row, so the user can type them.
     */
    private void pincode(String pin) {
        progress_horizontal_pincode.setVisibility(View.VISIBLE);
        // No converter factory is needed because the interface method returns a raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.pincode_url).build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.get_pincode_details(pin);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String pincode_resp = "";
                        pincode_resp = response.body().string();
                        JSONObject resp_obj = new JSONObject(pincode_resp);
                        Log.i("response", "" + pincode_resp);
                        // getString throws if "Status" is absent, and a reply that is not a JSON
                        // object throws in the constructor. Both land in the catch block, which
                        // clears the fields.
                        String status = resp_obj.getString("Status");
                        progress_horizontal_pincode.setVisibility(View.GONE);
                        if (status.equals("Success")) {
                            JSONArray post_office = resp_obj.getJSONArray("PostOffice");
                            // Cleared before filling so suggestions from an earlier pincode do not
                            // mix with the new ones.
                            city_name.clear();
                            state_name.clear();
                            // A "Success" reply with an empty PostOffice array fills nothing. The
                            // city and state row and its text are then left as they were.
                            if (post_office.length() > 0) {
                                // For example, two post offices named "A" and "B" in state "S"
                                // give city_name ["A", "B"] and state_name ["S"]. et_city then
                                // shows "A" and et_state shows "S".
                                for (int x = 0; x < post_office.length(); x++) {
                                    JSONObject item = post_office.getJSONObject(x);
                                    city_name.add(item.getString("Name"));
                                }
                                // The state comes only from the first entry, so state_name holds
                                // exactly one value after a lookup with results.
                                JSONObject item = post_office.getJSONObject(0);
                                state_name.add(item.getString("State"));

                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, city_name);
                                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                                et_city.setAdapter(dataAdapter);

                                ArrayAdapter<String> dataAdapter_state = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, state_name);
                                dataAdapter_state.setDropDownViewResource(R.layout.spinner_item);
                                et_state.setAdapter(dataAdapter_state);
                                ll_city_state.setVisibility(View.VISIBLE);

                                // The first suggestion is written into each field so the form is
                                // complete without a pick. Clearing focus and scrolling to the
                                // bottom bring the revealed city and state row into view.
                                et_state.setText(state_name.get(0));
                                et_city.setText(city_name.get(0));
                                et_state.clearFocus();
                                scrollview.fullScroll(ScrollView.FOCUS_DOWN);

                            }
                            progress_horizontal_pincode.setVisibility(View.GONE);
                        } else {
                            city = "";
                            state = "";
                            city_name.clear();
                            state_name.clear();
                            et_state.setText("");
                            et_city.setText("");

                            ll_city_state.setVisibility(View.VISIBLE);
                            progress_horizontal_pincode.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progress_horizontal_pincode.setVisibility(View.GONE);
                        city_name.clear();
                        state_name.clear();
                        et_state.setText("");
                        et_city.setText("");
                        ll_city_state.setVisibility(View.VISIBLE);

                    }
                    // The keyboard is hidden after every 2xx reply, whether or not it parsed, so
                    // the revealed fields are not covered.
                    InputMethodManager imm = (InputMethodManager)
                            getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("ResponseBody", "" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong!! Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                progress_horizontal_pincode.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Binds most views and reads KYC_Type. It must run before anything that reads KYC_Type or
     * these view fields, which is why onCreate calls it first. Precondition: the starting intent
     * carries extras with a "KYC_Type" string; otherwise the equals call below throws.
     */
    private void inits() {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ll_edit_address = findViewById(R.id.ll_edit_address);
        ll_UPDATE_address = findViewById(R.id.ll_UPDATE_address);
        ll_others = findViewById(R.id.ll_others);
        img_attach = findViewById(R.id.img_attach);
        circularFillableLoaders = findViewById(R.id.circularFillableLoaders);
        tv_progress = findViewById(R.id.tv_progress);
        imgw_1 = findViewById(R.id.imgw_1);
        imgw_2 = findViewById(R.id.imgw_2);
        imgw_3 = findViewById(R.id.imgw_3);
        imgw_4_2 = findViewById(R.id.imgw_4_2);
        vw_1 = findViewById(R.id.vw_1);
        vw_2_1 = findViewById(R.id.vw_2_1);
        vw_2_2 = findViewById(R.id.vw_2_2);
        vw_3_1 = findViewById(R.id.vw_3_1);
        vw_4_1 = findViewById(R.id.vw_4_1);
        vw_4_3 = findViewById(R.id.vw_4_3);
        header_tv_pan = findViewById(R.id.header_tv_pan);
        header_tv_aadhar = findViewById(R.id.header_tv_aadhar);
        header_tv_address = findViewById(R.id.header_tv_address);
        header_dl = findViewById(R.id.header_dl);
        header_img_aadhar = findViewById(R.id.header_img_aadhar);
        header_img_pan = findViewById(R.id.header_img_pan);
        header_img_address = findViewById(R.id.header_img_address);
        header_license = findViewById(R.id.header_license);
        ll_dl = findViewById(R.id.ll_dl);
        ll_dll = findViewById(R.id.ll_dll);
        cv_aadhar = findViewById(R.id.cv_aadhar);
        cv_pan = findViewById(R.id.cv_pan);
        cv_address = findViewById(R.id.cv_address);
        cv_dl = findViewById(R.id.cv_dl);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        img_aadhar_front = findViewById(R.id.img_aadhar_front);
        img_aadhar_back = findViewById(R.id.img_aadhar_back);
        et_aadhar_number = findViewById(R.id.et_aadhar_number);
        et_aadhar_name = findViewById(R.id.et_aadhar_name);
        btn_submit_aadhar = findViewById(R.id.btn_submit_aadhar);
        img_pan_front = findViewById(R.id.img_pan_front);
        et_pan_number = findViewById(R.id.et_pan_number);
        et_pan_name = findViewById(R.id.et_pan_name);
        btn_submit_pan = findViewById(R.id.btn_submit_pan);
        img_dl_front = findViewById(R.id.img_dl_front);
        img_dl_back = findViewById(R.id.img_dl_back);
        et_dl_number = findViewById(R.id.et_dl_number);
        btn_submit_dl = findViewById(R.id.btn_submit_dl);
        et_dl_name = findViewById(R.id.et_dl_name);
        et_fulladdress = findViewById(R.id.et_fulladdress);
        et_fulladdress2 = findViewById(R.id.et_fulladdress2);
        img_address = findViewById(R.id.img_address);
        spinner_document = findViewById(R.id.spinner_document);
        spinner_other_document = findViewById(R.id.spinner_other_document);
        btn_submit_address = findViewById(R.id.btn_submit_address);
        KYC_Type = getIntent().getExtras().getString("KYC_Type");
        // For an Employer the DL header, the DL icon and both DL sections are hidden. A GONE view
        // gets no taps, so the DL header listeners wired later have no effect.
        if (KYC_Type.equals("Employer")) {
            header_license.setVisibility(View.GONE);
            header_dl.setVisibility(View.GONE);
            ll_dl.setVisibility(View.GONE);
            ll_dll.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the spinner, image, attach and step-button listeners. The step buttons share one
     * shake Animation loaded here. Nothing is sent from these handlers except the final address
     * button, which calls Submit_final_KYC.
     */
    private void OnClicks() {
        spinner_document.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // On selecting a spinner item

                if (pos == 4) {
                    spinner_other_document.setVisibility(View.VISIBLE);

                    ll_others.setVisibility(View.VISIBLE);
                } else {
                    spinner_other_document.setVisibility(View.GONE);
                    ll_others.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Opens DriverAddPost as a separate screen. No result comes back into this activity.
        img_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DriverAddPost.class);
                startActivity(intent);
            }
        });
        Animation shake = AnimationUtils.loadAnimation(KycActivity.this.getApplicationContext(), R.anim.error_shake);
        // Each image tap records its slot before opening the picker. onActivityResult and
        // setImageviewPath later read selected_img to decide which path field and which view to
        // update.
        img_aadhar_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_img = 1;
                // Below API 23 (M), permissions are granted at install, so the cropper opens
                // directly without AllowPermissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AllowPermissions();
                } else {
                    imagepickclick();
                }
            }
        });
        img_aadhar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_img = 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AllowPermissions();
                } else {
                    imagepickclick();
                }
            }
        });
        img_pan_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_img = 3;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AllowPermissions();
                } else {
                    imagepickclick();
                }
            }
        });
        img_dl_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_img = 6;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AllowPermissions();
                } else {
                    imagepickclick();
                }
            }
        });
        img_dl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_img = 7;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AllowPermissions();
                } else {
                    imagepickclick();
                }
            }
        });
        img_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_img = 4;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AllowPermissions();
                } else {
                    imagepickclick();
                }
            }
        });

        // Checks, in order, the two picked Aadhar image paths, the number and the name. The paths
        // are the local img_path_* fields that only onActivityResult fills, not the server image
        // URLs.
        btn_submit_aadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_path_AADHAR_IMAGE.equals("")) {
                    Toast.makeText(getApplicationContext(), "Upload Aadhar Front Image", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    img_aadhar_front.startAnimation(shake);
                } else if (img_path_AADHAR_IMAGE_BACK.equals("")) {
                    Toast.makeText(getApplicationContext(), "Upload Aadhar Back Image", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    img_aadhar_back.startAnimation(shake);
                } else if (et_aadhar_number.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Aadhar Card No", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_aadhar_number.startAnimation(shake);
                } else if (et_aadhar_name.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Aadhar Card Holder Name", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_aadhar_name.startAnimation(shake);
                } else {
                    // Passing moves to the PAN card and marks step one green. Nothing is uploaded
                    // here; all data goes in Submit_final_KYC.
                    Set_PAN_visible();
                    Turn_Green_Aadhar();

                }
            }
        });

        btn_submit_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compiled on every click from pan_pattern.
                Pattern validator_id = Pattern.compile(pan_pattern);
                if (img_path_PAN_IMAGE.equals("")) {
                    Toast.makeText(getApplicationContext(), "Upload PAN Image", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    img_pan_front.startAnimation(shake);
                } else if (et_pan_number.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter PAN Card No", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_pan_number.startAnimation(shake);
                } else if (!regex_matcher(validator_id, et_pan_number.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Invalid PAN number" + "", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_pan_number.startAnimation(shake);
                } else if (et_pan_name.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter PAN Card Holder Name", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_pan_name.startAnimation(shake);
                } else {
                    // An Employer skips the DL card and goes straight to the address card.
                    // Turn_Green_PAN runs in both cases.
                    if (KYC_Type.equals("Employer")) {
                        Set_Address_visible();
                    } else {
                        Set_DL_visible();
                    }
                    Turn_Green_PAN();

                }
            }
        });

        // Checks the two picked DL image paths and the DL number. The DL name is not checked
        // because driverprofile fills it and keeps it disabled.
        btn_submit_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_path_DL_IMAGE.equals("")) {
                    Toast.makeText(getApplicationContext(), "Upload DL Front Image", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    img_dl_front.startAnimation(shake);
                } else if (img_path_DL_IMAGE_BACK.equals("")) {
                    Toast.makeText(getApplicationContext(), "Upload DL Back Image", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    img_dl_back.startAnimation(shake);
                } else if (et_dl_number.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter DL No", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_dl_number.startAnimation(shake);
                } else {
                    Set_Address_visible();
                    Turn_Green_DL();
                }
            }
        });

        // The full submission: the same address checks as the update link, then Submit_final_KYC
        // with edit_address false, so every section's fields and picked images are sent.
        btn_submit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_pincode.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter PINCODE", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_pincode.startAnimation(shake);

                } else if (et_state.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter State", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_state.startAnimation(shake);
                } else if (et_city.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_city.startAnimation(shake);
                } else if (et_fulladdress.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Address Line 1", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_fulladdress.startAnimation(shake);
                } else if (et_fulladdress2.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Address Line 2", Toast.LENGTH_LONG).show();
                    vibrate_alert(500);
                    et_fulladdress2.startAnimation(shake);
                } else {
                    Turn_Green_address();
                    Submit_final_KYC(sharedPref.getString("USER_ID", ""), false);
                }
            }
        });
    }


    /**
     * Resets the indicator: label "0%" in blue, loader at 5, every circle and connector grey.
     * onCreate calls it before the profile loads, and driverprofile calls it again for "not_sub".
     */
    public void Turn_All_Grey() {
        tv_progress.setText("0%");
        circularFillableLoaders.setProgress(5);
        tv_progress.setTextColor(Color.parseColor("#3498DB"));
        imgw_1.setImageResource(R.drawable.circle_grey);
        imgw_2.setImageResource(R.drawable.circle_grey);
        imgw_3.setImageResource(R.drawable.circle_grey);
        imgw_4_2.setImageResource(R.drawable.circle_grey);

        vw_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        vw_2_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        vw_2_2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        vw_3_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        vw_4_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        vw_4_3.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));

    }

    /**
     * Aadhar step done: "25%", loader 25, only imgw_1 and vw_1 green.
     */
    public void Turn_Green_Aadhar() {
        tv_progress.setText("25%");
        circularFillableLoaders.setProgress(25);
        tv_progress.setTextColor(Color.parseColor("#3498DB"));
        imgw_1.setImageResource(R.drawable.circle_green);
        imgw_2.setImageResource(R.drawable.circle_grey);
        imgw_3.setImageResource(R.drawable.circle_grey);
        imgw_4_2.setImageResource(R.drawable.circle_grey);

        vw_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_2_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        vw_2_2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        vw_3_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        vw_4_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
        vw_4_3.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));
    }

    /**
     * DL step done: "75%", loader 75, everything green except imgw_3 and vw_3_1.
     */
    public void Turn_Green_DL() {
        tv_progress.setText("75%");
        circularFillableLoaders.setProgress(75);
        tv_progress.setTextColor(Color.parseColor("#3498DB"));
        imgw_1.setImageResource(R.drawable.circle_green);
        imgw_2.setImageResource(R.drawable.circle_green);
        imgw_4_2.setImageResource(R.drawable.circle_green);
        imgw_3.setImageResource(R.drawable.circle_grey);

        vw_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_2_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_2_2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_4_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_4_3.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_3_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_grey));


    }

    /**
     * PAN step done: "50%", loader 50. Circles imgw_1 and imgw_2 turn green while imgw_3 and
     * imgw_4_2 stay grey, and all six connectors turn green.
     */
    public void Turn_Green_PAN() {
        tv_progress.setText("50%");
        circularFillableLoaders.setProgress(50);
        tv_progress.setTextColor(Color.parseColor("#3498DB"));
        imgw_1.setImageResource(R.drawable.circle_green);
        imgw_2.setImageResource(R.drawable.circle_green);
        imgw_4_2.setImageResource(R.drawable.circle_grey);
        imgw_3.setImageResource(R.drawable.circle_grey);

        vw_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_2_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_2_2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_4_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_4_3.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_3_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
    }

    /**
     * Address step done: label "100%" in white, loader 90, and every circle and connector green.
     * driverprofile also uses it to show an already submitted KYC.
     */
    public void Turn_Green_address() {
        tv_progress.setText("100%");
        circularFillableLoaders.setProgress(90);
        tv_progress.setTextColor(Color.parseColor("#FFFFFF"));
        imgw_1.setImageResource(R.drawable.circle_green);
        imgw_2.setImageResource(R.drawable.circle_green);
        imgw_3.setImageResource(R.drawable.circle_green);
        imgw_4_2.setImageResource(R.drawable.circle_green);

        vw_4_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_4_3.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_2_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_2_2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));
        vw_3_1.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dgreen));


    }

    /**
     * Returns true when the pattern occurs anywhere in text, because find() looks for a matching
     * substring instead of requiring the whole input to match. For example, "ABCDE1234F" matches,
     * while "ABCD1234F" does not, since only four letters come before the digits.
     */
    private boolean regex_matcher(Pattern pattern, String text) {
        Matcher matchercard_id = pattern.matcher(text);
        return matchercard_id.find() && matchercard_id.group(0) != null;
    }

    /**
     * Five letters, four digits, then one letter, in either case.
     */
    final String pan_pattern = "(([A-Za-z]{5})([0-9]{4})([a-zA-Z]))";

    /**
     * Loads the profile for user_id from Utils.base_url, using the Service interface from the
     * welcome screen that matches KYC_Type. A reply with "data" fills and locks the three name
     * fields and sets the step UI from KYC_STATUS. It then copies each KYC_DATA value into a field
     * and input, locking inputs that already have server values. The pincode watcher is attached
     * last, so this method's own setText on et_pincode does not start a lookup.
     */
    public void driverprofile(String user_id) {

        Log.i("user_id: ", "" + user_id);
        showloader("Loading Please Wait..");

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Driver_welcome_profile_card.Service service = retrofit.create(Driver_welcome_profile_card.Service.class);
        // Both services are built from one Retrofit instance, but only the one matching KYC_Type
        // is called.
        Employer_Welcome_Profile_Screen.Service service_employer = retrofit.create(Employer_Welcome_Profile_Screen.Service.class);
        Call<ResponseBody> call;
        if (KYC_Type.equals("Employer")) {
            call = service_employer.driverprofile(user_id);
        } else {
            call = service.driverprofile(user_id);
        }
        call.enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String api_response = response.body().string();
                        JSONObject res = new JSONObject(api_response);
                        Log.i("Resp obj: ", "" + res);
                        // The loader is hidden before branching, so it closes for every reply that
                        // parsed as JSON.
                        hideloader();
                        // The server reports problems with an "error" or "warning" key and puts
                        // the text in "message". Only a reply without either key and with "data"
                        // updates the form.
                        if (res.has("error")) {
                            String errorMessage = res.getString("message");
                            Toast.makeText(getApplicationContext(), " " + errorMessage, Toast.LENGTH_LONG).show();
                        } else if (res.has("warning")) {
                            String errorMessage = res.getString("message");
                            Toast.makeText(getApplicationContext(), " " + errorMessage, Toast.LENGTH_LONG).show();
                        } else if (res.has("data")) {
                            JSONObject data = res.getJSONObject("data");
                            // All three holder names come from the profile "NAME" and are
                            // disabled, so the name sent for each document is the profile name.
                            et_aadhar_name.setText(data.getString("NAME"));
                            et_dl_name.setText(data.getString("NAME"));
                            et_pan_name.setText(data.getString("NAME"));

                            et_aadhar_name.setEnabled(false);
                            et_pan_name.setEnabled(false);
                            et_dl_name.setEnabled(false);
                            // "not_sub" greys the indicator and opens the address inputs with the
                            // submit button shown. "partial" only shows the submit button. Any
                            // other non-null status is treated as submitted: full green, every
                            // step button hidden, the edit link shown, the update link hidden, and
                            // the address locked. A null status becomes an empty string and
                            // changes no UI.
                            if (!data.isNull("KYC_STATUS")) {
                                KYC_STATUS = data.getString("KYC_STATUS");

                                if (KYC_STATUS.equals("not_sub")) {
                                    Turn_All_Grey();
                                    btn_submit_address.setVisibility(View.VISIBLE);
                                    img_address.setEnabled(true);
                                    spinner_document.setEnabled(true);
                                    et_pincode.setEnabled(true);
                                    et_state.setEnabled(true);
                                    et_city.setEnabled(true);
                                    et_fulladdress.setEnabled(true);
                                    et_fulladdress2.setEnabled(true);
                                } else if (KYC_STATUS.equals("partial")) {
                                    btn_submit_address.setVisibility(View.VISIBLE);
                                } else {
                                    Turn_Green_address();
                                    btn_submit_address.setVisibility(View.GONE);
                                    btn_submit_aadhar.setVisibility(View.GONE);
                                    btn_submit_pan.setVisibility(View.GONE);
                                    btn_submit_dl.setVisibility(View.GONE);
                                    ll_edit_address.setVisibility(View.VISIBLE);
                                    ll_UPDATE_address.setVisibility(View.GONE);
                                    SetAddressDisabled();
                                }
                            } else {
                                KYC_STATUS = "";
                            }
                            // Each KYC_DATA key follows one rule: a value is stored, shown and its
                            // input locked, while null empties the copy and leaves the input
                            // enabled.
                            if (data.has("KYC_DATA") && !data.isNull("KYC_DATA")) {
                                JSONObject KYC_DATA_Object = data.getJSONObject("KYC_DATA");

                                // JSONObject.isNull is also true for a key that is absent, so a
                                // missing key is handled the same as an explicit null.
                                if (!KYC_DATA_Object.isNull("AADHAR_NUMBER")) {
                                    AADHAR_NUMBER = KYC_DATA_Object.getString("AADHAR_NUMBER");
                                    et_aadhar_number.setText("" + AADHAR_NUMBER);
                                    et_aadhar_number.setEnabled(false);
                                } else {
                                    AADHAR_NUMBER = "";
                                    et_aadhar_number.setEnabled(true);
                                }
                                if (!KYC_DATA_Object.isNull("AADHAR_NAME")) {
                                    AADHAR_NAME = KYC_DATA_Object.getString("AADHAR_NAME");
                                } else {
                                    AADHAR_NAME = "";
                                }

                                // A stored image disables its view so it cannot be replaced. The
                                // view shows placeholder_docs while Picasso loads the URL. On a
                                // load error Picasso sets vect_upload, and then onError swaps in
                                // placeholder_docs, so placeholder_docs is what stays on screen.
                                if (!KYC_DATA_Object.isNull("AADHAR_IMAGE_FRONT")) {
                                    AADHAR_IMAGE_FRONT = KYC_DATA_Object.getString("AADHAR_IMAGE_FRONT");
                                    img_aadhar_front.setEnabled(false);
                                    img_aadhar_front.setImageResource(R.drawable.placeholder_docs);
                                    Picasso.with(getApplicationContext())
                                            .load(AADHAR_IMAGE_FRONT)
                                            .error(R.drawable.vect_upload)
                                            .into(img_aadhar_front, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onError() {
                                                    img_aadhar_front.setImageResource(R.drawable.placeholder_docs);
                                                }

                                                @Override
                                                public void onSuccess() {

                                                }
                                            });


                                } else {
                                    AADHAR_IMAGE_FRONT = "";
                                    img_aadhar_front.setEnabled(true);
                                }
                                // AADHAR_IMAGE_BACK

                                if (!KYC_DATA_Object.isNull("AADHAR_IMAGE_BACK")) {
                                    AADHAR_IMAGE_BACK = KYC_DATA_Object.getString("AADHAR_IMAGE_BACK");
                                    img_aadhar_back.setEnabled(false);
                                    img_aadhar_back.setImageResource(R.drawable.placeholder_docs);
                                    Picasso.with(getApplicationContext())
                                            .load(AADHAR_IMAGE_BACK)
                                            .error(R.drawable.vect_upload)
                                            .into(img_aadhar_back, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onError() {
                                                    img_aadhar_back.setImageResource(R.drawable.placeholder_docs);
                                                }

                                                @Override
                                                public void onSuccess() {

                                                }
                                            });
                                } else {
                                    img_aadhar_back.setEnabled(true);
                                    AADHAR_IMAGE_BACK = "";
                                }

                                if (!KYC_DATA_Object.isNull("PAN_NUMBER")) {
                                    PAN_NUMBER = KYC_DATA_Object.getString("PAN_NUMBER");
                                    et_pan_number.setText("" + PAN_NUMBER);
                                    et_pan_number.setEnabled(false);
                                } else {
                                    PAN_NUMBER = "";
                                    et_pan_number.setText("" + PAN_NUMBER);
                                    et_pan_number.setEnabled(true);
                                }
                                if (!KYC_DATA_Object.isNull("PAN_NAME")) {
                                    PAN_NAME = KYC_DATA_Object.getString("PAN_NAME");
                                } else {
                                    PAN_NAME = "";
                                }

                                if (!KYC_DATA_Object.isNull("PAN_IMAGE_FRONT")) {
                                    PAN_IMAGE_FRONT = KYC_DATA_Object.getString("PAN_IMAGE_FRONT");
                                    img_pan_front.setEnabled(false);
                                    img_pan_front.setImageResource(R.drawable.placeholder_docs);
                                    Picasso.with(getApplicationContext())
                                            .load(PAN_IMAGE_FRONT)
                                            .error(R.drawable.vect_upload)
                                            .into(img_pan_front, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onError() {
                                                    img_pan_front.setImageResource(R.drawable.placeholder_docs);
                                                }

                                                @Override
                                                public void onSuccess() {

                                                }
                                            });
                                } else {
                                    img_pan_front.setEnabled(true);
                                    PAN_IMAGE_FRONT = "";
                                }
                                if (!KYC_DATA_Object.isNull("PAN_IMAGE_BACK")) {
                                    PAN_IMAGE_BACK = KYC_DATA_Object.getString("PAN_IMAGE_BACK");
                                } else {
                                    PAN_IMAGE_BACK = "";
                                }

                                // A full address locks both address lines, even though
                                // ADDRESS_LINE_2 is handled separately below.
                                if (!KYC_DATA_Object.isNull("ADDRESS_FULL")) {
                                    ADDRESS_FULL = KYC_DATA_Object.getString("ADDRESS_FULL");
                                    et_fulladdress.setText("" + ADDRESS_FULL);
                                    et_fulladdress.setEnabled(false);
                                    et_fulladdress2.setEnabled(false);
                                } else {
                                    ADDRESS_FULL = "";
                                    et_fulladdress.setEnabled(true);
                                }
                                if (!KYC_DATA_Object.isNull("ADDRESS_LINE_2")) {
                                    et_fulladdress2.setText("" + KYC_DATA_Object.getString("ADDRESS_LINE_2"));
                                    et_fulladdress.setEnabled(false);
                                    et_fulladdress2.setEnabled(false);
                                }


                                if (!KYC_DATA_Object.isNull("ADDRESS_PROOF_TYPE")) {
                                    ADDRESS_PROOF_TYPE = KYC_DATA_Object.getString("ADDRESS_PROOF_TYPE");
                                } else {
                                    ADDRESS_PROOF_TYPE = "";
                                }
                                // When the server has an address image, its URL stays in
                                // ADDRESS_IMAGE_FRONT. Submit_final_KYC sends that URL as
                                // ADDRESS_ALTERNATE_IMAGE if no new address image is picked.
                                if (!KYC_DATA_Object.isNull("ADDRESS_IMAGE_FRONT")) {
                                    ADDRESS_IMAGE_FRONT = KYC_DATA_Object.getString("ADDRESS_IMAGE_FRONT");
                                    img_address.setEnabled(false);
                                    img_address.setImageResource(R.drawable.placeholder_docs);
                                    Picasso.with(getApplicationContext())
                                            .load(ADDRESS_IMAGE_FRONT)
                                            .error(R.drawable.vect_upload)
                                            .into(img_address, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onError() {
                                                    img_address.setImageResource(R.drawable.placeholder_docs);
                                                }

                                                @Override
                                                public void onSuccess() {

                                                }
                                            });
                                } else {
                                    img_address.setEnabled(true);
                                    ADDRESS_IMAGE_FRONT = "";
                                }

                                // A null city also clears the field text, unlike the address
                                // lines, which keep whatever they held.
                                if (!KYC_DATA_Object.isNull("ADDRESS_CITY")) {
                                    ADDRESS_CITY = KYC_DATA_Object.getString("ADDRESS_CITY");
                                    et_city.setText("" + ADDRESS_CITY);
                                    et_city.setEnabled(false);
                                } else {
                                    ADDRESS_CITY = "";
                                    et_city.setText("");

                                    et_city.setEnabled(true);
                                }

                                // DL values are kept only in locals, so none of them reach the
                                // string fields that Submit_final_KYC could reuse.
                                if (!KYC_DATA_Object.isNull("DL_IMAGE_BACK")) {
                                    String DL_IMAGE_BACK = KYC_DATA_Object.getString("DL_IMAGE_BACK");
                                    img_dl_back.setEnabled(false);
                                    img_dl_back.setImageResource(R.drawable.placeholder_docs);
                                    Picasso.with(getApplicationContext())
                                            .load(DL_IMAGE_BACK)
                                            .error(R.drawable.vect_upload)
                                            .into(img_dl_back, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onError() {
                                                    img_dl_back.setImageResource(R.drawable.placeholder_docs);
                                                }

                                                @Override
                                                public void onSuccess() {

                                                }
                                            });
                                } else {
                                    img_dl_back.setEnabled(true);
                                }
                                if (!KYC_DATA_Object.isNull("DL_IMAGE")) {
                                    String DL_IMAGE = KYC_DATA_Object.getString("DL_IMAGE");
                                    img_dl_front.setEnabled(false);
                                    img_dl_front.setImageResource(R.drawable.placeholder_docs);
                                    Picasso.with(getApplicationContext())
                                            .load(DL_IMAGE)
                                            .error(R.drawable.vect_upload)
                                            .into(img_dl_front, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onError() {
                                                    img_dl_front.setImageResource(R.drawable.placeholder_docs);
                                                }

                                                @Override
                                                public void onSuccess() {

                                                }
                                            });
                                } else {
                                    img_dl_front.setEnabled(true);
                                }
                                if (!KYC_DATA_Object.isNull("DL_NUMBER")) {
                                    String DL_NUMBER = KYC_DATA_Object.getString("DL_NUMBER");
                                    et_dl_number.setText("" + DL_NUMBER);
                                    et_dl_number.setEnabled(false);
                                } else {
                                    et_dl_number.setEnabled(true);
                                }
                                // et_dl_name ends up disabled in both branches, which matches the
                                // lock set earlier from the profile name.
                                if (!KYC_DATA_Object.isNull("DL_NAME")) {
                                    KYC_DATA_Object.getString("DL_NAME");
                                    et_dl_name.setEnabled(false);
                                } else {
                                    et_dl_name.setEnabled(false);
                                }

                                if (!KYC_DATA_Object.isNull("ADDRESS_STATE")) {
                                    ADDRESS_STATE = KYC_DATA_Object.getString("ADDRESS_STATE");

                                    et_state.setText("" + ADDRESS_STATE);
                                    et_state.setEnabled(false);
                                } else {
                                    ADDRESS_STATE = "";
                                    et_state.setEnabled(true);
                                }

                                if (!KYC_DATA_Object.isNull("ADDRESS_STATE")) {
                                    ADDRESS_STATE = KYC_DATA_Object.getString("ADDRESS_STATE");

                                    et_state.setText("" + ADDRESS_STATE);
                                    et_state.setEnabled(false);
                                } else {
                                    ADDRESS_STATE = "";
                                    et_state.setEnabled(true);
                                }

                                // ADDRESS_PINCODE is the value the watcher compares each edit
                                // against.
                                if (!KYC_DATA_Object.isNull("ADDRESS_PINCODE")) {
                                    ADDRESS_PINCODE = KYC_DATA_Object.getString("ADDRESS_PINCODE");

                                    et_pincode.setText("" + ADDRESS_PINCODE);
                                    et_pincode.setEnabled(false);
                                } else {
                                    ADDRESS_PINCODE = "";
                                    et_pincode.setEnabled(true);
                                }


                                if (!KYC_DATA_Object.isNull("ADDRESS_IMAGE_BACK")) {
                                    ADDRESS_IMAGE_BACK = KYC_DATA_Object.getString("ADDRESS_IMAGE_BACK");
                                } else {
                                    ADDRESS_IMAGE_BACK = "";
                                }
                                // UPDATED and VERIFIED are only stored; nothing in this screen
                                // reads them afterwards.
                                if (!KYC_DATA_Object.isNull("UPDATED")) {
                                    UPDATED = KYC_DATA_Object.getString("UPDATED");
                                } else {
                                    UPDATED = "";
                                }
                                if (!KYC_DATA_Object.isNull("VERIFIED")) {
                                    VERIFIED = KYC_DATA_Object.getString("VERIFIED");
                                } else {
                                    VERIFIED = "";
                                }
                            }

                            // Attached to et_pincode once the profile has loaded. All of the work
                            // happens in afterTextChanged.
                            pincode_textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Look up the pincode only when it differs from the one already saved

                                    if (ADDRESS_PINCODE.equals("")) {
                                        // Offline, no lookup happens whatever the length. A
                                        // connection dialog appears and city and state are hidden
                                        // and cleared.
                                        if (!Utils.isNetworkConnected(getApplicationContext())) {

                                            Utils.conDialog(getApplicationContext());
                                            ll_city_state.setVisibility(View.GONE);
                                            city_name.clear();
                                            state_name.clear();
                                            et_state.setText("");
                                            et_city.setText("");
                                        } else {

                                            if (s.length() == 6) {
                                                pincode(et_pincode.getText().toString());
                                            } else {
                                                ll_city_state.setVisibility(View.GONE);
                                                city_name.clear();
                                                state_name.clear();
                                                et_state.setText("");
                                                et_city.setText("");
                                            }

                                        }
                                    } else {
                                        // With a saved pincode, any different text follows the
                                        // same offline and six-character rules as above. Typing
                                        // the saved value again restores the saved city and state
                                        // without a network call. For example, with "123456"
                                        // saved, editing to "12345" clears the row, and returning
                                        // to "123456" refills it from ADDRESS_CITY and
                                        // ADDRESS_STATE.
                                        if (!ADDRESS_PINCODE.equals(et_pincode.getText().toString())) {
                                            if (!Utils.isNetworkConnected(getApplicationContext())) {

                                                Utils.conDialog(getApplicationContext());
                                                ll_city_state.setVisibility(View.GONE);
                                                city_name.clear();
                                                state_name.clear();
                                                et_state.setText("");
                                                et_city.setText("");
                                            } else {

                                                if (s.length() == 6) {
                                                    pincode(et_pincode.getText().toString());
                                                } else {
                                                    ll_city_state.setVisibility(View.GONE);
                                                    city_name.clear();
                                                    state_name.clear();
                                                    et_state.setText("");
                                                    et_city.setText("");
                                                }

                                            }
                                        } else {
                                            ll_city_state.setVisibility(View.VISIBLE);
                                            et_city.setText(ADDRESS_CITY);
                                            et_state.setText(ADDRESS_STATE);
                                        }
                                    }

                                }
                            };
                            // Added only after the saved pincode was written above, so loading the
                            // profile never triggers a lookup by itself.
                            et_pincode.addTextChangedListener(pincode_textWatcher);

                        }
                    } catch (Exception ex) {
                        // Covers JSON parse errors and getString on missing keys such as "message"
                        // or "NAME". The loader is hidden and the exception text is shown.
                        ex.printStackTrace();
                        Log.i("Resp Exception:", "" + ex.getMessage());
                        hideloader();
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-2xx reply only hides the loader and logs the code. The form keeps its
                    // defaults.
                    hideloader();
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                }
            }

            // Transport failures hide the loader and show the error text, and the form stays as
            // inits left it.
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideloader();
                Log.i("Resp onFailure: ", "" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /// Shows the loader...
    public void showloader(String msg) {

        // A fresh non-cancellable dialog on each call; the field points at the newest one. Callers
        // pair it with hideloader, which closes it after a delay.
        dialog_progress = new Dialog(this);
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        dialog_progress.setCancelable(false);
        TextView tv_text = dialog_progress.findViewById(R.id.tv_text);
        tv_text.setText("" + msg);
    }

    // Hide Loader
    public void hideloader() {
        // Hides dialog_progress 1200 ms later through a Handler on the calling thread's looper,
        // the main thread here. The dialog is hidden rather than dismissed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog_progress.hide();
            }
        }, 1200);
    }

    /**
     * Shows only the Aadhar card. Header listeners are not rewired here, so the headers keep
     * whatever the later steps enabled.
     */
    public void Set_Aadhar_visible() {
        cv_aadhar.setVisibility(View.VISIBLE);
        cv_pan.setVisibility(View.GONE);
        cv_address.setVisibility(View.GONE);
        cv_dl.setVisibility(View.GONE);
    }

    /**
     * Shows only the PAN card and makes the Aadhar and PAN headers tappable. Header taps are wired
     * only as steps are reached: PAN enables two headers, DL adds its own, and Address adds
     * address and DL. A later card therefore cannot be opened from the header before its step is
     * reached.
     */
    public void Set_PAN_visible() {
        cv_aadhar.setVisibility(View.GONE);
        cv_pan.setVisibility(View.VISIBLE);
        cv_address.setVisibility(View.GONE);
        cv_dl.setVisibility(View.GONE);
        header_tv_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_PAN_visible();
            }
        });
        header_img_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_PAN_visible();
            }
        });

        header_tv_aadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Aadhar_visible();
            }
        });
        header_img_aadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Aadhar_visible();
            }
        });
    }

    /**
     * Shows only the DL card and enables the Aadhar, PAN and DL headers. The address header is not
     * wired here, so it stays inactive until Set_Address_visible runs.
     */
    public void Set_DL_visible() {
        cv_aadhar.setVisibility(View.GONE);
        cv_pan.setVisibility(View.GONE);
        cv_address.setVisibility(View.GONE);
        cv_dl.setVisibility(View.VISIBLE);

        header_tv_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_PAN_visible();
            }
        });
        header_img_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_PAN_visible();
            }
        });

        header_tv_aadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Aadhar_visible();
            }
        });
        header_img_aadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Aadhar_visible();
            }
        });
        header_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_DL_visible();
            }
        });
        header_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_DL_visible();
            }
        });
    }

    /**
     * Shows only the address card and wires every header, including DL. For an Employer the DL
     * headers are GONE, so their listeners are never triggered.
     */
    public void Set_Address_visible() {
        cv_aadhar.setVisibility(View.GONE);
        cv_pan.setVisibility(View.GONE);
        cv_address.setVisibility(View.VISIBLE);
        cv_dl.setVisibility(View.GONE);
        header_tv_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_PAN_visible();
            }
        });
        header_img_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_PAN_visible();
            }
        });

        header_tv_aadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Aadhar_visible();
            }
        });
        header_img_aadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Aadhar_visible();
            }
        });
        header_tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Address_visible();
            }
        });
        header_img_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Address_visible();
            }
        });
        header_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_DL_visible();
            }
        });
        header_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_DL_visible();
            }
        });
    }


    /**
     * Collects whichever of write, read and camera are not yet granted. If any are missing, it
     * asks for them with request code 101, and onRequestPermissionsResult opens the picker once
     * all are granted. If none are missing, the picker opens at once.
     */
    private void AllowPermissions() {

        //list permission
        int permission_write = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_read = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission_camera = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);


        //list permissions
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permission_write != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permission_read != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permission_camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 101);
        } else {
            imagepickclick();
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 101);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 101 comes from AllowPermissions; any other code goes to the
        // superclass.
        switch (requestCode) {
            case 101: {
                // The first denied permission returns without opening the picker, so every
                // requested permission must be granted.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                        return;
                    }
                }
                // An interrupted request delivers empty arrays. This check keeps the picker from
                // opening in that case.
                if (permissions.length > 0) {
                    imagepickclick();
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }


    private String mCurrentPhotoPath;
    private String photo_name;
    Bitmap bitmap;

    /**
     * Starts the cropper with no source URI, so the library first asks the user for an image and
     * then crops it. The result arrives in onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void imagepickclick() {
        picUri = null;
        // start picker to get image for cropping and then use the image in cropping activity
        CropImage.activity(picUri).setAspectRatio(33, 21).start(this);
    }

    private Uri picUri;
    private final int PICK_IMAGE_REQUEST = 71;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the cropper's request code is handled; every other result just goes to the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
        // handle result of the cropping activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // RESULT_OK saves the crop; the error code clears the slot. Any other result code,
            // such as a cancel, leaves the slot's earlier path unchanged.
            if (resultCode == RESULT_OK) {
                try {
                    picUri = result.getUri();
                    // The cropped image is decoded to a Bitmap and rewritten as JPEG under
                    // files/dx with a name "Img" plus a random 0 to 9999 number. For example,
                    // nextInt returning 42 gives files/dx/Img42.jpg. saveFile deletes an existing
                    // file of that name before writing.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            result.getUri());
                    String filesDir = getApplicationContext().getFilesDir().toString();
                    File file = new File(filesDir + "/dx");
                    file.mkdirs();
                    String ranD = "Img" + new Random().nextInt(10000) + ".jpg";
                    mCurrentPhotoPath = filesDir + "/dx/" + ranD;
                    file = new File(file, ranD);
                    saveFile(bitmap, file);
                    File createdFile = new File(mCurrentPhotoPath);
                    Log.i("Name", "File" + createdFile.getName());
                    photo_name = createdFile.getName();
                    Log.i("converted_path", "" + createdFile.getPath());
                    // The saved path goes into the field for the current slot. That non-empty path
                    // is what the step validations and Submit_final_KYC check.
                    switch (selected_img) {

                        case 1:
                            img_path_AADHAR_IMAGE = "" + createdFile.getPath();
                            break;
                        case 2:
                            img_path_AADHAR_IMAGE_BACK = "" + createdFile.getPath();
                            break;
                        case 3:
                            img_path_PAN_IMAGE = "" + createdFile.getPath();
                            break;
                        case 4:
                            img_path_ADDRESS_IMAGE = "" + createdFile.getPath();
                            break;
                        case 6:
                            img_path_DL_IMAGE = "" + createdFile.getPath();

                            break;

                        case 7:
                            img_path_DL_IMAGE_BACK = "" + createdFile.getPath();
                            break;
                    }
                    // The preview uses the decoded bitmap in memory, not the JPEG just written.
                    setImageviewPath(bitmap);
                } catch (Exception e) {
                    // Any failure while decoding or saving empties the current slot's path, so the
                    // step check asks for the image again.
                    e.printStackTrace();
                    switch (selected_img) {

                        case 1:
                            img_path_AADHAR_IMAGE = "";
                            break;
                        case 2:
                            img_path_AADHAR_IMAGE_BACK = "";
                            break;
                        case 3:
                            img_path_PAN_IMAGE = "";
                            break;
                        case 4:
                            img_path_ADDRESS_IMAGE = "";
                            break;
                        case 6:
                            img_path_DL_IMAGE = "";
                            break;

                        case 7:
                            img_path_DL_IMAGE_BACK = "";
                            break;
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error shows the library's error text and empties the current slot's path.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                switch (selected_img) {

                    case 1:
                        img_path_AADHAR_IMAGE = "";
                        break;
                    case 2:
                        img_path_AADHAR_IMAGE_BACK = "";
                        break;
                    case 3:
                        img_path_PAN_IMAGE = "";
                        break;
                    case 4:
                        img_path_ADDRESS_IMAGE = "";
                        break;
                    case 6:
                        img_path_DL_IMAGE = "";
                        break;

                    case 7:
                        img_path_DL_IMAGE_BACK = "";
                        break;
                }
            }

        }

    }


    ///Tempts For Image Paths
    String img_path_AADHAR_IMAGE = "", img_path_AADHAR_IMAGE_BACK = "", img_path_PAN_IMAGE = "",
            img_path_PAN_IMAGE_BACK = "", img_path_DL_IMAGE = "", img_path_DL_IMAGE_BACK = "", img_path_ADDRESS_IMAGE = "",
            img_path_ADDRESS_IMAGE_BACK = "";
    // 1 aadhar front, 2 aadhar back, 3 pan, 4 address, 6 dl front, 7 dl back
    int selected_img = 1;

    /**
     * Puts the picked bitmap into the view for the current slot. The slot numbers match those in
     * onActivityResult; any other value shows nothing.
     */
    void setImageviewPath(Bitmap bitmap) {
        switch (selected_img) {

            case 1:
                img_aadhar_front.setImageBitmap(bitmap);

                break;
            case 2:
                img_aadhar_back.setImageBitmap(bitmap);
                break;
            case 3:
                img_pan_front.setImageBitmap(bitmap);
                break;
            case 4:
                img_address.setImageBitmap(bitmap);
                break;
            case 6:
                img_dl_front.setImageBitmap(bitmap);
                break;

            case 7:
                img_dl_back.setImageBitmap(bitmap);
                break;
        }
    }


    /**
     * Writes bm as JPEG at quality 60 into file, removing any existing file first. Exceptions are
     * printed and not rethrown, so the caller is not told about a failed write.
     */
    private void saveFile(Bitmap bm, File file) {
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the KYC form. The OkHttp client uses 60-second connect, read and write
     * timeouts and BASIC logging. user_id and the address parts are always sent. With edit_address
     * false, the Aadhar and PAN numbers and names are added, plus DL fields for a driver, and each
     * picked image is attached as a file part. The endpoint depends on KYC_Type, and a clean reply
     * opens the success dialog.
     */
    private void Submit_final_KYC(String user_id, boolean edit_address) {
        Log.i("user_idd :", "" + user_id);
        showloader("Uploading KYC \n Please Wait..");
        try {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.base_url)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // Kept in the updatekycdata field and rebuilt on every submission.
            updatekycdata = retrofit.create(Service.class);

            MultipartBody.Builder builder = new MultipartBody.Builder();

            // FORM type makes the body multipart/form-data, so text and file parts travel
            // together.
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("user_id", user_id);
            // When only the address is edited, the identity documents are not sent again
            if (!edit_address) {
                // DL text and images are added only on the driver path.
                if (!KYC_Type.equals("Employer")) {
                    builder.addFormDataPart("DL_NUMBER", et_dl_number.getText().toString());
                    builder.addFormDataPart("DL_NAME", et_pan_name.getText().toString());
                    Log.i("DL_NAME :", "" + et_pan_name.getText().toString());
                    Log.i("DL_NUMBER :", "" + et_dl_number.getText().toString());
                    Log.i("img_path_DL_IMAGE :", "" + img_path_DL_IMAGE);
                    // Image parts are added only for images picked in this session. An image the
                    // server already holds is simply left out.
                    if (!img_path_DL_IMAGE.equals("")) {
                        File photoo = new File(img_path_DL_IMAGE);
                        Log.i("sign_DL_IMAGE :", "" + photoo);
                        builder.addFormDataPart("DL_IMAGE", photoo.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photoo));
                    }
                    if (!img_path_DL_IMAGE_BACK.equals("")) {
                        File photoo = new File(img_path_DL_IMAGE_BACK);

                        builder.addFormDataPart("DL_IMAGE_BACK", photoo.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photoo));
                    }
                }
                if (!img_path_AADHAR_IMAGE.equals("")) {
                    File photoo = new File(img_path_AADHAR_IMAGE);

                    builder.addFormDataPart("AADHAR_IMAGE", photoo.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photoo));
                }
                if (!img_path_AADHAR_IMAGE_BACK.equals("")) {
                    File photoo = new File(img_path_AADHAR_IMAGE_BACK);
                    builder.addFormDataPart("AADHAR_IMAGE_BACK", photoo.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photoo));
                }

                if (!img_path_PAN_IMAGE.equals("")) {
                    File photoo = new File(img_path_PAN_IMAGE);
                    builder.addFormDataPart("PAN_IMAGE", photoo.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photoo));
                }

                if (!img_path_PAN_IMAGE_BACK.equals("")) {
                    File photoo = new File(img_path_PAN_IMAGE_BACK);

                    builder.addFormDataPart("PAN_IMAGE_BACK", photoo.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photoo));
                }
                // The numbers and names are always sent on a full submission, read straight from
                // the fields, including values the server returned.
                builder.addFormDataPart("AADHAR_NUMBER", et_aadhar_number.getText().toString());
                builder.addFormDataPart("AADHAR_NAME", et_aadhar_name.getText().toString());
                builder.addFormDataPart("PAN_NUMBER", et_pan_number.getText().toString());
                builder.addFormDataPart("PAN_NAME", et_pan_name.getText().toString());
            }

            builder.addFormDataPart("ADDRESS_FULL", et_fulladdress.getText().toString());
            builder.addFormDataPart("ADDRESS_LINE_2", et_fulladdress2.getText().toString());


            // With the second spinner showing, both selections are joined with a hyphen. For
            // example, "X" and "Y" are sent as "X-Y".
            if (spinner_other_document.getVisibility() == View.VISIBLE) {
                builder.addFormDataPart("ADDRESS_PROOF_TYPE", spinner_document.getSelectedItem() + "-" + spinner_other_document.getSelectedItem());
            } else {
                builder.addFormDataPart("ADDRESS_PROOF_TYPE", "" + spinner_document.getSelectedItem());
            }
            builder.addFormDataPart("kyc_state", "" + et_state.getText().toString());
            builder.addFormDataPart("kyc_city", "" + et_city.getText().toString());
            builder.addFormDataPart("kyc_pincode", "" + et_pincode.getText().toString());


            // A newly picked address image is sent as a file. Otherwise the server's existing
            // image URL is sent as the text field ADDRESS_ALTERNATE_IMAGE, which is empty when the
            // server had none.
            if (!img_path_ADDRESS_IMAGE.equals("")) {
                File photoo = new File(img_path_ADDRESS_IMAGE);
                builder.addFormDataPart("ADDRESS_IMAGE", photoo.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photoo));
            } else {
                builder.addFormDataPart("ADDRESS_ALTERNATE_IMAGE", "" + ADDRESS_IMAGE_FRONT);
            }


            if (!img_path_ADDRESS_IMAGE_BACK.equals("")) {
                File photoo = new File(img_path_ADDRESS_IMAGE_BACK);

                builder.addFormDataPart("ADDRESS_IMAGE_BACK", photoo.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), photoo));
            }


            RequestBody requestBody = builder.build();
            // The endpoint follows KYC_Type, matching the profile service chosen in driverprofile.
            if (KYC_Type.equals("Employer")) {
                call = updatekycdata.updatekycdataemployer(requestBody);
            } else {
                call = updatekycdata.updatekycdata(requestBody);
            }
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String kyc_response = "";
                            kyc_response = response.body().string();
                            JSONObject res = new JSONObject(kyc_response);
                            Log.i("Resp Success:", "" + res);
                            hideloader();
                            // The upload reply uses "error_message" for errors but "message" for
                            // warnings. Both vibrate and show the text without leaving the screen.
                            if (res.has("error")) {
                                vibrate_alert(500);
                                String errorMessage = res.getString("error_message");
                                Toast.makeText(getApplicationContext(), " " + errorMessage, Toast.LENGTH_LONG).show();
                            } else if (res.has("warning")) {
                                vibrate_alert(500);
                                String errorMessage = res.getString("message");
                                Toast.makeText(getApplicationContext(), " " + errorMessage, Toast.LENGTH_LONG).show();
                            } else {
                                String successMessage = res.getString("message");
                                // hideloader waits 1200 ms, so the progress dialog is usually
                                // still up here. Dismissing it first keeps it from covering the
                                // success dialog.
                                if (dialog_progress.isShowing()) {
                                    dialog_progress.dismiss();
                                    showloader_success("KYC Submitted", "Your KYC Details have been submitted successfully. You will be notified for any update on this");
                                } else {
                                    showloader_success("KYC Submitted", "Your KYC Details have been submitted successfully. You will be notified for any update on this");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("Resp Exc:", "" + e.getMessage() + " \n " + response);
                            hideloader();
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        // A non-2xx reply shows the HTTP status message, and the user stays on the
                        // form to retry.
                        Log.i("Resp error:", "" + response);
                        hideloader();
                        Toast.makeText(getApplicationContext(), "Error " + response.message(), Toast.LENGTH_LONG).show();
                    }

                }

                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.i("Resp onFail:", "" + t.getMessage());
                    hideloader();
                    Toast.makeText(getApplicationContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        } catch (Exception e) {
            // Covers exceptions thrown while building the client or the multipart body, before the
            // request is queued.
            Log.i("Resp ex ", "" + e.getMessage());
            hideloader();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Both are reassigned on each submission; call holds the request most recently queued.
     */
    Service updatekycdata;
    Call<ResponseBody> call;

    /**
     * The two POST methods are used with Utils.base_url, send a fixed Authkey header and take a
     * prebuilt raw body. get_pincode_details is used with a separate Retrofit on Utils.pincode_url
     * and puts the pin in as the whole relative path.
     */
    public interface Service {
        @Headers("Authkey:AUTH_KEY_PLACEHOLDER")
        @POST("updatekycdata")
        Call<ResponseBody> updatekycdata(@Body RequestBody bodyreq);

        @Headers("Authkey:AUTH_KEY_PLACEHOLDER")
        @POST("updatekycdataemployer")
        Call<ResponseBody> updatekycdataemployer(@Body RequestBody bodyreq);

        @GET("{pin}")
        Call<ResponseBody> get_pincode_details(@Path("pin") String pin);
    }


    /// Shows the loader...
    public void showloader_success(String header, String desc) {
        // Shows a non-cancellable success dialog. Its button opens the home screen that matches
        // KYC_Type and calls finish(), so back does not return to this form.
        dialog_success = new Dialog(this);
        dialog_success.setContentView(R.layout.dialog_success);
        dialog_success.show();
        dialog_success.setCancelable(false);
        dialog_success.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv_dial_subtitle = dialog_success.findViewById(R.id.tv_dial_subtitle);
        tv_dial_subtitle.setText(header);
        TextView tv_dial_desc = dialog_success.findViewById(R.id.tv_dial_desc);
        tv_dial_desc.setText(desc);
        Button btn = dialog_success.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_success.dismiss();
                if (KYC_Type.equals("Employer")) {
                    Intent intent = new Intent(getApplicationContext(), EmployerHomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), DriverHomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    // Hide Loader
    public void hideloader_success() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog_progress.hide();
            }
        }, 1200);
    }

    //Method to Shake the Device...
    public void vibrate_alert(int val) {
        // val is the vibration length in milliseconds; every validation failure here passes 500.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(val);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: inits must bind views and read KYC_Type before the profile request.
        // OnClicks and init_pincode run after the request is queued, but still before its
        // main-thread callback can fire.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);
        inits();
        Turn_All_Grey();
        // When offline, the profile is not loaded, so the pincode watcher is never attached on
        // this screen. A snackbar kept up for 8000 ms offers a shortcut to the wireless settings.
        if (Utils.isNetworkConnected(KycActivity.this)) {
            driverprofile(sharedPref.getString("USER_ID", ""));
        } else {
            Snackbar snackbar = Snackbar.make(et_aadhar_name, "Slow or No Connection", Snackbar.LENGTH_LONG); // Snackbar set duration
            snackbar.setDuration(8000).setAction("Check Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showSettings = new Intent(
                            Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(showSettings);
                }
            }).show();

        }

        OnClicks();

        back_press = findViewById(R.id.back_press);
        back_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow behaves exactly like the system back action.
                onBackPressed();
            }
        });
        // The pincode views and address links are bound last, once OnClicks has registered the
        // step buttons that read them only at tap time.
        init_pincode();
    }


}
