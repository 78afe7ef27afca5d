/*
 * Loads the signed-in driver's network from the server and shows it as a two-column grid, or shows
 * a message panel when the list is empty or the request fails. onCreate calls inits, which binds
 * the views, reads the default SharedPreferences and starts getdrivernetwork. That method shows
 * the shimmer panel and sends a form POST for the stored USER_ID. On a good reply it fills nine
 * parallel static lists, attaches MyNetworksAdapter and reveals the result panel; error replies
 * open the no-result panel instead. Each of the show_ methods and init_custom_norslt makes exactly
 * one of ll_progress, ll_yes_result and ll_noresult visible.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.mynetwork;

import android.app.Dialog;
import android.content.Context;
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

public class MyNetworkActivity extends AppCompatActivity {

    String feed_id="";
    ProgressBar prog_bar;
    Button  img_send_comment;
    EditText et_add_comment;
    LinearLayout ll_progress, ll_noresult, ll_yes_result;
    RecyclerView recyclerView_common;
    /**
     * Element i of each of these lists belongs to the i-th entry of the reply's "data" array. All
     * nine lists are cleared and refilled together, so their sizes stay equal. Being static, they
     * outlive this activity instance and other classes can read them.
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
     * Every loaded entry gets "0" here; the server reply never sets this value.
     */
    public static ArrayList<String> rQST_SENT = new ArrayList<>();
    /**
     * Default preferences, from which USER_ID is read for the request path; a missing key yields
     * an empty string.
     */
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynetwork);

        // inits must run before onClicks, because inits assigns backk and onClicks dereferences
        // it.
        inits();
        onClicks();
    }

    private void onClicks() {
        backk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /////Vriables
    ImageButton comnt,lik,lik2,dislik;
    TextView tv_po;
    ImageView img,addd;
    CircleImageView im;
    Button report1,report,backk;


    /*init*/

    private void inits() {
        backk = findViewById(R.id.backk);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prog_bar=(ProgressBar) findViewById(R.id.prog_bar);
        et_add_comment = (EditText) findViewById(R.id.et_add_comment);
        img_send_comment = (Button) findViewById(R.id.img_send_comment);
        // Must run before getdrivernetwork, whose first step, show_progress, changes the
        // visibility of ll_progress at once.
        init_data_utils();
        getdrivernetwork();
    }

    public void init_data_utils() {

        recyclerView_common = (RecyclerView) findViewById(R.id.recyclerView_common);
        ll_progress = (LinearLayout)  findViewById(R.id.ll_progress);
        ll_noresult = (LinearLayout)  findViewById(R.id.ll_noresult);
        ll_yes_result = (LinearLayout) findViewById(R.id.ll_yes_result);

    }
    Dialog dialog_progress;

    /**
     * Shows the no-result view with the given texts and button action
     */
    public void init_custom_norslt(String title, String desc, String btnText, boolean btnVisible, final String btn_action) {

        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.VISIBLE);

        TextView tv_title_norslt = (TextView) findViewById(R.id.tv_title_norslt);
        TextView tv_desc_norslt = (TextView) findViewById(R.id.tv_desc_norslt);
        Button btn_norslt = (Button) findViewById(R.id.btn_norslt);
        // The "" + concatenation turns a null argument into the text "null" instead of throwing.
        tv_title_norslt.setText("" + title);
        tv_desc_norslt.setText("" + desc);
        btn_norslt.setText("" + btnText);
        btn_norslt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every caller here passes a non-null action. "close_app" finishes the activity
                // and then ends the whole process with System.exit(0); any other value opens
                // DriverAddPost.
                if(btn_action.equals("close_app")){
                    finish();
                    System.exit(0);
                }else{
                    startActivity(new Intent(getApplicationContext(), DriverAddPost.class));
                }
            }
        });

        // When btnVisible is false the button is gone, so its action cannot be triggered from this
        // screen.
        if(btnVisible){
            btn_norslt.setVisibility(View.VISIBLE);
        }else{
            btn_norslt.setVisibility(View.GONE);
        }

    }

    public void show_progress(){

        // The shimmer animates inside ll_progress while the request is pending.
        ShimmerFrameLayout mShimmerViewContainer = findViewById(R.id.shimmer_view);
        mShimmerViewContainer.startShimmer();

        ll_progress.setVisibility(View.VISIBLE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);
    }
    public void show_yesdata(){

        // A Handler built with no arguments posts to the calling thread's looper, and a delay of 0
        // still runs the Runnable only after the current callback returns. In getdrivernetwork the
        // adapter is therefore attached before this panel switch happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ll_progress.setVisibility(View.GONE);
                ll_yes_result.setVisibility(View.VISIBLE);
                ll_noresult.setVisibility(View.GONE);
            }
        }, 0);
    }
    public void show_nodata(){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The button is hidden, so the "intent_add_post" action is carried but not
                // reachable.
                init_custom_norslt("No Network here", "You don't have any network right now, You may try back later", "Add Your Post", false, "intent_add_post");

            }
        }, 0);
    }
    /**
     * time is in milliseconds; the error paths pass 500.
     */
    public void vibrate_alert(int time){
        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for the given milliseconds
        v.vibrate(time);
    }

    //restful API Interfaces
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("getdrivernetwork/{user_id}")
        Call<ResponseBody> getdrivernetwork(@Path("user_id")String user_id,@Field("blank")String blank);
    }
    public void getdrivernetwork(){
        show_progress();
        // A new Retrofit instance is built on each call, with no converter, so the raw
        // ResponseBody is parsed by hand with org.json. Retrofit requires the base URL to end in
        // "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.getdrivernetwork(sharedPref.getString("USER_ID",""),"");
        // enqueue runs the request off the main thread. On Android, Retrofit delivers onResponse
        // and onFailure on the main thread, so these callbacks may touch views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try {
                        // The body stream can be read only once, so the whole text is taken here.
                        String resp = response.body().string();
                        JSONObject resp_obj = new JSONObject(resp);
                        Log.i("Resp success: ",""+resp_obj);
                        // "error" is checked before "warning", so a reply holding both keys shows
                        // error_message. If the expected message key is missing, getString throws
                        // and the catch below handles it.
                        if(resp_obj.has("error")){
                            vibrate_alert(500);
                            String error = resp_obj.getString("error_message");
                            init_custom_norslt("An unexpected error has occured.", "Error: "+error, "Exit", true,"close_app");
                        }else if(resp_obj.has("warning")){
                            vibrate_alert(500);
                            String error = resp_obj.getString("message");
                            init_custom_norslt("An unexpected error has occured..", "Error: "+error, "Exit", true, "close_app");
                        }else{
                            // optJSONArray returns null when "data" is absent or not an array.
                            // length() then throws, and the catch shows the error panel with the
                            // HTTP code, for example 200.
                            JSONArray resp_data = resp_obj.optJSONArray("data");
                            if(resp_data.length()>0) {
                                // The lists are cleared only for a non-empty reply; an empty
                                // "data" array leaves earlier contents in place.
                                NAME.clear();
                                PHONE.clear();
                                EMAIL.clear();
                                DOB.clear();
                                ADDRESS.clear();
                                ABOUT.clear();
                                IMAGE_PATH.clear();
                                ID.clear();
                                rQST_SENT.clear();
                                for (int i = 0; i < resp_data.length(); i++) {
                                    JSONObject obj= resp_data.optJSONObject(i);
                                    // isNull is true both for a missing key and for JSON null, and
                                    // both add "". Each list thus gains exactly one element per
                                    // entry, keeping the indices aligned. optString turns a number
                                    // such as 42 into "42".
                                    if(!obj.isNull("NAME")){ NAME.add(obj.optString("NAME")); }else{ NAME.add(""); };
                                    if(!obj.isNull("PHONE")){ PHONE.add(obj.optString("PHONE")); }else{ PHONE.add(""); };
                                    if(!obj.isNull("EMAIL")){ EMAIL.add(obj.optString("EMAIL")); }else{ EMAIL.add(""); };
                                    if(!obj.isNull("DOB")){ DOB.add(obj.optString("DOB")); }else{ DOB.add(""); };
                                    if(!obj.isNull("ADDRESS")){ ADDRESS.add(obj.optString("ADDRESS")); }else{ ADDRESS.add(""); };
                                    if(!obj.isNull("ABOUT")){ ABOUT.add(obj.optString("ABOUT")); }else{ ABOUT.add(""); };
                                    if(!obj.isNull("IMAGE_PATH")){ IMAGE_PATH.add(obj.optString("IMAGE_PATH")); }else{ IMAGE_PATH.add(""); };
                                    // The reply's USER_ID key is stored in the ID list.
                                    if(!obj.isNull("USER_ID")){ ID.add(obj.optString("USER_ID")); }else{ ID.add(""); };
                                    rQST_SENT.add("0");
                                }
                                // The panel switch is posted for later, so
                                // setup_findnewnetworksAdapter below attaches the adapter first.
                                show_yesdata();
                                setup_findnewnetworksAdapter();

                            }else{
                                show_nodata();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ",""+e.getMessage());
                        init_custom_norslt("An unexpected error has occured.", " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(), "Exit", true, "close_app");
                    }
                }else if(response.code()==401) {
                    init_custom_norslt("Aww Snap. Error Code: 401. Please Try again later", "You can try back Later", "Exit", true,"close_app");
                    Log.i("Resp Exc 404: ",""+response.code());
                }else{
                    Log.i("Resp Exc: ",""+response.code());
                    init_custom_norslt("An unexpected error has occured..", " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(), "Exit", true, "close_app");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ",""+t.getMessage());
                init_custom_norslt("Something went wrong at server!", " We're working to fix it soon. \n You can Try again later \n Error: " + t.getMessage(), "Exit", true,"close_app");
            }
        });
    }

    private void setup_findnewnetworksAdapter() {
        recyclerView_common.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView_common.setVisibility(View.VISIBLE);
        // This later call replaces the LinearLayoutManager set just above, so items are laid out
        // in a two-column grid.
        recyclerView_common.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        // The adapter receives the application context rather than the activity.
        recyclerView_common.setAdapter(new MyNetworksAdapter(getApplicationContext()));
    }

}
