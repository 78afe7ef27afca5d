/*
 * Lets the user search for drivers or employers by keyword and lists the matches. A search is sent
 * when the screen opens, on every change of the driver/employer radio choice, and on every text
 * edit once the trimmed text is longer than one character. searchusers posts the keyword, parses
 * the JSON reply and fills the public static parallel lists, which SearchedUsersAdapter then reads
 * by row position. Four panels (progress, results, no-result, search hint) are switched so that
 * each show step makes one visible and hides the other three. The no-result panel also carries
 * error messages, with a button whose action is chosen per message.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverAddPost;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;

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
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SearchFilterActivity extends AppCompatActivity {

    /**
     * Holds the list of matching users; it gets a new adapter each time a reply leaves at least
     * one kept row.
     */
    RecyclerView recyclerView_common;
    /**
     * Bound in init_data_utils, which has to run before the first search because searchusers calls
     * show_progress at once and that uses ll_progress and the other panels.
     */
    LinearLayout ll_noresult, ll_yes_result, ll_progress, ll_search_key;
    EditText et_search;
    // The latest search sent; replies to earlier ones are ignored.
    Call<ResponseBody> call_search;

    //===============User Data=====================
    public static ArrayList<String> NAME = new ArrayList<>();
    /**
     * These lists, from NAME down, are parallel: index i of each holds one field of the same kept
     * user, and the adapter reads them all by its row position, so a row is added to every list or
     * to none.
     */
    public static ArrayList<String> PHONE = new ArrayList<>();
    public static ArrayList<String> EMAIL = new ArrayList<>();
    public static ArrayList<String> DOB = new ArrayList<>();
    public static ArrayList<String> ADDRESS = new ArrayList<>();
    public static ArrayList<String> ABOUT = new ArrayList<>();
    public static ArrayList<String> IMAGE_PATH = new ArrayList<>();
    /**
     * Its size is the adapter's row count.
     */
    public static ArrayList<String> ID = new ArrayList<>();
    /**
     * Per-row flag kept in step with the other lists; searchusers writes "0" for each kept row.
     */
    public static ArrayList<String> rQST_SENT = new ArrayList<>();
    public static ArrayList<String> EXPERIENCE = new ArrayList<>();
    public static ArrayList<String> DL_TYPE = new ArrayList<>();
    public static ArrayList<String> USER_ID = new ArrayList<>();
    /**
     * Holds each kept row's type, which the filter in searchusers makes equal to selected_type.
     */
    public static ArrayList<String> type = new ArrayList<>();
    //==============================================
    //==============Base image path=================
    public static String base_IMAGE_PATH = "";
    /**
     * Holds "driver" or "employer" and is compared with each result row's type field to decide
     * which rows are kept.
     */
    public static String selected_type = "driver";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);

        // Reset here because the field is static and would otherwise keep the last choice from an
        // earlier visit to this screen.
        selected_type = "driver";
        // Views must be bound before the first searchusers call below, since it switches panels
        // straight away.
        init_data_utils();
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_types);
        et_search = (EditText) findViewById(R.id.et_search);
        // Checked before the listener is attached, so this does not trigger a search; the explicit
        // call on the next line sends the first one with whatever text the field holds at start,
        // even if it is empty.
        radioGroup.check(R.id.rb_driver);
        searchusers("" + et_search.getText().toString());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The new choice is told apart by its label: a button whose text is exactly
                // "Driver" selects driver, and any other selects employer. Unlike typing, a change
                // here searches with the current text whatever its length.
                RadioButton rb_new = ((RadioButton) radioGroup.findViewById(i));

                if (rb_new.getText().equals("Driver")) {
                    selected_type = "driver";
                    searchusers("" + et_search.getText().toString());
                } else {
                    selected_type = "employer";
                    searchusers("" + et_search.getText().toString());
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Searches only when the trimmed text has at least two characters: "a" or " a "
                // sends nothing, while "ab" sends "ab"; the untrimmed text is what gets sent.
                // Shorter text leaves the current panel as it is.
                if (et_search.getText().toString().trim().length() > 1) {
                    // When offline, nothing is sent; the user gets a Snackbar plus the error
                    // panel.
                    if (Utils.isNetworkConnected(getApplicationContext())) {
                        searchusers("" + et_search.getText().toString());
                    } else {
                        // Shown for 8000 ms rather than the LENGTH_LONG default, with an action
                        // that opens the wireless settings screen.
                        Snackbar.make(ll_noresult, "Slow or No Connections", Snackbar.LENGTH_LONG)
                                .setDuration(8000) //8 seconds
                                .setAction("Check Settings", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent dialogIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                        startActivity(dialogIntent);
                                    }
                                }).show();

                        // Also switches to the no-result panel, whose visible button carries the
                        // Check_Settings action and so opens the same settings screen.
                        init_custom_norslt(
                                "Slow or No Internet :("
                                , "Check Settings or Try Back Later"
                                , "Check Settings or Try Back Later"
                                , true
                                , "Check_Settings");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Looks up the four panels and the list once per activity creation; the other methods use
     * these fields.
     */
    public void init_data_utils() {
        recyclerView_common = (RecyclerView) findViewById(R.id.recyclerView_common);
        ll_search_key = (LinearLayout) findViewById(R.id.ll_search_key);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        ll_noresult = (LinearLayout) findViewById(R.id.ll_noresult);
        ll_yes_result = (LinearLayout) findViewById(R.id.ll_yes_result);
    }

    /**
     * Reuses the no-result panel for both empty results and errors: it shows that panel, hides the
     * other three, fills in the title, description and button text, and sets what the button does.
     * Each call replaces the button's earlier click listener.
     */
    public void init_custom_norslt(String title, String description, String butn_txt, boolean showbuttn, final String btn_action) {
        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.VISIBLE);
        ll_search_key.setVisibility(View.GONE);

        TextView tv_title_norslt = (TextView) findViewById(R.id.tv_title_norslt);
        TextView tv_desc_norslt = (TextView) findViewById(R.id.tv_desc_norslt);
        Button btn_norslt = (Button) findViewById(R.id.btn_norslt);

        tv_title_norslt.setText("" + title);
        tv_desc_norslt.setText("" + description);
        btn_norslt.setText("" + butn_txt);

        btn_norslt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // close_app finishes this activity and then ends the whole process, Check_Settings
                // opens wireless settings, and any other action string opens DriverAddPost.
                if (btn_action.equals("close_app")) {
                    finish();
                    System.exit(0);
                } else if (btn_action.equals("Check_Settings")) {
                    Intent dialogIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(dialogIntent);
                } else {
                    startActivity(new Intent(getApplicationContext(), DriverAddPost.class));
                }
            }
        });
        // The listener is set even when the button is hidden, as in show_nodata, so the action
        // only takes effect when showbuttn is true.
        if (showbuttn) {
            btn_norslt.setVisibility(View.VISIBLE);
        } else {
            btn_norslt.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the shimmer loading effect and shows the progress panel; each search begins here, so
     * the panel stays until that search's reply switches it.
     */
    public void show_progress() {
        ShimmerFrameLayout shimmerFrameLayout =
                (ShimmerFrameLayout) findViewById(R.id.shimmer_view);
        shimmerFrameLayout.startShimmer();
        ll_progress.setVisibility(View.VISIBLE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);
        ll_search_key.setVisibility(View.GONE);
    }

    public void show_yesdata() {
        // Posted with zero delay on the calling thread's looper, so the switch happens after the
        // current callback returns; by then the adapter set in the same callback is already
        // attached.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ll_progress.setVisibility(View.GONE);
                ll_yes_result.setVisibility(View.VISIBLE);
                ll_noresult.setVisibility(View.GONE);
                ll_search_key.setVisibility(View.GONE);

            }
        }, 0);
    }

    public void show_nodata() {
        // Waits 200 ms before showing the panel. The button is passed as hidden, so only the title
        // and description appear.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                init_custom_norslt(
                        "Oops!! No Result Found :("
                        , "You can try searching anything else"
                        , "Add Your Post"
                        , false
                        , "intent_add_post");
            }
        }, 200);
    }

    /**
     * Called with 500 ms when the server reply reports an error or a warning.
     */
    public void vibrate_alert(int time_in_millisec) {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for the given milliseconds
        v.vibrate(time_in_millisec);
    }

    //=================Retrofit Processing===========================
    public interface Service {
        /**
         * A form-encoded POST to the searchusers path under Utils.base_url, sending the keyword as
         * a single field named keyword, with a fixed Authkey header. The reply is kept as a raw
         * body and parsed by hand.
         */
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("searchusers")
        Call<ResponseBody> searchusers(@Field("keyword") String keyword);
    }

    /*
    * Send Request
    * */
    public void searchusers(String keyword) {
        // Each call builds a new Retrofit client and enqueues a new request. Earlier requests are
        // not cancelled, but only the reply to the latest one is shown.
        show_progress();
        // No converter factory is added; Retrofit's built-in converters are enough because the
        // Service method only uses a ResponseBody reply and String form fields.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(Utils.base_url);
        Retrofit retrofit = builder.build();
        Service Service = retrofit.create(Service.class);
        Call<ResponseBody> call = Service.searchusers(keyword);
        // Stored before enqueue so that both callbacks can compare against it; a later search
        // overwrites it, which turns this call's reply into a no-op.
        call_search = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The comparison is by object identity, so a stale reply neither switches panels
                // nor touches the static lists.
                if (call != call_search) return;
                // isSuccessful covers HTTP codes 200 to 299; any other code goes to the final else
                // branch.
                if (response.isSuccessful()) {
                    try {
                        // string() reads and consumes the body. Any exception from here on, such
                        // as a body that is not a JSON object or an error reply without
                        // error_message, lands in the catch below and shows the generic error with
                        // the HTTP code.
                        String content = response.body().string();
                        JSONObject jsonobject = new JSONObject(content);
                        Log.i("Resp success: ", "" + jsonobject);
                        // An error key is checked first, then warning. Both vibrate and offer only
                        // an Exit button that closes the app; the error case reads error_message
                        // and the warning case reads message.
                        if (jsonobject.has("error")) {
                            vibrate_alert(500);
                            String error_msg = jsonobject.getString("error_message");
                            init_custom_norslt(
                                    "An unexpected error has occured."
                                    , "Error: " + error_msg
                                    , "Exit"
                                    , true
                                    , "close_app");
                        } else if (jsonobject.has("warning")) {
                            vibrate_alert(500);
                            String error_msg = jsonobject.getString("message");
                            init_custom_norslt(
                                    "An unexpected error has occured.."
                                    , "Error: " + error_msg
                                    , "Exit"
                                    , true
                                    , "close_app");
                        } else {
                            // Set before the data array is checked, so it changes even when no
                            // rows are kept.
                            if (!jsonobject.isNull("IMAGE_PATH")) {
                                base_IMAGE_PATH = jsonobject.optString("IMAGE_PATH");
                            } else {
                                base_IMAGE_PATH = "";
                            }
                            // The previous rows are cleared only when data has at least one entry;
                            // with an empty array the lists keep the last results while the
                            // no-result panel is shown.
                            JSONArray myarray = jsonobject.optJSONArray("data");
                            if (myarray.length() > 0) {
                                //===Clear previous results====
                                NAME.clear();
                                PHONE.clear();
                                EMAIL.clear();
                                DOB.clear();
                                ADDRESS.clear();
                                ABOUT.clear();
                                IMAGE_PATH.clear();
                                ID.clear();
                                rQST_SENT.clear();
                                EXPERIENCE.clear();
                                DL_TYPE.clear();
                                USER_ID.clear();
                                type.clear();
                                //==========End====
                                for (int i = 0; i < myarray.length(); i++) {
                                    JSONObject obj = null;
                                    obj = myarray.optJSONObject(i);
                                    //=====================================================
                                    if (!obj.isNull("NAME") && selected_type.equals(obj.optString("type"))) {
                                        NAME.add(obj.optString("NAME"));
                                    } else {
                                        // A row without NAME, or of the type not selected, is
                                        // skipped before anything else is added, so all lists keep
                                        // the same length. Every other field falls back to "".
                                        continue;
                                    }
                                    // isNull is true both for a missing key and for a JSON null,
                                    // so either case stores "".
                                    if (!obj.isNull("PHONE")) {
                                        PHONE.add(obj.optString("PHONE"));
                                    } else {
                                        PHONE.add("");
                                    }
                                    if (!obj.isNull("EMAIL")) {
                                        EMAIL.add(obj.optString("EMAIL"));
                                    } else {
                                        EMAIL.add("");
                                    }
                                    if (!obj.isNull("EXPERIENCE")) {
                                        EXPERIENCE.add(obj.optString("EXPERIENCE"));
                                    } else {
                                        EXPERIENCE.add("");
                                    }
                                    if (!obj.isNull("DL_TYPE")) {
                                        DL_TYPE.add(obj.optString("DL_TYPE"));
                                    } else {
                                        DL_TYPE.add("");
                                    }
                                    if (!obj.isNull("DOB")) {
                                        DOB.add(obj.optString("DOB"));
                                    } else {
                                        DOB.add("");
                                    }
                                    if (!obj.isNull("ADDRESS")) {
                                        ADDRESS.add(obj.optString("ADDRESS"));
                                    } else {
                                        ADDRESS.add("");
                                    }
                                    if (!obj.isNull("ABOUT")) {
                                        ABOUT.add(obj.optString("ABOUT"));
                                    } else {
                                        ABOUT.add("");
                                    }
                                    if (!obj.isNull("IMAGE_PATH")) {
                                        IMAGE_PATH.add(obj.optString("IMAGE_PATH"));
                                    } else {
                                        IMAGE_PATH.add("");
                                    }
                                    if (!obj.isNull("ID")) {
                                        ID.add(obj.optString("ID"));
                                    } else {
                                        ID.add("");
                                    }
                                    if (!obj.isNull("USER_ID")) {
                                        USER_ID.add(obj.optString("USER_ID"));
                                    } else {
                                        USER_ID.add("");
                                    }
                                    if (!obj.isNull("type")) {
                                        type.add(obj.optString("type"));
                                    } else {
                                        type.add("");
                                    }
                                    rQST_SENT.add("0");
                                }
                                // NAME grows only for kept rows, so an empty NAME here means every
                                // row was filtered out or lacked NAME; the no-result panel is then
                                // shown even though the server sent rows.
                                if (NAME.isEmpty()) {
                                    show_nodata();
                                } else {
                                    // The panel switch inside show_yesdata is posted, while the
                                    // adapter is attached synchronously on the next line, so the
                                    // list is ready when the results panel appears.
                                    show_yesdata();
                                    setup_findnewnetworksAdapter();
                                }
                            } else {
                                show_nodata();
                            }
                        }
                    } catch (Exception e) {
                        // The description shows the HTTP code of an otherwise successful reply,
                        // for example "Error: 200" when the body could not be parsed.
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                        init_custom_norslt(
                                "An unexpected error has occured."
                                , " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code()
                                , "Exit"
                                , true
                                , "close_app");
                    }
                } else {
                    // 401 gets its own wording; like every error in this method, its only button
                    // is Exit, which closes the app.
                    if (response.code() == 401) {
                        init_custom_norslt(
                                "Aww Snap. Error Code: 401. Please Try again later"
                                , "You can try back Later"
                                , "Exit"
                                , true
                                , "close_app");
                        Log.i("Resp Exc 404: ", "" + response.code());
                    } else {
                        // Any other non-2xx code is shown in the description, e.g. a 500 reply
                        // ends it with "Error: 500".
                        Log.i("Resp Exc: ", "" + response.code());
                        init_custom_norslt(
                                "An unexpected error has occured.."
                                , " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code()
                                , "Exit"
                                , true
                                , "close_app");

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP reply was obtained, such as on a connection failure, or
                // when the request or its reply could not be processed. A stale call is ignored
                // here in the same way as in onResponse.
                if (call != call_search) return;
                Log.i("Resp onFailure: ", "" + t.getMessage());
                init_custom_norslt(
                        "Something went wrong at server!"
                        , " We're working to fix it soon. \n You can Try again later \n Error: " + t.getMessage()
                        , "Exit"
                        , true
                        , "close_app");
            }
        });
    }

    //=========================Setup RecyclerView of Users===================
    private void setup_findnewnetworksAdapter() {
        // Builds a new SearchedUsersAdapter on every call. The adapter keeps no copy of the rows
        // and reads the static lists by position when binding, so what searchusers just filled is
        // what it shows.
        recyclerView_common.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView_common.setVisibility(View.VISIBLE);
        // Replaces the LinearLayoutManager set just before; a one-column grid lays the rows out as
        // a vertical list.
        recyclerView_common.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        LinearLayoutManager performance =
                new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter is given the application context, so every screen it starts needs
        // FLAG_ACTIVITY_NEW_TASK.
        recyclerView_common.setAdapter(
                new SearchedUsersAdapter(getApplicationContext()));
    }

}
