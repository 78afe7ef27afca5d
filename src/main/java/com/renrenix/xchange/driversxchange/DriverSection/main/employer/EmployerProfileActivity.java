/*
 * Shows an employer's public profile and their posted jobs. onCreate reads the employer id from
 * the "user_toview_id" intent extra and starts two independent Retrofit POSTs, one for the profile
 * header and one for the job list. Both return raw JSON that is parsed by hand on the main thread.
 * Three panels (progress, results, no-result) are switched by show_progress, show_yesdata and
 * show_nodata. Because both requests drive the same panels, whichever callback switches last
 * decides what the user sees.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverAddPost;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;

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

public class EmployerProfileActivity extends AppCompatActivity {

    /**
     * Default shared preferences; read once in onCreate for the "USER_ID" key.
     */
    SharedPreferences sharedPreferences;
    CircleImageView circleImageView;
    TextView tv_name, tv_jobs_nbr, tv_jobs_applied;
    LinearLayout ll_progress, ll_noresult, ll_yes_result;
    /**
     * Form-encoded POST to myjobs/{user_id} with the page number as a form field. The call returns
     * a raw ResponseBody, so the Retrofit instance needs no converter factory.
     */
    public interface Service {
        @FormUrlEncoded
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @POST("myjobs/{user_id}")
        Call<ResponseBody> myJobs(@Path("user_id") String userid, @Field("page") String mypage);
    }
    RecyclerView recyclerView_common;
    /**
     * Static, so the list is shared by every instance and visible to other classes. Each
     * successful fetch clears and refills it.
     */
    public static ArrayList<MyPostedJobsModel> myPostedJobsModelArrayList = new ArrayList<>();
    /**
     * Parallel to myPostedJobsModelArrayList: index i holds the ID of the model at index i, or ""
     * when the server sent null.
     */
    public static ArrayList<String> ID = new ArrayList<>();
    EmployeejobsAdapter myPostedJobsAdapter;
    /**
     * Logged-in user's id from preferences (default ""). getMyPostedJobs's parameter of the same
     * name shadows it.
     */
    String user_id = "";
    String user_toview_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_profile);
        // Binds the profile header views; it must run before getProfileDetailsEmployer's callback
        // writes to them.
        inits();
        myPostedJobsAdapter = new EmployeejobsAdapter(EmployerProfileActivity.this.getApplicationContext());
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(EmployerProfileActivity.this.
                        getApplicationContext());
        user_id = sharedPreferences.getString("USER_ID","");
        // Only with this extra is the profile header fetched. init_data_utils must come first
        // because show_progress dereferences the panel layouts.
        if (getIntent().hasExtra("user_toview_id")) {
            user_toview_id = getIntent().getExtras().getString("user_toview_id");
            init_data_utils();
            getProfileDetailsEmployer(user_toview_id);
        }

        ImageView viewback = (ImageView) findViewById(R.id.viewback);
        viewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        // Binds the panels again, which is needed when the extra was absent. The jobs request then
        // uses whatever user_toview_id holds, its initial "" if no extra came.
        init_data_utils();
        getMyPostedJobs(user_toview_id,"");
    }
    /**
     * Builds a fresh Retrofit per call. On Android, Retrofit delivers enqueue callbacks on the
     * main thread, so the views and the static lists below are touched from that thread only.
     */
    void getMyPostedJobs(String user_id, String mypage) {
        Log.i("user_id: ",""+user_id);
        show_progress();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.myJobs(user_id, mypage);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // body().string() consumes the stream, so the body can be read only once.
                        String myrespo = response.body().string();
                        JSONObject myresponse = new JSONObject(myrespo);
                        Log.i("Resp obj: ",""+myresponse);
                        // getJSONArray throws if "data" is missing or not an array, which lands in
                        // the catch and shows the no-result panel.
                        JSONArray data = myresponse.getJSONArray("data");
                        // Both lists are cleared before parsing. If a later element lacks TITLE,
                        // CONTENT or DATE_ADDED, getString throws mid-loop and the lists keep only
                        // the entries parsed so far.
                        myPostedJobsModelArrayList.clear();
                        ID.clear();
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                MyPostedJobsModel myPostedJobsModel = new MyPostedJobsModel();
                                myPostedJobsModel.setJob_title(jsonObject.getString("TITLE"));
                                myPostedJobsModel.setJob_description(jsonObject.getString("CONTENT"));
                                // A JSON null here becomes "" rather than getString's "null" text.
                                if (jsonObject.isNull("CATEGORY_TAGS")) {
                                    myPostedJobsModel.setCATEGORY_TAGS("");
                                } else {
                                    myPostedJobsModel.setCATEGORY_TAGS(jsonObject.getString("CATEGORY_TAGS"));
                                }
                                myPostedJobsModel.setJob_posted_date(jsonObject.getString("DATE_ADDED"));
                                if (jsonObject.isNull("ID")) {
                                    myPostedJobsModel.setID("");
                                } else {
                                    myPostedJobsModel.setID(jsonObject.getString("ID"));
                                }
                                ID.add(myPostedJobsModel.getID());
                                myPostedJobsModelArrayList.add(myPostedJobsModel);
                            }
                            // show_yesdata switches panels after 500 ms, while the adapter is
                            // attached right away, so the list is filled before it becomes
                            // visible.
                            show_yesdata();
                            setup_recycle_data();
                        }
                        else{
                            // An empty "data" array leaves both static lists empty and shows the
                            // no-result panel.
                            show_nodata();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception: ",""+e.getMessage());
                        show_nodata();
                        Toast.makeText(EmployerProfileActivity.this.getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                } else {
                    show_nodata();
                    Log.i("Resp Un-Success Code: ",""+response.code());
                    try {
                        // Response.toString() carries protocol, status code, message and URL, not
                        // the error body.
                        String myresponse = response.toString();
                        Toast.makeText(EmployerProfileActivity.this.getApplicationContext(), "Error " + myresponse, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(EmployerProfileActivity.this.getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ",""+t.getMessage());
                show_nodata();
                Toast.makeText(EmployerProfileActivity.this.getApplicationContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Sets a one-column grid, which lays out like a vertical list, and reattaches the same adapter
     * on every successful fetch. notifyDataSetChanged makes it redraw from the data it reads.
     */
    void setup_recycle_data(){

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView_common.setLayoutManager(gridLayoutManager1);
        recyclerView_common.setAdapter(myPostedJobsAdapter);
        myPostedJobsAdapter.notifyDataSetChanged();
    }

    private void inits() {
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_jobs_nbr = (TextView)findViewById(R.id.tv_jobs);
        tv_jobs_applied = (TextView)findViewById(R.id.tv_jobs_applied);
        circleImageView = (CircleImageView)findViewById(R.id.avatar);
    }

    /**
     * Uses the service interface declared in Employer_edit_profile for the profile endpoint. On
     * success it fills only the header and never calls show_yesdata, so the result panel depends
     * on the jobs request.
     */
    void getProfileDetailsEmployer(String user_id) {
        show_progress();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Employer_edit_profile.Service service = retrofit.create(Employer_edit_profile.Service.class);
        Call<ResponseBody> call = service.getemployerprofile(user_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String myrespo = response.body().string();
                        JSONObject myresponse = new JSONObject(myrespo);
                        Log.i("Resp obj: ",""+myresponse);
                        // Without "data" the header stays as it was and only a short toast
                        // appears. The panels are left to the jobs callback.
                        if (myresponse.has("data")){
                            JSONObject data = myresponse.getJSONObject("data");
                            // Each header field falls back to an empty text when the server sends
                            // JSON null. A missing key makes getString throw instead.
                            if (!data.isNull("NAME")){
                                tv_name.setText(data.getString("NAME"));
                            }
                            else{
                                tv_name.setText("");
                            }
                            if (!data.isNull("JOBS_POSTED")){
                                tv_jobs_nbr.setText(data.getString("JOBS_POSTED"));
                            }
                            else{
                                tv_jobs_nbr.setText("");
                            }
                            if (!data.isNull("REQUEST_RECIEVED")){
                                tv_jobs_applied.setText(data.getString("REQUEST_RECIEVED"));
                            }
                            else{
                                tv_jobs_applied.setText("");
                            }

                            // Three image cases: null IMAGE_PATH loads the app logo through Glide;
                            // an empty string sets the placeholder directly; anything else goes to
                            // Picasso.
                            if (!data.isNull("IMAGE_PATH")) {
                                String myimg_path = "" + data.getString("IMAGE_PATH");
                                if (!myimg_path.equals("")){
                                    // Picasso shows the placeholder both through .error() and in
                                    // onError, so a failed URL never leaves the previous image.
                                    Picasso.with(EmployerProfileActivity.this.getApplicationContext())
                                            .load(myimg_path)
                                            .error(R.drawable.placeholder_profile)
                                            .into(circleImageView, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    circleImageView.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onError() {
                                                    circleImageView.setImageResource(R.drawable.placeholder_profile);
                                                }
                                            });
                                }
                                else{
                                    circleImageView.setVisibility(View.VISIBLE);
                                    circleImageView.setImageResource(R.drawable.placeholder_profile);
                                }
                            } else {
                                Glide.with(EmployerProfileActivity.this.getApplicationContext()).
                                        load(R.drawable.logo).
                                        into(circleImageView);
                            }
                        }
                        else{
                            Toast.makeText(EmployerProfileActivity.this.getApplicationContext(),"No Data Available!!",Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception: ",""+e.getMessage());
                        // A profile failure also shows the "No Jobs Available" panel, 500 ms
                        // later, even if the jobs list already loaded.
                        show_nodata();
                        Toast.makeText(EmployerProfileActivity.this.getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                } else {
                    show_nodata();
                    Log.i("Resp Un-Success Code: ",""+response.code());
                    try {
                        String myresponse = response.toString();
                        Toast.makeText(EmployerProfileActivity.this.getApplicationContext(), "Error " + myresponse, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        show_nodata();
                        Toast.makeText(EmployerProfileActivity.this.getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                show_nodata();
                Log.i("Resp onFailure: ",""+t.getMessage());
                Toast.makeText(EmployerProfileActivity.this.getApplicationContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Binds the recycler and the three panels; show_progress, show_yesdata, show_nodata and
     * init_custom_norslt all need these bound first.
     */
    public void init_data_utils(){
        recyclerView_common = (RecyclerView) findViewById(R.id.employer_home_recycler);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        ll_noresult = (LinearLayout) findViewById(R.id.ll_noresult);
        ll_yes_result = (LinearLayout) findViewById(R.id.ll_yes_result);
    }
    /**
     * Shows only the no-result panel and fills its texts. Prefixing with "" turns a null argument
     * into the text "null".
     */
    public void init_custom_norslt(String title, String description,String button_txt,boolean shouldShow,String btn_onclick_act){
        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_norslt);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc_norslt);
        Button btn_ = (Button) findViewById(R.id.btn_norslt);
        tv_title.setText(""+title);
        tv_desc.setText(""+description);
        btn_.setText(""+button_txt);
        // Replaces any earlier listener on each call. btn_onclick_act is only compared on click,
        // so passing null fails then, not here.
        btn_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "close_app" ends the activity and the whole process; any other value opens
                // DriverAddPost.
                if (btn_onclick_act.equals("close_app")){
                    finish();
                    System.exit(0);
                }
                else{
                    startActivity(new Intent(getApplicationContext(),DriverAddPost.class));
                }

            }
        });
        // show_nodata passes false, so from this screen the button stays hidden and its action is
        // never reachable.
        if (shouldShow){
            btn_.setVisibility(View.VISIBLE);
        }
        else{
            btn_.setVisibility(View.GONE);
        }



    }


    /**
     * Shows the shimmer panel and hides the other two. Each of the two requests calls this, so the
     * second call resets whatever the first had shown.
     */
    public void show_progress(){
        ShimmerFrameLayout shimmerFrameLayout =
                findViewById(R.id.shimmer_view);
        shimmerFrameLayout.startShimmer();
        ll_progress.setVisibility(View.VISIBLE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);

    }
    public void show_yesdata(){
        // The no-argument Handler binds to the calling thread's Looper, here the main thread from
        // the Retrofit callback. Example: if a response arrives 100 ms after show_progress, the
        // results appear at 600 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_progress.setVisibility(View.GONE);
                ll_yes_result.setVisibility(View.VISIBLE);
                ll_noresult.setVisibility(View.GONE);
            }
        },500);


    }
    public void show_nodata(){
        // Uses the same 500 ms delay as show_yesdata. When both requests switch panels, the one
        // posted later wins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init_custom_norslt("No Jobs Available from this Employer :(",
                        "You can choose another to explore jobs","Add Your Post",
                        false,"intent_add_post");
            }
        },500);


    }

    /**
     * Vibrates for time milliseconds. This needs the VIBRATE permission, and this call form is
     * deprecated on newer Android versions.
     */
    public void vibrate_alert(int time){
        Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(time);
    }
}
