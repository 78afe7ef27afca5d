/*
 * Loads the comments of one feed post and lets the signed-in user add a comment to it. inits binds
 * the views and, only when the intent carries a feed_id extra, binds the three state panels and
 * calls feedcomments. feedcomments posts to feedcomments/{feed_id}, parses the raw JSON by hand
 * into the five static parallel lists, and installs a CommentsAdapter that reads those lists by
 * position. The send button calls addcomment, which posts the text and on success calls
 * feedcomments again to rebuild the list. Server errors, HTTP errors and network failures all
 * replace the list with the no-result panel, whose Exit button finishes the activity and ends the
 * process.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.comments;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

public class CommentsActivity extends AppCompatActivity {
    SharedPreferences sharedPref;
     Button backk;
     Button img_send_comment;
     EditText et_add_comment;
     ProgressBar prog_bar;
    Dialog dialog_progress;

    /**
     * Stays "" when the intent has no feed_id extra, and in that case no fetch is started.
     */
    String feed_id = "";

    RecyclerView recyclerView_common;
    LinearLayout ll_noresult,ll_progress,ll_yes_result;
   /**
    * The five lists are parallel: index i in each belongs to the same comment. CommentsAdapter
    * reads them by position and takes its row count from comment_ID. They are cleared and refilled
    * together only when a response holds at least one comment.
    */
   public static  ArrayList<String> comment_ID = new ArrayList<String>();
    public static ArrayList<String> comment_CONTENT = new ArrayList<String>();
   public static ArrayList<String> comment_USER_ID= new ArrayList<String>();
    public static  ArrayList<String> comment_USER_NAME= new ArrayList<String>();
    /**
     * Filled from the DATE_ADDED key, and the adapter parses each entry as "yyyy-MM-dd HH:mm:ss".
     */
    public static ArrayList<String>  DATE_UPDATED = new ArrayList<String>();

    ImageButton lik,lik2,dislik,comnt;
    ImageView img,addd;
    TextView tv_po;
    Button report,report1;

    CircleImageView im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        // Must run after inits, because the listeners are attached to buttons that inits looks up.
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
        img_send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused, so text made only of spaces is still
                // sent.
                if (et_add_comment.getText().toString().equals("")) {
                    vibrate_alert(500);
                    et_add_comment.setError("Enter Your Comments");
                } else {
                    // The user id comes from the default SharedPreferences key USER_ID, or "" when
                    // it is absent.
                    addcomment(sharedPref.getString("USER_ID",""),
                            et_add_comment.getText().toString(),
                            feed_id
                            );
                }
            }
        });
    }

    private void inits() {
        backk = (Button) findViewById(R.id.backk);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        prog_bar = (ProgressBar) findViewById(R.id.prog_bar);
        et_add_comment = (EditText) findViewById(R.id.et_add_comment);
        img_send_comment = (Button) findViewById(R.id.img_send_comment);
        //get intent content

        if (getIntent().hasExtra("feed_id")) {
            Bundle extras = getIntent().getExtras();
            feed_id = extras.getString("feed_id");
            init_data_utils();
            feedcomments(feed_id);
        }

    }
    public void init_data_utils() {
        recyclerView_common = (RecyclerView)findViewById(R.id.recyclerView_common);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        ll_noresult = (LinearLayout) findViewById(R.id.ll_noresult);
        ll_yes_result = (LinearLayout) findViewById(R.id.ll_yes_result);

    }
    /**
     * Switches to the no-result panel and fills its title, description and button, looking the
     * views up again on each call. A btn_action of "close_app" finishes the activity and exits the
     * process; any other value opens DriverAddPost. isShow decides whether the button is visible
     * at all.
     */
    public void init_custom_norslt( String tittle ,String desc,
                                    String button_txt, boolean isShow, final String btn_action ) {
        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.VISIBLE);
        TextView tv_title_norslt = (TextView) findViewById(R.id.tv_title_norslt);
        TextView tv_desc_norslt = (TextView) findViewById(R.id.tv_desc_norslt);
        Button btn_norslt = (Button) findViewById(R.id.btn_norslt);
        // Concatenating with "" turns a null argument into the text "null" rather than throwing.
        tv_title_norslt.setText(""+tittle);
        tv_desc_norslt.setText(""+desc);
        btn_norslt.setText(""+button_txt);
        btn_norslt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn_action.equals("close_app")){
                    CommentsActivity.this.finish();
                    System.exit(0);
                }else {
                    startActivity(new Intent(getApplicationContext(), DriverAddPost.class));
                }
            }
        });
        if (isShow){
            btn_norslt.setVisibility(View.VISIBLE);
        }else {
            btn_norslt.setVisibility(View.GONE);
        }
    }
    /**
     * Starts the shimmer placeholder and shows only the progress panel; both fetching and posting
     * a comment call this first.
     */
    public void show_progress() {
        ShimmerFrameLayout shimmer_view = (ShimmerFrameLayout) findViewById(R.id.shimmer_view);
        shimmer_view.startShimmer();
        ll_progress.setVisibility(View.VISIBLE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);
    }
    public void show_yesdata() {

        // A delay of 0 still queues the switch as a new message, so it runs after the current
        // callback returns; in feedcomments the adapter is therefore set before the result panel
        // becomes visible.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_progress.setVisibility(View.GONE);
                ll_yes_result.setVisibility(View.VISIBLE);
                ll_noresult.setVisibility(View.GONE);
            }
        }, 0);

    }
    public void show_nodata() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The button is passed as hidden, so its "intent_add_post" action cannot be
                // reached from this panel.
                init_custom_norslt("No Comment here",
                        "No Comments Available for this Post",
                        "Add Your Post",false,"intent_add_post") ;
            }
        }, 0);
    }

    /**
     * The duration is in milliseconds; every caller here passes 500.
     */
    public void vibrate_alert(int mil_sec) {
        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(mil_sec);
    }

    /**
     * Shows the progress panel, fetches the comments for feed_id and ends in one of three states:
     * list shown, no-comments panel, or error panel.
     */
    public  void feedcomments(String feed_id) {
        Log.i("feed_id ", "" + feed_id);
        show_progress();
        // A new Retrofit instance with no converter is built per call, so replies arrive as a raw
        // ResponseBody and are parsed with org.json.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Utils.base_url);

        Retrofit retrofit = builder.build();
        CommentsActivity.Service api = retrofit.create(CommentsActivity.Service.class);

        // The second argument fills the form field "blank" with ""; Retrofit rejects a
        // form-encoded method with no @Field, so the interface needs this parameter.
        Call<ResponseBody> call = api.feedcomments(feed_id,"");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> reponse) {
                if (reponse.isSuccessful()) {
                    try {
                        // The body can be read only once; IO and JSON errors from here on fall
                        // into the catch below.
                        String string = reponse.body().string();
                        JSONObject jsonObject = new JSONObject(string);

                        Log.i("Resp success: ", "" + jsonObject);

                        // Only the presence of the "error" or "warning" key is tested, not its
                        // value. An error reply reads its text from error_message, a warning from
                        // message; if that key is missing, getString throws and the generic panel
                        // is shown instead.
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("error_message");
                            init_custom_norslt( "An unexpected error has occured.",
                                    "Error: "+message,"Exit",true,"close_app");
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("message");
                            init_custom_norslt( "An unexpected error has occured..",
                                    "Error: "+message,"Exit",true,"close_app");

                        } else {
                            // optJSONArray gives null when "data" is absent or not an array, and
                            // the length call then throws into the catch, which shows the generic
                            // panel with the HTTP code, for example "Error: 200".
                            JSONArray data = jsonObject.optJSONArray("data");
                            if (data.length()>0) {
                                comment_ID.clear();
                                comment_CONTENT.clear();
                                comment_USER_ID.clear();
                                comment_USER_NAME.clear();
                                DATE_UPDATED.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject json_data = data.optJSONObject(i);
                                    // For each key, a missing or null value (isNull is true for
                                    // both) adds "", so all five lists grow by exactly one per
                                    // entry and stay aligned. For example, {"ID":7,"CONTENT":null}
                                    // adds "7" to comment_ID and "" to comment_CONTENT, since
                                    // optString turns the number into text.
                                    if (!json_data.isNull("ID")) {
                                        comment_ID.add(json_data.optString("ID"));
                                    }else {
                                        comment_ID.add("");
                                    }
                                    if (!json_data.isNull("CONTENT")) {
                                        comment_CONTENT.add(json_data.optString("CONTENT"));
                                    }else {
                                        comment_CONTENT.add("");
                                    }
                                    if (!json_data.isNull("USER_ID")) {
                                        comment_USER_ID.add(json_data.optString("USER_ID"));
                                    }else {
                                        comment_USER_ID.add("");
                                    }
                                    if (!json_data.isNull("USER_NAME")) {
                                        comment_USER_NAME.add(json_data.optString("USER_NAME"));
                                    }else {
                                        comment_USER_NAME.add("");
                                    }
                                    if (!json_data.isNull("DATE_ADDED")) {
                                        DATE_UPDATED.add(json_data.optString("DATE_ADDED"));
                                    }else {
                                        DATE_UPDATED.add("");
                                    }

                                }
                                // The panel switch is posted while the adapter is set at once, so
                                // the rows are bound before the result panel is shown.
                                show_yesdata();
                                setup_feedcommentsAdapter();
                            }else{
                                show_nodata();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                        init_custom_norslt( "An unexpected error has occured.",
                                " We're working to fix it soon. \n Please Try Again later \n Error: "+reponse.code(),
                                "Exit",true,"close_app");

                    }
                } else {
                    // HTTP 401 gets its own message; every other non-2xx code shows the generic
                    // panel with that code.
                    if (reponse.code()==401){
                        init_custom_norslt( "Aww Snap. Error Code: 401. Please Try again later",
                                "You can try back Later","Exit",true,"close_app");
                        Log.i("Resp Exc 404: ", "" + reponse.code());
                    }else {
                        Log.i("Resp Exc: ", "" + reponse.code());
                        init_custom_norslt( "An unexpected error has occured..",
                                " We're working to fix it soon. \n Please Try Again later \n Error: "+reponse.code(),
                                "Exit",true,"close_app");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
                init_custom_norslt( "Something went wrong at server!",
                        " We're working to fix it soon. \n You can Try again later \n Error: "+t.getMessage(),
                        "Exit",true,"close_app");
            }
        });
    }

    /**
     * Installs a new CommentsAdapter over the current static lists. The first layout manager is
     * replaced at once by the explicitly vertical one, so the second one is what takes effect.
     */
    private void setup_feedcommentsAdapter() {
        //Addapater for real data
        recyclerView_common.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView_common.setVisibility(View.VISIBLE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);
        recyclerView_common.setLayoutManager(layoutManager);
        recyclerView_common.setAdapter(new CommentsAdapter(CommentsActivity.this));
    }

    /**
     * Posts a new comment as form fields user_id, text and feed_id. While the request runs, the
     * send button is swapped for the small progress bar and the list area shows the progress
     * panel. A plain success shows the server's message as a toast, clears the input and reloads
     * the list through feedcomments.
     */
    public  void addcomment(String user_id, String text, String feed_id) {
        Log.i("user_id ", "" + user_id);
        show_progress();
        prog_bar.setVisibility(View.VISIBLE);
        img_send_comment.setVisibility(View.GONE);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Utils.base_url);

        Retrofit retrofit = builder.build();
        CommentsActivity.Service api = retrofit.create(CommentsActivity.Service.class);

        Call<ResponseBody> call = api.addcomment(user_id,text,feed_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> reponse) {
                // The send button comes back as soon as a reply arrives, whatever it holds.
                prog_bar.setVisibility(View.GONE);
                img_send_comment.setVisibility(View.VISIBLE);
                if (reponse.isSuccessful()) {
                    try {
                        String string = reponse.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        Log.i("Resp success: ", "" + jsonObject);
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("error_message");
                            init_custom_norslt( "An unexpected error has occured.",
                                    "Error: "+message,"Exit",true,"close_app");
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("message");
                            init_custom_norslt( "An unexpected error has occured..",
                                    "Error: "+message,"Exit",true,"close_app");

                        } else {
                            // A success reply must carry "message"; if it does not, getString
                            // throws and the error panel is shown even though the comment may have
                            // been stored.
                            String message = jsonObject.getString("message");
                            Toast.makeText(CommentsActivity.this, ""+message, Toast.LENGTH_SHORT).show();
                            et_add_comment.setText("");
                            // Reloading replaces the static lists and installs a fresh adapter, so
                            // the new comment appears only once the server returns it.
                            feedcomments(feed_id);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                        init_custom_norslt( "An unexpected error has occured.",
                                " We're working to fix it soon. \n Please Try Again later \n Error: "+reponse.code(),
                                "Exit",true,"close_app");

                    }
                } else {
                    if (reponse.code()==401){
                        init_custom_norslt( "Aww Snap. Error Code: 401. Please Try again later",
                                "You can try back Later","Exit",true,"close_app");
                        Log.i("Resp Exc 404: ", "" + reponse.code());
                    }else {
                        Log.i("Resp Exc: ", "" + reponse.code());
                        init_custom_norslt( "An unexpected error has occured..",
                                " We're working to fix it soon. \n Please Try Again later \n Error: "+reponse.code(),
                                "Exit",true,"close_app");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
                // The button is restored here as well as in onResponse, so the user can resend
                // after a network failure.
                prog_bar.setVisibility(View.GONE);
                img_send_comment.setVisibility(View.VISIBLE);
                init_custom_norslt( "Something went wrong at server!",
                        " We're working to fix it soon. \n You can Try again later \n Error: "+t.getMessage(),
                        "Exit",true,"close_app");
            }
        });
    }






    /**
     * Both endpoints are form-encoded POSTs relative to Utils.base_url and send the same Authkey
     * header. feedcomments puts the post id in the URL path, while addcomment sends it as a form
     * field.
     */
    public interface Service {
        @FormUrlEncoded
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @POST("feedcomments/{feed_id}")
        Call<ResponseBody> feedcomments(@Path("feed_id")String feed_id, @Field("blank")String blank);

        @FormUrlEncoded
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @POST("addcomment")
        Call<ResponseBody> addcomment(@Field("user_id")String user_id, @Field("text")String text, @Field("feed_id")String feed_id);


    }
}
