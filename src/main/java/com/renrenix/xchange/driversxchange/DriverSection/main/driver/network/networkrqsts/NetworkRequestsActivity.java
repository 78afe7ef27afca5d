/*
 * Loads and shows the signed-in driver's incoming network requests. onCreate binds the views, then
 * networkrequests shows a shimmer placeholder and posts to networkrequests/{user_id} with the
 * USER_ID saved in default preferences. On a good reply it parses the JSON "data" array into nine
 * parallel static lists and attaches a two-column adapter. The screen switches between three
 * panels (progress, results and no-result), and only one is visible at a time. An error or warning
 * key, a parse exception, a non-2xx status or a transport failure all lead to the no-result panel
 * with an Exit button that ends the app.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.networkrqsts;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverAddPost;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.facebook.shimmer.ShimmerFrameLayout;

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
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class NetworkRequestsActivity extends AppCompatActivity{
    /**
     * Three panels that the show_* helpers and init_custom_norslt toggle so that exactly one is
     * visible.
     */
    LinearLayout ll_yes_result, ll_progress, ll_noresult;
    RecyclerView recyclerView_common;
    /**
     * Default shared preferences; the USER_ID key read here picks whose requests are fetched.
     */
    SharedPreferences sharedPref;
    Button backk;
    ProgressBar prog_bar;
    ImageView img, addd;
    CircleImageView im;
    TextView tv_po;

    Button img_send_comment,report,report1;
    String feed_id = "";
    EditText et_add_comment;

    ImageButton lik,lik2,dislik,comnt;
    Dialog dialog_progress;

    /**
     * Parallel lists: index i of every list describes the same request. They are public static, so
     * they live beyond this activity instance and stay visible to other classes.
     */
    public static ArrayList<String> NAME = new ArrayList<>();
    public static ArrayList<String> PHONE = new ArrayList<>();
    public static ArrayList<String> EMAIL = new ArrayList<>();
    public static ArrayList<String> DOB = new ArrayList<>();
    public static ArrayList<String> ADDRESS = new ArrayList<>();
    public static ArrayList<String> ABOUT = new ArrayList<>();
    public static ArrayList<String> IMAGE_PATH = new ArrayList<>();
    public static ArrayList<String> ID = new ArrayList<>();
    /**
     * Per-row flag that each fetch seeds with "0" for every request.
     */
    public static ArrayList<String> rQST_SENT = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_requests);
        // inits must run first because onClicks attaches a listener to backk, which inits looks
        // up.
        inits();
        onClicks();
    }

    private void onClicks() {
        backk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void inits() {
        backk = findViewById(R.id.backk);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prog_bar = findViewById(R.id.prog_bar);
        et_add_comment = findViewById(R.id.et_add_comment);
        img_send_comment = findViewById(R.id.img_send_comment);
        // Panel views must be bound before networkrequests, since show_progress touches them
        // straight away.
        init_data_utils();
        networkrequests();
    }

    public void init_data_utils() {
        recyclerView_common = findViewById(R.id.recyclerView_common);
        ll_progress = findViewById(R.id.ll_progress);
        ll_noresult = findViewById(R.id.ll_noresult);
        ll_yes_result = findViewById(R.id.ll_yes_result);
    }

    /**
     * Shows the no-result panel with the given texts. btn_action "close_app" makes the button
     * finish and exit the process. Any other action string opens DriverAddPost instead. When
     * show_btn is false the button is hidden.
     */
    public void init_custom_norslt(String title, String desc, String btn_txt, boolean show_btn, String btn_action) {
        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.VISIBLE);
        TextView tv_title_norslt = findViewById(R.id.tv_title_norslt);
        TextView tv_desc_norslt = findViewById(R.id.tv_desc_norslt);
        Button btn_norslt = findViewById(R.id.btn_norslt);
        tv_title_norslt.setText("" + title);
        tv_desc_norslt.setText("" + desc);
        btn_norslt.setText("" + btn_txt);
        btn_norslt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn_action.equals("close_app")) {
                    finish();
                    // finish alone would only close this screen; System.exit then ends the whole
                    // process.
                    System.exit(0);
                } else {
                    startActivity(new Intent(getApplicationContext(), DriverAddPost.class));
                }
            }
        });
        if (show_btn) {
            btn_norslt.setVisibility(View.VISIBLE);

        } else {
            btn_norslt.setVisibility(View.GONE);
        }
    }

    public void show_progress() {
        // Starts the shimmer animation shown while the request is in flight.
        ShimmerFrameLayout shimm = findViewById(R.id.shimmer_view);
        shimm.startShimmer();
        ll_progress.setVisibility(View.VISIBLE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);
    }

    public void show_yesdata() {
        // A zero delay still queues the panel switch on the current thread's looper, so it runs
        // after the current callback returns rather than inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_progress.setVisibility(View.GONE);
                ll_yes_result.setVisibility(View.VISIBLE);
                ll_noresult.setVisibility(View.GONE);
            }
        }, 0);
    }

    public void show_nodata() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // show_btn is false here, so the "Add Your Post" button is hidden on this empty
                // state.
                init_custom_norslt("No Network Request here", "There are no networks to Add right now, You may try back later", "Add Your Post",false, "intent_add_post");
            }
        }, 0);
    }

    public void vibrate_alert(int time_in_mills) {
        Vibrator vib = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
        // The argument is a duration in milliseconds; callers pass 500.
        vib.vibrate(time_in_mills);
    }

    //networkrequests APIName
    public interface Service {
        /**
         * The user id goes into the URL path, and the form body carries one empty "blank" field.
         */
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @FormUrlEncoded
        @POST("networkrequests/{user_id}")
        Call<ResponseBody> networkrequests(@Path("user_id") String user_id, @Field("blank") String blank);
    }

    //networkrequests APiCallFunction
    public void networkrequests(){
        show_progress();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service service = retrofit.create(Service.class);
        // If no USER_ID is stored, an empty string is sent as the path segment.
        Call<ResponseBody> call = service.networkrequests(sharedPref.getString("USER_ID",""),"");
        // enqueue runs the call off the main thread; Retrofit on Android delivers onResponse and
        // onFailure back on the main thread, so views can be touched there.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body stream can be read only once, so the text is kept in resp for
                        // parsing.
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ", "" + jsonObject);
                        // "error" is checked before "warning". Each branch reads a different
                        // message key, and if that key is absent, getString throws into the catch
                        // below.
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            String error = jsonObject.getString("error_message");
                            init_custom_norslt("An unexpected error has occured.", "Error: " + error, "Exit",true, "close_app");
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String error = jsonObject.getString("message");
                            init_custom_norslt("An unexpected error has occured..", "Error: " + error, "Exit",true, "close_app");
                        } else {
                            // optJSONArray returns null when "data" is missing, so length() throws
                            // and the catch shows the generic error.
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // The lists are cleared only when new rows arrive. An empty array
                            // leaves the previous contents in place and shows the empty panel.
                            if (jsonArray.length() > 0) {
                                NAME.clear();
                                PHONE.clear();
                                EMAIL.clear();
                                DOB.clear();
                                ADDRESS.clear();
                                ABOUT.clear();
                                IMAGE_PATH.clear();
                                ID.clear();
                                rQST_SENT.clear();

                                // Every record appends exactly one value to each list, so all of
                                // them keep the same length. For example, 3 records give size 3
                                // everywhere.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject child_data = jsonArray.optJSONObject(i);
                                    // isNull is true for both a missing key and a JSON null, and
                                    // either case stores "" so the indexes stay aligned.
                                    if (!child_data.isNull("FROM_NAME")) {
                                        NAME.add(child_data.optString("FROM_NAME"));
                                    } else {
                                        NAME.add("");
                                    }
                                    if (!child_data.isNull("PHONE")) {
                                        PHONE.add(child_data.optString("PHONE"));
                                    } else {
                                        PHONE.add("");
                                    }
                                    if (!child_data.isNull("EMAIL")) {
                                        EMAIL.add(child_data.optString("EMAIL"));
                                    } else {
                                        EMAIL.add("");
                                    }
                                    if (!child_data.isNull("DOB")) {
                                        DOB.add(child_data.optString("DOB"));
                                    } else {
                                        DOB.add("");
                                    }
                                    if (!child_data.isNull("ADDRESS")) {
                                        ADDRESS.add(child_data.optString("ADDRESS"));
                                    } else {
                                        ADDRESS.add("");
                                    }
                                    if (!child_data.isNull("ABOUT")) {
                                        ABOUT.add(child_data.optString("ABOUT"));
                                    } else {
                                        ABOUT.add("");
                                    }
                                    if (!child_data.isNull("FROM_IMAGE")) {
                                        IMAGE_PATH.add(child_data.optString("FROM_IMAGE"));
                                    } else {
                                        IMAGE_PATH.add("");
                                    }if (!child_data.isNull("USER_ID")) {
                                        ID.add(child_data.optString("USER_ID"));
                                    } else {
                                        ID.add("");
                                    }
                                    // Every row starts with the flag "0".
                                    rQST_SENT.add("0");
                                }
                                // The panel switch is queued, but the adapter is attached
                                // immediately in the same callback.
                                show_yesdata();
                                setup_findnewnetworksAdapter();
                            } else {
                                show_nodata();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.i("Resp Exc: ", "" + ex.getMessage());
                        init_custom_norslt("An unexpected error has occured.", " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(), "Exit",true, "close_app");
                    }
                } else {
                    // Only 401 gets its own message; every other unsuccessful status falls to the
                    // generic branch with its code.
                    if (response.code() == 401) {
                        init_custom_norslt("Aww Snap. Error Code: 401. Please Try again later","You can try back Later", "Exit",true, "close_app");
                        Log.i("Resp Exc 404: ", "" + response.code());
                    } else {
                        Log.i("Resp Exc: ", "" + response.code());
                        init_custom_norslt("An unexpected error has occured..", " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(), "Exit",true, "close_app");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response arrives at all, for example when the connection
                // fails or times out; the throwable's message is shown to the user.
                Log.i("Resp onFailure: ", "" + t.getMessage());
                init_custom_norslt("Something went wrong at server!", " We're working to fix it soon. \n You can Try again later \n Error: " + t.getMessage(), "Exit",true, "close_app");
            }
        });
    }

    // Sets up the grid adapter for the network requests list
    private void setup_findnewnetworksAdapter() {
        // The two-column grid set two lines below is the layout manager that remains in effect.
        recyclerView_common.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView_common.setVisibility(View.VISIBLE);
        recyclerView_common.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // The adapter receives only the application context.
        recyclerView_common.setAdapter(new NetworkRqstsAdapter(getApplicationContext()));
    }


}
