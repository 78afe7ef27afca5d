/*
 * Shows another user's profile and posts, and lets the viewer act on that user. onCreate takes the
 * viewed user's id from the user_toview_id extra and starts getfeeds, whose reply fills the header
 * views, the connection or job-request controls and a set of static parallel lists of posts that
 * back a RecyclerView. Friend actions, job requests and reports each build a Retrofit client,
 * enqueue a form-encoded POST and parse the raw body as JSON. In the friend calls, getfeeds and
 * cancelrequest, an "error" or "warning" key marks a failed request. These paths share my_id,
 * user_toview_id and frnd_id, the ll_progress_rqst loader overlay and the four connection panels
 * switched by the visible_* methods.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverAddPost;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.addnetwork.AddNetworkAdapter;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.mynetwork.MyNetworksAdapter;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerHomeFeedAdapter;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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

/**
 * The result-state views (ll_progress, ll_noresult, ll_yes_result, recyclerView_common) are bound
 * only in init_data_utils. onCreate calls it just before getfeeds, so every path that switches a
 * result state depends on that order.
 */
public class DriverViewProfile extends AppCompatActivity {
    CircleImageView im;
    TextView tv_name,tv_license,tv_report;
    ImageButton lik,dislik,comnt,lik2;
    /**
     * Static parallel lists of the viewed user's posts. For each entry of the reply's data array,
     * getfeeds appends one string to each list it fills, using "" for a null field, so index i in
     * those lists describes the same post. Being static, they outlive this activity and are shared
     * by every instance, so a later load that has posts replaces them.
     */
    public static ArrayList<String> TOTAL_RESULTS = new ArrayList<>();
    public static ArrayList<String> CONTENT = new ArrayList<>();
    public static ArrayList<String> IMAGE_PATH = new ArrayList<>();
    public static ArrayList<String> IMAGE_PATH_400 = new ArrayList<>();
    public static ArrayList<String> IMAGE_PATH_150 = new ArrayList<>();
    public static ArrayList<String> DATE_ADDED = new ArrayList<>();
    public static ArrayList<String> DATE_UPDATED = new ArrayList<>();
    public static ArrayList<String> STATUS = new ArrayList<>();
    public static ArrayList<String> AUTHOR_NAME = new ArrayList<>();
    public static ArrayList<String> AUTHOR_IMAGE = new ArrayList<>();
    public static ArrayList<String> VIDEO_PATH = new ArrayList<>();
    public static ArrayList<String> COUNT_COMMENTS = new ArrayList<>();
    public static ArrayList<String> COUNT_LIKE = new ArrayList<>();
    public static ArrayList<String> COUNT_DISLIKE = new ArrayList<>();
    public static ArrayList<String> MY_LIKE = new ArrayList<>();
    public static ArrayList<String> MY_DISLIKE = new ArrayList<>();
    public static ArrayList<String> ID = new ArrayList<>();
    /**
     * avatar shows the profile picture and kbv the banner; getfeeds loads both with Picasso.
     */
    CircleImageView avatar;KenBurnsView kbv;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Endpoints resolved against Utils.base_url. Each sends form-encoded fields with an Authkey
     * header and returns the raw body, which callers read as a string and parse as JSON
     * themselves; Retrofit needs no converter for ResponseBody.
     */
    public interface Service{
        /**
         * getfeeds reads a USER_DATA profile object and a data array of posts from this reply.
         * employer_id is sent as "" for driver accounts and as the viewer's own USER_ID otherwise.
         */
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("getmyfeeds")
        Call<ResponseBody> getmyfeeds(@Field("user_id") String user_id,@Field("my_id") String my_id,@Field("employer_id") String employer_id);
        /**
         * As reportProfile passes them, user_id is the reporter, profile_id the reported user,
         * reason the spinner's choice as text and comment the typed text.
         */
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("reportaprofile")
        Call<ResponseBody> reportaprofile(@Field("user_id") String user_id, @Field("profile_id") String profile_id, @Field("reason") String reason, @Field("comment") String comment);
    }
    /**
     * USER_ID and ACCOUNT_TYPE come from these default preferences. An ACCOUNT_TYPE equal to
     * "DRIVER" selects the driver branch; any other value, including a missing one read as "",
     * selects the employer branch.
     */
    SharedPreferences sharedPref;
    RecyclerView recyclerView_common;
    /**
     * ll_visible_send, ll_visible_accept, ll_visible_sent and ll_visible_frnds are the four
     * connection panels, and each visible_* method leaves exactly one of them shown.
     * ll_progress_rqst is the overlay that showLoader and hideLoader toggle during friend and job
     * calls.
     */
    LinearLayout ll_progress,ll_noresult,ll_yes_result,ll_visible_accept,ll_visible_send,ll_visible_sent,ll_visible_frnds,ll_Location,ll_progress_rqst;
    ImageView back,img_report_profile,img,img_profile,img_mainprofile;
    /**
     * user_toview_id and frnd_id both hold the viewed user's id from the intent extra, and my_id
     * holds the viewer's USER_ID. All three start as "" and stay "" if the extra or preference is
     * missing, in which case the calls send empty ids.
     */
    String user_toview_id = "",frnd_id = "",my_id = "";
    /**
     * dialog_report holds the most recently built report dialog so that reportProfile can dismiss
     * it on success; each dialog_report() call replaces it.
     */
    Dialog dialog_report,dialog_progress;
    Button report,report1;
    TextView tvv_licensetype,tvv_expp,tvv_salary,tvv_location,tvv_dob,tv_dob,tv_experience,tv_apply,tv_applied,tv_progress;
    ImageView addd;
    /**
     * Binds views, starts the load when an id was passed, then sets the click listeners and the
     * account-type sections. Retrofit delivers replies later on the main thread, after onCreate
     * has finished, so every view that a callback touches is bound by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        // This must be read before getfeeds runs, because getfeeds pulls USER_ID and ACCOUNT_TYPE
        // from it.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        kbv = findViewById(R.id.img_v);
        avatar = findViewById(R.id.avatar);
        tv_apply =findViewById(R.id.tv_apply);
        tv_applied =findViewById(R.id.tv_applied);
        ll_visible_send =findViewById(R.id.ll_visible_send);
        ll_visible_accept =findViewById(R.id.ll_visible_accept);
        ll_visible_sent =findViewById(R.id.ll_visible_sent);
        ll_visible_frnds =findViewById(R.id.ll_visible_frnds);
        ll_Location =findViewById(R.id.ll_Location);

        tvv_licensetype =findViewById(R.id.tvv_licensetype);
        tvv_expp =findViewById(R.id.tvv_expp);
        tvv_salary =findViewById(R.id.tvv_salary);
        tvv_location =findViewById(R.id.tvv_location);
        tvv_dob =findViewById(R.id.tvv_dob);
        ll_progress_rqst =findViewById(R.id.ll_progress_rqst);
        tv_progress =findViewById(R.id.tv_progress);

        img_report_profile =findViewById(R.id.img_report_profile);
        img_profile =findViewById(R.id.img_profile);
        img_mainprofile =findViewById(R.id.img_mainprofile);
        tv_name =findViewById(R.id.tv_name);
        tv_license =findViewById(R.id.tv_license);
        tv_report =findViewById(R.id.tv_report);
        tv_dob =findViewById(R.id.tv_dob);
        tv_experience =findViewById(R.id.tv_experience);
        back =findViewById(R.id.viewback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without this extra, no feed is requested, init_data_utils never runs and both ids stay
        // "".
        if(getIntent().hasExtra("user_toview_id")){
            user_toview_id = getIntent().getExtras().getString("user_toview_id");
            frnd_id = user_toview_id;
            // init_data_utils must come first: getfeeds calls show_progress at once, and
            // show_progress uses ll_progress and the other views bound there.
            init_data_utils();
            getfeeds(user_toview_id);
        }
        // my_id is read after getfeeds has started. That works because getfeeds reads USER_ID on
        // its own, and my_id is used only by click handlers that run later.
        my_id = sharedPref.getString("USER_ID","");

        // Both the report text and the pop_profile menu open the same report dialog.
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_report();
            }
        });
        img_report_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any item of the pop_profile menu opens the report dialog; which item was clicked
                // is not checked.
                PopupMenu popupMenu = new PopupMenu(getApplicationContext(), img_report_profile);
                //  noinspection RestrictedApi
                popupMenu.getMenuInflater().inflate(R.menu.pop_profile, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        dialog_report();
                        return true;
                    }
                });
                popupMenu.show();
            }});
        // Show/hide sections depending on the account type
        LinearLayout ll_onlyfor_driver = findViewById(R.id.ll_onlyfor_driver);
        LinearLayout ll_onlyfor_employer = findViewById(R.id.ll_onlyfor_employer);
        // Account types other than DRIVER get the employer sections, including the job-request row
        // that holds tv_apply.
        LinearLayout ll_jobrqsts = findViewById(R.id.ll_jobrqsts);String acc_type = sharedPref.getString("ACCOUNT_TYPE","");
        if(acc_type.equals("DRIVER")){
            ll_onlyfor_driver.setVisibility(View.VISIBLE);
            ll_onlyfor_employer.setVisibility(View.GONE);
            ll_jobrqsts.setVisibility(View.GONE);
        }
        else{
            ll_onlyfor_driver.setVisibility(View.GONE);
            ll_jobrqsts.setVisibility(View.VISIBLE);
            ll_onlyfor_employer.setVisibility(View.VISIBLE);
        }
        // Sends a job request with the viewer's id first and the viewed profile's id second. On
        // success, the row switches from tv_apply to tv_applied.
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendJobRequest(my_id,user_toview_id);
            }
        });
    }
    /**
     * Posts requestdriver of EmployerHomeFeedAdapter.Service with the ids in the given order and
     * shows the loader meanwhile. On a successful HTTP reply, the JSON "message" is toasted and
     * the apply button swaps to applied. Unlike the friend calls, no error or warning key is
     * checked here, so any parsable body that has a message counts as done. Parse errors,
     * non-success codes and transport failures hide the loader and show a toast.
     */
    void sendJobRequest(String user_id, String employer_id){
        showLoader("Please wait..");
        new Retrofit.Builder().baseUrl(Utils.base_url).build().create(EmployerHomeFeedAdapter.Service.class).requestdriver(user_id,employer_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try {
                        // string() consumes the body, so it can be read only once. A parse error
                        // or a missing "message" key jumps to the catch.
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp obj: ","" + jsonObject);
                        // The loader is hidden only after parsing succeeds; when parsing fails,
                        // the catch hides it instead.
                        hideLoader();
                        tv_apply.setVisibility(View.GONE);
                        tv_applied.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(),""+jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.i("Resp Exception: ","" + e.getMessage());
                        hideLoader();
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }else{
                    hideLoader();
                    Log.i("Resp Un-Success Code: ","" + response.code());
                    try {
                        // response.toString() gives a one-line summary of the reply that includes
                        // its code, not the body text.
                        String resp = response.toString();
                        Toast.makeText(getApplicationContext(),"Error "+resp,Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        hideLoader();
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoader();
                Log.i("Resp onFailure: ","" + t.getMessage());
                Toast.makeText(getApplicationContext(),"Failure "+t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * These handlers have the public void name(View) signature that android:onClick requires. Each
     * acts on my_id and frnd_id, and the ones that undo a connection ask for confirmation first.
     */
    public void frnd_send_rqst(View view) {
        sendrequest(my_id,frnd_id);
    }

    public void frnd_accept_rqst(View view) {
        accept_request(my_id,frnd_id);
    }

    /**
     * Confirming calls cancelrequest, which on success puts the panel back to send.
     */
    public void frnd_cancel(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("Do you wish to Cancel Request")
                .setMessage("Do you wish to Cancel Request sent to this User?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelrequest(my_id,frnd_id);
                    }
                }).setNegativeButton("No",null);
        builder.show();
    }

    /**
     * Shows the same prompt as frnd_cancel, but confirming calls remooverequest instead of
     * cancelrequest.
     */
    public void frnd_rqst_sent(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("Do you wish to Cancel Request")
                .setMessage("Do you wish to Cancel Request sent to this User?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        remooverequest(my_id,frnd_id);
                    }
                }).setNegativeButton("No",null);
        builder.show();
    }

    /**
     * Confirming removes the user through remooverequest, the same call that frnd_rqst_sent and
     * frnd_remove make.
     */
    public void is_frnd(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("Do you wish to Remove user")
                .setMessage("Do you wish to Remove user from your network?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        remooverequest(my_id,frnd_id);
                    }
                }).setNegativeButton("No",null);
        builder.show();
    }

    /**
     * The only handler that calls unfriend; its dialog has a title but no message line.
     */
    public void frnd_unfriend(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("Do you wish to Unfriend User")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        unfriend(my_id,frnd_id);
                    }
                }).setNegativeButton("No",null);
        builder.show();
    }

    public void frnd_remove(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("Do you wish to Remove User")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        remooverequest(my_id,frnd_id);
                    }
                }).setNegativeButton("No",null);
        builder.show();
    }
    /**
     * showLoader, hideLoader and Progress_Rqst drive the ll_progress_rqst overlay shared by the
     * friend and job calls; reportProfile uses its own ProgressDialog instead.
     */
    public void showLoader(String title){
        ll_progress_rqst.setVisibility(View.VISIBLE);
        Progress_Rqst(title);
    }
    public void hideLoader(){
        ll_progress_rqst.setVisibility(View.GONE);
    }
    public void Progress_Rqst(String title){
        tv_progress.setText(title);
    }
    /**
     * Posts accept_request of MyNetworksAdapter.Service. The reply is checked in order: an "error"
     * key, then a "warning" key, each vibrating for 500 ms and toasting "message". With neither
     * key present, the viewed user is treated as a friend and visible_frnds runs. A missing
     * "message" key throws a JSONException that the catch only logs. Non-success codes and
     * transport failures just hide the loader and log.
     */
    public void accept_request(String user_id,String friend_id){
        Log.i("feed_id ",""+friend_id);
        showLoader("Accepting Request");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        MyNetworksAdapter.Service request = retrofit.create(MyNetworksAdapter.Service.class);
        Call<ResponseBody> call = request.accept_request(user_id,friend_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // The loader is hidden before parsing, so it is gone in every branch; the
                    // hideLoader in the catch repeats it without effect.
                    hideLoader();
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ","" + jsonObject);
                        if(jsonObject.has("error")){
                            vibrate_alert(500);
                            String error_msg = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(),""+error_msg,Toast.LENGTH_SHORT).show();
                        }else if(jsonObject.has("warning")){
                            vibrate_alert(500);
                            String error_msg = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(),""+error_msg,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(DriverViewProfile.this, "Request Accepted Successfully", Toast.LENGTH_SHORT).show();
                            visible_frnds();
                        }
                    }catch (Exception e){
                        hideLoader();
                        e.printStackTrace();
                        Log.i("Resp Exc: ","" + e.getMessage());
                    }
                }else{
                    // A 401 and any other code are handled alike: both hide the loader and log the
                    // code, and the panels stay as they were.
                    if(response.code() == 401) {
                        hideLoader();
                        Log.i("Resp Exc 404: ","" + response.code());
                    }else{
                        hideLoader();
                        Log.i("Resp Exc: ","" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoader();
                Log.i("Resp onFailure: ","" + t.getMessage());
            }
        });
    }
    /**
     * Posts sendrequest of AddNetworkAdapter.Service with the viewer's id, then the viewed user's.
     * It uses the same error and warning checks as accept_request. On success it switches to the
     * sent panel, from which frnd_rqst_sent lets the viewer withdraw the request.
     */
    public void sendrequest(String user_id,String friend_id){
        Log.i("feed_id ",""+friend_id);
        showLoader("Sending Request");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        AddNetworkAdapter.Service request = retrofit.create(AddNetworkAdapter.Service.class);
        Call<ResponseBody> call = request.sendrequest(user_id,friend_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    hideLoader();
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ","" + jsonObject);
                        if(jsonObject.has("error")){
                            vibrate_alert(500);
                            String error_msg = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(),""+error_msg,Toast.LENGTH_SHORT).show();
                        }else if(jsonObject.has("warning")){
                            vibrate_alert(500);
                            String error_msg = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(),""+error_msg,Toast.LENGTH_SHORT).show();
                        }else{
                            sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            Toast.makeText(DriverViewProfile.this, "Request Sent Successfully", Toast.LENGTH_SHORT).show();
                            visible_sent();
                        }
                    }catch (Exception e){
                        hideLoader();
                        e.printStackTrace();
                        Log.i("Resp Exc: ","" + e.getMessage());
                    }
                }else{
                    if(response.code() == 401) {
                        hideLoader();
                        Log.i("Resp Exc 404: ","" + response.code());
                    }else{
                        hideLoader();
                        Log.i("Resp Exc: ","" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoader();
                Log.i("Resp onFailure: ","" + t.getMessage());
            }
        });
    }
    /**
     * Posts unfriend of AddNetworkAdapter.Service with the same error and warning checks. On
     * success it shows "User Removed" and returns to the send panel, so the viewer can send a new
     * request.
     */
    public void unfriend(String user_id,String friend_id){
        Log.i("feed_id ",""+friend_id);
        showLoader("Please wait..");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        AddNetworkAdapter.Service request = retrofit.create(AddNetworkAdapter.Service.class);
        Call<ResponseBody> call = request.unfriend(user_id,friend_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    hideLoader();
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ","" + jsonObject);
                        if(jsonObject.has("error")){
                            vibrate_alert(500);
                            String error_msg = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(),""+error_msg,Toast.LENGTH_SHORT).show();
                        }else if(jsonObject.has("warning")){
                            vibrate_alert(500);
                            String error_msg = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(),""+error_msg,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(DriverViewProfile.this, "User Removed", Toast.LENGTH_SHORT).show();
                            visible_send();
                        }
                    }catch (Exception e){
                        hideLoader();
                        e.printStackTrace();
                        Log.i("Resp Exc: ","" + e.getMessage());
                    }
                }else{
                    if(response.code() == 401) {
                        hideLoader();
                        Log.i("Resp Exc 404: ","" + response.code());
                    }else{
                        hideLoader();
                        Log.i("Resp Exc: ","" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoader();
                Log.i("Resp onFailure: ","" + t.getMessage());
            }
        });
    }
    /**
     * Posts cancelrequest of AddNetworkAdapter.Service. An error reply takes its text from
     * "error_message" here rather than "message"; if that key is absent, getString throws and the
     * catch only logs. On success it returns to the send panel.
     */
    public void cancelrequest(String user_id,String friend_id){
        Log.i("feed_id ",""+friend_id);
        showLoader("Please wait..");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        AddNetworkAdapter.Service request = retrofit.create(AddNetworkAdapter.Service.class);
        // The arguments are passed to cancelrequest as (friend_id, user_id), the reverse of the
        // order used by the other friend calls. Keep the order the service method expects.
        Call<ResponseBody> call = request.cancelrequest(friend_id,user_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    hideLoader();
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ","" + jsonObject);
                        if(jsonObject.has("error")){
                            vibrate_alert(500);
                            String error_msg = jsonObject.getString("error_message");
                            Toast.makeText(getApplicationContext(),""+error_msg,Toast.LENGTH_SHORT).show();
                        }else if(jsonObject.has("warning")){
                            vibrate_alert(500);
                            String error_msg = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(),""+error_msg,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(DriverViewProfile.this, "User Removed", Toast.LENGTH_SHORT).show();
                            visible_send();
                        }
                    }catch (Exception e){
                        hideLoader();
                        e.printStackTrace();
                        Log.i("Resp Exc: ","" + e.getMessage());
                    }
                }else{
                    if(response.code() == 401) {
                        hideLoader();
                        Log.i("Resp Exc 404: ","" + response.code());
                    }else{
                        hideLoader();
                        Log.i("Resp Exc: ","" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoader();
                Log.i("Resp onFailure: ","" + t.getMessage());
            }
        });
    }
    /**
     * Posts remooverequest of AddNetworkAdapter.Service for frnd_rqst_sent, is_frnd and
     * frnd_remove. It uses the same error and warning checks as the other friend calls, and on
     * success returns to the send panel.
     */
    public void remooverequest(String user_id,String friend_id){
        Log.i("feed_id ",""+friend_id);
        showLoader("Please wait..");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        AddNetworkAdapter.Service request = retrofit.create(AddNetworkAdapter.Service.class);
        Call<ResponseBody> call = request.remooverequest(user_id,friend_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    hideLoader();
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ","" + jsonObject);
                        if(jsonObject.has("error")){
                            vibrate_alert(500);
                            String error_msg = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(),""+error_msg,Toast.LENGTH_SHORT).show();
                        }else if(jsonObject.has("warning")){
                            vibrate_alert(500);
                            String error_msg = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(),""+error_msg,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(DriverViewProfile.this, "User Removed", Toast.LENGTH_SHORT).show();
                            visible_send();
                        }
                    }catch (Exception e){
                        hideLoader();
                        e.printStackTrace();
                        Log.i("Resp Exc: ","" + e.getMessage());
                    }
                }else{
                    if(response.code() == 401) {
                        hideLoader();
                        Log.i("Resp Exc 404: ","" + response.code());
                    }else{
                        hideLoader();
                        Log.i("Resp Exc: ","" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoader();
                Log.i("Resp onFailure: ","" + t.getMessage());
            }
        });
    }
    /**
     * Builds a new report dialog on each call. An empty comment box sets an error and sends
     * nothing. Otherwise, the reporter is USER_ID read fresh from preferences and the reported id
     * is user_toview_id.
     */
    public void dialog_report(){
        dialog_report = new Dialog(this);
        dialog_report.setContentView(R.layout.dialogue_report);
        dialog_report.show();
        Spinner spinner1= dialog_report.findViewById(R.id.spinner1);
        EditText et_reason_reporting=(EditText)dialog_report.findViewById(R.id.et_reason_reporting);
        Button btn_submit = dialog_report.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected; text made only of spaces is accepted.
                if(et_reason_reporting.getText().toString().equals("")){
                    et_reason_reporting.setError("Enter a Reason");
                }else{
                    // Appending "" turns the spinner's selection into text; with no selection, the
                    // reason becomes the string "null".
                    reportProfile(sharedPref.getString("USER_ID",""),user_toview_id,spinner1.getSelectedItem()+"",et_reason_reporting.getText().toString());
                }
            }});
    }
    /**
     * Shows a ProgressDialog that cannot be cancelled, so the user waits for a callback; every
     * path dismisses it. The report dialog closes only when a success body parses, so after an
     * error it stays open with the typed text for another try.
     */
    void reportProfile(String user_id,String profile_id,String reason,String comment){
        Log.i("comment: ",""+comment);
        ProgressDialog progressDialog = new ProgressDialog(DriverViewProfile.this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Retrofit.Builder().baseUrl(Utils.base_url).build().create(Service.class).reportaprofile(user_id,profile_id,reason,comment).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp obj: ","" + jsonObject);
                        progressDialog.dismiss();
                        // This dismisses the most recently built report dialog, which is the one
                        // whose button started this call unless another dialog was opened in the
                        // meantime.
                        dialog_report.dismiss();
                        Toast.makeText(getApplicationContext(),""+jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.i("Resp Exception: ","" + e.getMessage());
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }else{
                    progressDialog.dismiss();
                    Log.i("Resp Un-Success Code: ","" + response.code());
                    try {
                        String resp = response.toString();
                        Toast.makeText(getApplicationContext(),"Error "+resp,Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Log.i("Resp onFailure: ","" + t.getMessage());
                Toast.makeText(getApplicationContext(),"Failure "+t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Binds the views that the result-state methods switch between. It must run before
     * show_progress, show_yesdata, show_nodata or init_custom_norslt, or those methods would act
     * on null views.
     */
    public void init_data_utils(){
        recyclerView_common = findViewById(R.id.recyclerView_common);
        ll_progress = findViewById(R.id.ll_progress);
        ll_noresult = findViewById(R.id.ll_noresult);
        ll_yes_result = findViewById(R.id.ll_yes_result);
    }
    /**
     * Switches to the no-result panel and fills its title, text and button. A btn_action of
     * "close_app" makes the button finish the activity and end the process with System.exit(0);
     * any other value opens DriverAddPost. Each call sets a new listener, so the last call
     * decides. For example, getfeeds' error path passes "Exit", true and "close_app", which gives
     * a visible Exit button that closes the app.
     */
    public void init_custom_norslt(String title, String desc, String btn_txt, boolean btn_vis, String btn_action){
        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.VISIBLE);
        TextView tv_title = findViewById(R.id.tv_title_norslt);
        TextView tv_desc = findViewById(R.id.tv_desc_norslt);
        Button btn_norslt = findViewById(R.id.btn_norslt);
        // The ""+ prefix turns a null argument into the text "null".
        tv_title.setText(""+title);
        tv_desc.setText(""+desc);
        btn_norslt.setText(""+btn_txt);
        btn_norslt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btn_action.equals("close_app")){
                    finish();
                    System.exit(0);
                }else{
                    startActivity(new Intent(getApplicationContext(), DriverAddPost.class));
                }
            }
        });
        if(btn_vis){
            btn_norslt.setVisibility(View.VISIBLE);
        }else{
            btn_norslt.setVisibility(View.GONE);
        }
    }
    /**
     * Starts the shimmer placeholder and shows only the progress panel. Of ll_progress,
     * ll_yes_result and ll_noresult, each state method leaves exactly one visible.
     */
    public void show_progress(){
        ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_view);
        shimmerFrameLayout.startShimmer();
        ll_progress.setVisibility(View.VISIBLE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);
    }

    /**
     * Posts the switch with zero delay to a Handler on the current thread's looper, so it runs
     * after the current callback returns. In getfeeds, that means it runs after setup_getfeeds has
     * attached the adapter.
     */
    public void show_yesdata(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_progress.setVisibility(View.GONE);
                ll_yes_result.setVisibility(View.VISIBLE);
                ll_noresult.setVisibility(View.GONE);
            }
        },0);
    }
    /**
     * Deferred the same way as show_yesdata. Because "intent_add_post" is not "close_app", the
     * button on the empty-feed message opens DriverAddPost.
     */
    public void show_nodata(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init_custom_norslt("No Post Available from your Network :(","You can Add yours to share with your network","Add Your Post",true,"intent_add_post");
            }
        },0);
    }
    /**
     * Vibrates for the given number of milliseconds; the friend and feed error paths pass 500. The
     * int is widened to the long that Vibrator.vibrate takes.
     */
    public void vibrate_alert(int milliseconds){
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
    /**
     * send is the no-connection state. It is reached from friendship_status "0" and after
     * unfriend, cancelrequest or remooverequest succeeds.
     */
    public void visible_send(){
        ll_visible_send.setVisibility(View.VISIBLE);
        ll_visible_accept.setVisibility(View.GONE);
        ll_visible_sent.setVisibility(View.GONE);
        ll_visible_frnds.setVisibility(View.GONE);
    }
    /**
     * Shown for friendship_status "2".
     */
    public void visible_accept(){
        ll_visible_send.setVisibility(View.GONE);
        ll_visible_accept.setVisibility(View.VISIBLE);
        ll_visible_sent.setVisibility(View.GONE);
        ll_visible_frnds.setVisibility(View.GONE);
    }
    /**
     * Shown for friendship_status "1" and after sendrequest succeeds.
     */
    public void visible_sent(){
        ll_visible_send.setVisibility(View.GONE);
        ll_visible_accept.setVisibility(View.GONE);
        ll_visible_sent.setVisibility(View.VISIBLE);
        ll_visible_frnds.setVisibility(View.GONE);
    }
    /**
     * Shown for any friendship_status other than "0", "1" or "2", for example "3", and after
     * accept_request succeeds.
     */
    public void visible_frnds(){
        ll_visible_send.setVisibility(View.GONE);
        ll_visible_accept.setVisibility(View.GONE);
        ll_visible_sent.setVisibility(View.GONE);
        ll_visible_frnds.setVisibility(View.VISIBLE);
    }
    /**
     * Loads the profile and posts for user_id. Each of the following ends on the no-result panel
     * with an Exit button that closes the app: an error or warning key, a non-success code, a
     * transport failure, or any exception while parsing. Otherwise, USER_DATA fills the header and
     * the right controls for the account type. The data array then either fills the static lists
     * and the RecyclerView or shows the empty-feed message.
     */
    public void getfeeds(String user_id){
        Log.i("user_id ",""+user_id);
        Log.i("my_id ",""+sharedPref.getString("USER_ID",""));
        show_progress();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service request = retrofit.create(Service.class);
        Call<ResponseBody> call;
        String account_type = sharedPref.getString("ACCOUNT_TYPE","");
        if(account_type.equals("DRIVER")){
            call = request.getmyfeeds(user_id,sharedPref.getString("USER_ID",""),"");
        }else{
            call = request.getmyfeeds(user_id,sharedPref.getString("USER_ID",""),sharedPref.getString("USER_ID",""));
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ","" + jsonObject);
                        if(jsonObject.has("error")){
                            vibrate_alert(500);
                            // An error reply takes its text from "error_message"; a warning reply,
                            // in the next branch, takes it from "message".
                            String error_msg = jsonObject.getString("error_message");
                            init_custom_norslt("An unexpected error has occured.","Error: "+error_msg,"Exit",true,"close_app");
                        }else if(jsonObject.has("warning")){
                            vibrate_alert(500);
                            String error_msg = jsonObject.getString("message");
                            init_custom_norslt("An unexpected error has occured..","Error: "+error_msg,"Exit",true,"close_app");
                        }else{
                            // USER_DATA is required: if it is absent, getJSONObject throws and the
                            // catch shows the error panel.
                            JSONObject jsonObject_profile = jsonObject.getJSONObject("USER_DATA");
                            String user_avatar = jsonObject_profile.getString("IMAGE_PATH")+"";

                            // The five detail fields are set only when present and non-empty;
                            // otherwise these views keep their layout text.
                            if(!jsonObject_profile.isNull("SALARY_AMOUNT") && !jsonObject_profile.getString("SALARY_AMOUNT").equals("")) {
                                tvv_salary.setText(jsonObject_profile.getString("SALARY_AMOUNT") + "");
                            }
                            if(!jsonObject_profile.isNull("EXPERIENCE") && !jsonObject_profile.getString("EXPERIENCE").equals("")) {
                                tvv_expp.setText(jsonObject_profile.getString("EXPERIENCE") + "");
                            }
                            if(!jsonObject_profile.isNull("DL_TYPE") && !jsonObject_profile.getString("DL_TYPE").equals("")) {
                                tvv_licensetype.setText(jsonObject_profile.getString("DL_TYPE") + "");
                            }
                            if(!jsonObject_profile.isNull("ADDRESS") && !jsonObject_profile.getString("ADDRESS").equals("")) {
                                tvv_location.setText(jsonObject_profile.getString("ADDRESS") + "");
                            }
                            if(!jsonObject_profile.isNull("DOB") && !jsonObject_profile.getString("DOB").equals("")) {
                                tvv_dob.setText(jsonObject_profile.getString("DOB") + "");
                            }

                            // Driver viewers get their connection panel from friendship_status:
                            // "0" shows send, "1" sent, "2" accept, and anything else friends. A
                            // null or empty value leaves the panels as the layout sets them.
                            if(sharedPref.getString("ACCOUNT_TYPE","").equals("DRIVER")){
                                // for driver
                                if(!jsonObject_profile.isNull("friendship_status") && !jsonObject_profile.getString("friendship_status").toString().equals("") ) {
                                    if (jsonObject_profile.getString("friendship_status").toString().equals("0")) {
                                        visible_send();
                                    } else if (jsonObject_profile.getString("friendship_status").toString().equals("1")) {
                                        visible_sent();
                                    } else if (jsonObject_profile.getString("friendship_status").toString().equals("2")) {
                                        visible_accept();
                                    } else {
                                        visible_frnds();
                                    }
                                }
                            }else{
                                // Other viewers get the apply row from is_selected: "0" shows
                                // apply and "1" shows applied; any other value changes neither
                                // view.
                                if(!jsonObject_profile.isNull("is_selected") && !jsonObject_profile.getString("is_selected").toString().equals("") ) {
                                    if (jsonObject_profile.getString("is_selected").toString().equals("0")) {
                                        tv_applied.setVisibility(View.GONE);
                                        tv_apply.setVisibility(View.VISIBLE);
                                    } else if (jsonObject_profile.getString("is_selected").toString().equals("1")) {
                                        tv_applied.setVisibility(View.VISIBLE);
                                        tv_apply.setVisibility(View.GONE);
                                    }
                                }
                            }



                            tv_name.setText(""+jsonObject_profile.getString("NAME"));


                            // DOB is parsed as yyyy-MM-dd and shown as day and short month; for
                            // example, 1990-07-04 becomes "04 Jul" in an English locale. Both
                            // formats use the device's default locale.
                            SimpleDateFormat formatterFrom = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM");
                            String dateStr;
                            try {
                                dateStr = formatter.format(formatterFrom.parse(jsonObject_profile.getString("DOB")));

                            } catch (ParseException e) {
                                e.printStackTrace();

                                // The fallback is this profile's DOB as sent, or "" when it is null.
                                dateStr=Utils.field(jsonObject_profile, "DOB");
                            }
                            tv_dob.setText(dateStr+"");

                            // For example, CITY "CityA" with STATE "StateB" gives "CityA, StateB",
                            // and either one alone shows just that value. With neither, the
                            // location row is made INVISIBLE, keeping its space, and the text
                            // becomes "No Location Yet".
                            if(!jsonObject_profile.isNull("CITY")){
                                if(!jsonObject_profile.isNull("STATE")){
                                    tv_license.setText(jsonObject_profile.getString("CITY")+", "+jsonObject_profile.getString("STATE"));
                                }else{
                                    tv_license.setText(jsonObject_profile.getString("CITY"));
                                }
                            }else{
                                if(!jsonObject_profile.isNull("STATE")){
                                    tv_license.setText(jsonObject_profile.getString("STATE"));
                                }else{
                                    ll_Location.setVisibility(View.INVISIBLE);
                                    tv_license.setText("No Location Yet");
                                }
                            }


                            // Unlike tvv_expp above, this shows EXPERIENCE even when it is "", and
                            // falls back to "N.A." only for a missing or null value.
                            if(!jsonObject_profile.isNull("EXPERIENCE")){
                                tv_experience.setText(jsonObject_profile.getString("EXPERIENCE"));
                            }else{
                                tv_experience.setText("N.A.");
                            }


                            // IMAGE_PATH was read with getString, so a missing key already threw
                            // before this point. An empty path shows the placeholder without any
                            // request.
                            if(!user_avatar.equals("")){
                                // Picasso loads asynchronously. error() and onError both fall back
                                // to the placeholder, and onSuccess makes the avatar visible.
                                Picasso.with(getApplicationContext()).load(user_avatar).error(R.drawable.placeholder_profile).into(avatar, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        avatar.setVisibility(View.VISIBLE);
                                    }
                                    @Override
                                    public void onError() {
                                        avatar.setImageResource(R.drawable.placeholder_profile);
                                    }
                                });
                            }else{
                                avatar.setImageResource(R.drawable.placeholder_profile);
                            }
                            // The banner loads only when BANNER_PATH is present and not null;
                            // otherwise kbv keeps what the layout gives it. Its callbacks only
                            // log.
                            if(!jsonObject_profile.isNull("BANNER_PATH")) {
                                Picasso.with(getApplicationContext()).load(jsonObject_profile.optString("BANNER_PATH")).error(R.drawable.placeholder_banner).into(kbv, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        Log.e("Resp_loading","Doneeeeeeeeee");
                                    }
                                    @Override
                                    public void onError() {
                                        Log.e("Resp_loading_error","Error");
                                    }
                                });
                            }
                            // optJSONArray returns null when data is absent or not an array;
                            // length() then throws and the catch shows the error panel. The lists
                            // are cleared only when there is at least one post, so an empty array
                            // leaves earlier contents in the static lists while the empty-feed
                            // message shows.
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if(jsonArray.length() > 0){
                                TOTAL_RESULTS.clear();
                                CONTENT.clear();
                                IMAGE_PATH.clear();
                                IMAGE_PATH_400.clear();
                                VIDEO_PATH.clear();
                                IMAGE_PATH_150.clear();
                                DATE_ADDED.clear();
                                DATE_UPDATED.clear();
                                STATUS.clear();
                                AUTHOR_NAME.clear();
                                AUTHOR_IMAGE.clear();
                                COUNT_COMMENTS.clear();
                                COUNT_LIKE.clear();
                                COUNT_DISLIKE.clear();
                                ID.clear();
                                MY_LIKE.clear();
                                MY_DISLIKE.clear();
                                // Each entry adds one value to each list filled here, "" for a
                                // missing or null field, which keeps those lists the same length
                                // and aligned by index. The reply's TOTAL_COMMENTS field goes into
                                // COUNT_COMMENTS.
                                for(int i =0;i < jsonArray.length();i++){
                                    JSONObject jsonObject_data = jsonArray.optJSONObject(i);
                                    if(!jsonObject_data.isNull("TOTAL_RESULTS")){
                                        TOTAL_RESULTS.add(jsonObject_data.optString("TOTAL_RESULTS"));
                                    }else{
                                        TOTAL_RESULTS.add("");
                                    }

                                    if(!jsonObject_data.isNull("CONTENT")){
                                        CONTENT.add(jsonObject_data.optString("CONTENT"));
                                    }else{
                                        CONTENT.add("");
                                    }

                                    if(!jsonObject_data.isNull("ID")){
                                        ID.add(jsonObject_data.optString("ID"));
                                    }else{
                                        ID.add("");
                                    }

                                    if(!jsonObject_data.isNull("IMAGE_PATH_400")){
                                        IMAGE_PATH_400.add(jsonObject_data.optString("IMAGE_PATH_400"));
                                    }else{
                                        IMAGE_PATH_400.add("");
                                    }
                                    if(!jsonObject_data.isNull("VIDEO_PATH")){
                                        VIDEO_PATH.add(jsonObject_data.optString("VIDEO_PATH"));
                                    }else{
                                        VIDEO_PATH.add("");
                                    }
                                    if(!jsonObject_data.isNull("IMAGE_PATH_150")){
                                        IMAGE_PATH_150.add(jsonObject_data.optString("IMAGE_PATH_150"));
                                    }else{
                                        IMAGE_PATH_150.add("");
                                    }
                                    if(!jsonObject_data.isNull("DATE_ADDED")){
                                        DATE_ADDED.add(jsonObject_data.optString("DATE_ADDED"));
                                    }else{
                                        DATE_ADDED.add("");
                                    }
                                    if(!jsonObject_data.isNull("DATE_UPDATED")){
                                        DATE_UPDATED.add(jsonObject_data.optString("DATE_UPDATED"));
                                    }else{
                                        DATE_UPDATED.add("");
                                    }
                                    if(!jsonObject_data.isNull("STATUS")){
                                        STATUS.add(jsonObject_data.optString("STATUS"));
                                    }else{
                                        STATUS.add("");
                                    }
                                    if(!jsonObject_data.isNull("AUTHOR_NAME")){
                                        AUTHOR_NAME.add(jsonObject_data.optString("AUTHOR_NAME"));
                                    }else{
                                        AUTHOR_NAME.add("");
                                    }
                                    if(!jsonObject_data.isNull("AUTHOR_IMAGE")){
                                        AUTHOR_IMAGE.add(jsonObject_data.optString("AUTHOR_IMAGE"));
                                    }else{
                                        AUTHOR_IMAGE.add("");
                                    }
                                    if(!jsonObject_data.isNull("TOTAL_COMMENTS")){
                                        COUNT_COMMENTS.add(jsonObject_data.optString("TOTAL_COMMENTS"));
                                    }else{
                                        COUNT_COMMENTS.add("");
                                    }
                                    if(!jsonObject_data.isNull("COUNT_LIKE")){
                                        COUNT_LIKE.add(jsonObject_data.optString("COUNT_LIKE"));
                                    }else{
                                        COUNT_LIKE.add("");
                                    }
                                    if(!jsonObject_data.isNull("COUNT_DISLIKE")){
                                        COUNT_DISLIKE.add(jsonObject_data.optString("COUNT_DISLIKE"));
                                    }else{
                                        COUNT_DISLIKE.add("");
                                    }
                                    if(!jsonObject_data.isNull("MY_LIKE")){
                                        MY_LIKE.add(jsonObject_data.optString("MY_LIKE"));
                                    }else{
                                        MY_LIKE.add("");
                                    }
                                    if(!jsonObject_data.isNull("MY_DISLIKE")){
                                        MY_DISLIKE.add(jsonObject_data.optString("MY_DISLIKE"));
                                    }else{
                                        MY_DISLIKE.add("");
                                    }
                                }
                                // show_yesdata only posts its switch, so setup_getfeeds below runs
                                // first and the adapter is in place before the panel changes.
                                show_yesdata();
                                setup_getfeeds();
                            }else{
                                show_nodata();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.i("Resp Exc: ","" + e.getMessage());
                        // Any exception while parsing, including a missing required key, lands
                        // here. The HTTP code in the text is then in the 200 range, since this is
                        // the success branch.
                        init_custom_norslt("An unexpected error has occured."," We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(),"Exit",true,"close_app");
                    }
                }else{
                    // A 401 gets its own message; every other code shows the generic one with the
                    // code appended. Both offer the Exit button.
                    if(response.code() == 401) {
                        init_custom_norslt("Aww Snap. Error Code: 401. Please Try again later", "You can try back Later", "Exit", true, "close_app");
                        Log.i("Resp Exc 404: ", "" + response.code());
                    }else
                    {
                        Log.i("Resp Exc: ","" + response.code());
                        init_custom_norslt("An unexpected error has occured..","" +
                                " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code(),"Exit",true,"close_app");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ","" + t.getMessage());
                // Transport failures, such as no connection, come here, and the exception's
                // message is shown.
                init_custom_norslt("Something went wrong at server!"," We're working to fix it soon. \n You can Try again later \n Error: " + t.getMessage(),"Exit",true,"close_app");
            }
        });
    }
    /**
     * The second layout manager replaces the first. The adapter gets this activity, on which it
     * opens its report and translation dialogs.
     */
    private void setup_getfeeds() {
        recyclerView_common.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView_common.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView_common.setLayoutManager(layoutManager);
        // A new ViewDriverAdapter is attached on each load that has posts.
        recyclerView_common.setAdapter(new ViewDriverAdapter(this));
    }
}
