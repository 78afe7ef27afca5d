/*
 * Loads the drivers the current user can add to their network from a server and shows one of three
 * panels: a shimmer loading view, a result grid, or a no-result message. onCreate binds views,
 * then findnewnetworks shows progress and posts the stored USER_ID through Retrofit. On success it
 * parses the JSON rows into nine parallel static lists, reveals the results panel and attaches a
 * two-column grid adapter. Error and warning replies, non-2xx codes, parse exceptions and network
 * failures all route to init_custom_norslt, whose Exit button ends the app.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.addnetwork;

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

public class AddNetworkActivity extends AppCompatActivity {
    RecyclerView recyclerView_common;
    LinearLayout ll_progress;
    LinearLayout ll_noresult;
    LinearLayout ll_yes_result;
    Button backk;
    CircleImageView im;
    Button report;
    Button report1;
    ImageView img, addd;
    TextView tv_po;
    String feed_id = "";
    SharedPreferences sharedPref ;
    ProgressBar prog_bar;
    EditText et_add_comment;
    Button img_send_comment;
    /**
     * These lists are parallel: index i in each list describes the same server row. Being public
     * static, they outlive this activity and are reachable without an instance.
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
     * Holds one entry per loaded row, and the loader always fills it with "0".
     */
    public static ArrayList<String> rQST_SENT = new ArrayList<>();
    Dialog dialog_progress;
    ImageButton comnt, lik, lik2, dislik;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_network);
        // inits must run first, because onClicks attaches a listener to backk, which is only
        // assigned inside inits.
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
        // sharedPref must be set before findnewnetworks runs two lines below, since the request
        // reads USER_ID from it.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prog_bar = findViewById(R.id.prog_bar);
        et_add_comment  = findViewById(R.id.et_add_comment);
        img_send_comment=  findViewById(R.id.img_send_comment);
        // The panel fields must be bound before findnewnetworks, because show_progress and every
        // response path change their visibility.
        init_data_utils();
        findnewnetworks();
    }

    public void init_data_utils() {
        recyclerView_common = findViewById(R.id.recyclerView_common);
        ll_progress = findViewById(R.id.ll_progress);
        ll_noresult = findViewById(R.id.ll_noresult);
        ll_yes_result = findViewById(R.id.ll_yes_result);
    }

    /**
     * Hides the progress and result panels and fills the no-result panel with the given texts.
     * Concatenating with "" turns a null argument into the text "null" rather than throwing.
     * btn_action picks the button behaviour and showbtn its visibility.
     */
    public void init_custom_norslt(final String heading, final String desc, final String btn_text, boolean showbtn, final String btn_action){
        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.VISIBLE);
        TextView tv_title_norslt  = findViewById(R.id.tv_title_norslt);
        TextView tv_desc_norslt   = findViewById(R.id.tv_desc_norslt);
        Button btn_norslt         = findViewById(R.id.btn_norslt);
        tv_title_norslt.setText(heading+"");
        tv_desc_norslt.setText(desc+"");
        btn_norslt.setText(btn_text+"");
        btn_norslt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "close_app" finishes the activity and ends the process. Any other action string
                // opens DriverAddPost instead.
                if(btn_action.equals("close_app")){
                    finish();
                    System.exit(0);
                }else{
                    startActivity(new Intent(getApplicationContext(), DriverAddPost.class));
                }
            }
        });
        // show_nodata passes false, so in the empty-list case the button configured to open
        // DriverAddPost stays hidden.
        if(showbtn){
            btn_norslt.setVisibility(View.VISIBLE);
        }else {
            btn_norslt.setVisibility(View.GONE);
        }
    }

    public void show_progress(){
        // The shimmer animation is started each time progress is shown.
        ShimmerFrameLayout shimm = (ShimmerFrameLayout)findViewById(R.id.shimmer_view);
        shimm.startShimmer();
        ll_progress.setVisibility(View.VISIBLE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);
    }

    public void show_yesdata(){
        // A zero delay queues the panel switch on the current thread's looper rather than running
        // it inline. In the success path it therefore runs after setup_findnewnetworksAdapter has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run () {
                ll_progress.setVisibility(View.GONE);
                ll_yes_result.setVisibility(View.VISIBLE);
                ll_noresult.setVisibility(View.GONE);
            }
        }, 0);
    }

    public void show_nodata(){
        // Posted the same way as show_yesdata, so the no-result panel appears after the current
        // callback finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run () {
                init_custom_norslt("No Driver Available to Add",
                        "There are no driver to Add right now, You may try back later",
                        "Add Your Post", false, "intent_add_post");
            }
        }, 0);
    }

    /**
     * time is in milliseconds; every error path here passes 500.
     */
    public void vibrate_alert(int time){
        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(time);
    }

    /**
     * Retrofit interface for a form-encoded POST to the findnewnetworks path under Utils.base_url,
     * with fields user_id and blank and a fixed Authkey header.
     */
    public interface Service{
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("findnewnetworks")
        public Call<ResponseBody> findnewnetworks(@Field("user_id") String user_id, @Field("blank") String blank);
    }

    public void findnewnetworks(){
        show_progress();
        // A new Retrofit instance is built on each call with no converter, so the reply arrives as
        // a raw ResponseBody and is parsed by hand below.
        Service api = new Retrofit.Builder().baseUrl(Utils.base_url)
                .build().create(Service.class);
        // A missing USER_ID preference is sent as an empty string, and the blank field is always
        // empty.
        Call<ResponseBody> call = api.findnewnetworks(sharedPref.getString("USER_ID", ""), "");
        // enqueue runs the request off the main thread; on Android, Retrofit delivers these
        // callbacks back on the main thread, so they can touch views.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isSuccessful covers 2xx codes only; every other code falls to the else branch
                // further down.
                if (response.isSuccessful()) {
                    try{
                        // string() consumes the body, so it is read once into a local variable and
                        // parsed from there.
                        String responseBody = response.body().string();
                        JSONObject resp = new JSONObject(responseBody);
                        Log.i("Resp success: ", ""+resp);
                        // "error" is checked before "warning": a reply carrying both keys shows
                        // error_message and ignores message.
                        if(resp.has("error")){
                            vibrate_alert(500);
                            String message = resp.getString("error_message");
                            init_custom_norslt("An unexpected error has occured.",
                                    "Error: " + message, "Exit", true, "close_app");
                        }else if(resp.has("warning")){
                            vibrate_alert(500);
                            String message = resp.getString("message");
                            init_custom_norslt("An unexpected error has occured..",
                                    "Error: " + message, "Exit", true, "close_app");
                        }else{
                            // A missing or non-array "data" value yields null here. The length
                            // call then throws, which lands in the catch block and shows the
                            // generic error.
                            JSONArray dataArray = resp.optJSONArray("data");
                            // The lists are cleared only when rows arrived. An empty array leaves
                            // the previous static contents untouched and just shows the no-data
                            // panel.
                            if(dataArray.length() > 0){
                                NAME.clear();
                                PHONE.clear();
                                EMAIL.clear();
                                DOB.clear();
                                ADDRESS.clear();
                                ABOUT.clear();
                                IMAGE_PATH.clear();
                                ID.clear();
                                rQST_SENT.clear();
                                for(int j=0;j<dataArray.length();j++){
                                    JSONObject resObj;
                                    resObj = dataArray.optJSONObject(j);
                                    // Every field is appended for every row, with "" when the key
                                    // is absent or JSON null, so all lists stay the same length.
                                    // For example, 3 rows with one lacking EMAIL give EMAIL = [a,
                                    // "", c], each list having size 3.
                                    if(!resObj.isNull("NAME")){
                                        NAME.add(resObj.optString("NAME"));
                                    }else{
                                        NAME.add("");
                                    }
                                    if(!resObj.isNull("PHONE")){
                                        PHONE.add(resObj.optString("PHONE"));
                                    }else{
                                        PHONE.add("");
                                    }
                                    if(!resObj.isNull("EMAIL")){
                                        EMAIL.add(resObj.optString("EMAIL"));
                                    }else{
                                        EMAIL.add("");
                                    }
                                    if(!resObj.isNull("DOB")){
                                        DOB.add(resObj.optString("DOB"));
                                    }else{
                                        DOB.add("");
                                    }
                                    if(!resObj.isNull("ADDRESS")){
                                        ADDRESS.add(resObj.optString("ADDRESS"));
                                    }else{
                                        ADDRESS.add("");
                                    }
                                    if(!resObj.isNull("ABOUT")){
                                        ABOUT.add(resObj.optString("ABOUT"));
                                    }else{
                                        ABOUT.add("");
                                    }
                                    if(!resObj.isNull("IMAGE_PATH")){
                                        IMAGE_PATH.add(resObj.optString("IMAGE_PATH"));
                                    }else{
                                        IMAGE_PATH.add("");
                                    }
                                    if(!resObj.isNull("ID")){
                                        ID.add(resObj.optString("ID"));
                                    }else{
                                        ID.add("");
                                    }

                                    // Every freshly loaded row starts with "0" here, whatever the
                                    // server sent.
                                    rQST_SENT.add("0");
                                }
                                // Only the visibility change is queued; the adapter is attached
                                // immediately on the next line.
                                show_yesdata();
                                setup_findnewnetworksAdapter();
                            }else{
                                show_nodata();
                            }
                        }
                    }catch(Exception ex){
                        // This catch sits inside the 2xx branch, so the code in the message is a
                        // success code, e.g. "Error: 200" when the JSON fails to parse.
                        ex.printStackTrace();
                        Log.i("Resp Exc: ", ""+ex.getMessage());
                        init_custom_norslt("An unexpected error has occured.",
                                " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(), "Exit", true, "close_app");
                    }
                }else{
                    // A 401 gets its own wording; every other non-2xx code uses the generic
                    // message with the code appended.
                    if(response.code() == 401 ){
                        init_custom_norslt("Aww Snap. Error Code: 401. Please Try again later",
                                "You can try back Later", "Exit", true, "close_app");
                        Log.i("Resp Exc 404: ", ""+response.code());
                    }else{
                        Log.i("Resp Exc: ", ""+response.code());
                        init_custom_norslt("An unexpected error has occured..",
                                " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(), "Exit", true, "close_app");
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs when no HTTP response was obtained, for example on a network or host
                // failure. A null throwable message appears as "null" in the dialog text.
                Log.i("Resp onFailure: ", ""+t.getMessage());
                init_custom_norslt("Something went wrong at server!",
                        " We're working to fix it soon. \n You can Try again later \n Error: " + t.getMessage(), "Exit", true, "close_app");
            }
        });
    }

    private void setup_findnewnetworksAdapter() {
        // The grid manager set two lines below replaces this linear one, so the rows render in a
        // two-column grid.
        recyclerView_common.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView_common.setVisibility(View.VISIBLE);
        recyclerView_common.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // The adapter receives only the application context, and nothing else is passed to it
        // here.
        recyclerView_common.setAdapter(new AddNetworkAdapter(getApplicationContext()));
    }
}
