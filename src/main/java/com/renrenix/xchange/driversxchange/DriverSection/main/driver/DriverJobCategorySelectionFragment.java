/*
 * Shows a horizontal row of job categories fetched from the server and, below it, the list of jobs
 * that match the categories the driver has ticked. onViewCreated first runs init, which resets the
 * category filter and starts the category request. It then runs init_joblist, which starts a job
 * request with an empty category string. The category IDs, the titles and the ticked IDs live in
 * public static lists that DriverJobsCategorySelection_Adapter reads and changes; after each tick
 * it calls getFilteredJobs, so getJobs reloads with the new Selected_categories. Each job reply
 * refills the static driversJobModelArrayList and switches between the progress, result and
 * no-result panels.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.facebook.shimmer.ShimmerFrameLayout;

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

public class DriverJobCategorySelectionFragment extends Fragment implements DriverJobsCategorySelection_Adapter.FilterJobs {
    View rootView;
    RecyclerView recycler_grid;
    Button btn_proceeed;
    LinearLayout ll_yes;
    /**
     * Parallel lists: row i of the category strip shows postcategories_TITLE[i] and stands for
     * postcategories_IDD[i]; getpostcategories refills both together, and the adapter reads both
     * by position.
     */
    public static ArrayList<String> postcategories_IDD = new ArrayList<>() ;
    public static ArrayList<String> postcategories_TITLE = new ArrayList<>() ;
    /**
     * IDs of the ticked categories, in tick order; the adapter removes an ID that is already
     * present instead of adding it again, so there are no repeats.
     */
    public static ArrayList<String> postcategories_selected = new ArrayList<>() ;
    /**
     * The ticked IDs joined with ", " and sent as category_ids; an empty string means no category
     * is chosen.
     */
    public static String Selected_categories ="";
    DriverJobsCategorySelection_Adapter driverJobsCategorySelection_adapter;
    ShimmerFrameLayout shimmer_view_image_post;
    SharedPreferences sharedPreferences,sharedpreferences_translator;
    String user_id;




    //job list
    LinearLayout ll_progress,ll_yes_result,ll_noresult;
    TextView tv_countsjobs,text_post_job2,et_add_job_title,et_add_job_discription;
    DriversJobAdapter driversJobAdapter;
    public static ArrayList<DriversJobModel> driversJobModelArrayList = new ArrayList<>();
    RecyclerView drivers_jobs_recycleview;
    /** The latest job request; the reply of an earlier one is dropped. */
    Call<ResponseBody> jobs_call;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_driver_job_category_selection, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // init must run first because it sets recycler_grid, which show_yesdata_joblist later
        // makes visible.
        init();
        init_joblist();

        super.onViewCreated(view, savedInstanceState);
    }

    void init(){
        // Cleared on every view creation because the field is static and would otherwise carry the
        // previous screen's filter into the first job request.
        Selected_categories = "";

        shimmer_view_image_post =  getActivity().findViewById(R.id.shimmer_view);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = sharedPreferences.getString("USER_ID", "");
        recycler_grid = getActivity().findViewById(R.id.recycler_grid);
        ll_yes = getActivity().findViewById(R.id.ll_yes);
        btn_proceeed = getActivity().findViewById(R.id.btn_proceeed);
        // Proceed swaps the whole main container for DriversJobs and keeps this screen on the back
        // stack, so back returns here.
        btn_proceeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = (getActivity()).getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack(null);
                transaction.replace(R.id.container_main, new DriversJobs());
                transaction.commit();
            }
        });
        getpostcategories();
    }
    private void getpostcategories(){
        // The static lists are cleared before the request so that a recreated fragment does not
        // append a second copy of the categories; earlier ticks are dropped as well.
        postcategories_IDD.clear();
        postcategories_TITLE.clear();
        postcategories_selected.clear();
        showloader();
        Retrofit retro = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service service = retro.create(Service.class);
        Call<ResponseBody> call = service.getpostcategories();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody responseBody = response.body();
                        String res = responseBody.string();
                        JSONObject obj = new JSONObject(res);
                        Log.i("Response success: ", "" + obj);
                        // optJSONArray gives null when "data" is missing; the length call then
                        // throws, and the catch only hides the loader.
                        JSONArray categories = obj.optJSONArray("data");
                        // An empty array only hides the loader; no adapter is set, so the strip
                        // stays empty.
                        if (categories.length() > 0) {
                            for (int i = 0; i < categories.length(); i++) {
                                JSONObject category = categories.getJSONObject(i);
                                postcategories_IDD.add(category.getString("ID"));
                                postcategories_TITLE.add(category.getString("TITLE"));
                            }
                            //adapter

                            hideloader();

                            // The adapter is built only after both lists are full, because
                            // getItemCount reads postcategories_IDD directly.
                            driverJobsCategorySelection_adapter = new DriverJobsCategorySelection_Adapter(getContext(),DriverJobCategorySelectionFragment.this);
                            ll_yes.setVisibility(View.VISIBLE);
                            recycler_grid.setVisibility(View.VISIBLE);
                            recycler_grid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            recycler_grid.setAdapter(driverJobsCategorySelection_adapter);
                            driverJobsCategorySelection_adapter.notifyDataSetChanged();
                        } else {
                            hideloader();

                        }
                    }catch (Exception e){
                        hideloader();

                        Log.i("Response success: "  , "" + e.getMessage());
                    }
                }else{
                    hideloader();
                    Log.i("Response un-success: "  , "" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideloader();

                Log.i("Response success: "  , "" + t.getMessage());
            }
        });


    }
    /**
     * Both calls send the fixed Authkey header; getjobs posts page, user_id and category_ids as
     * form fields, and both callers in this class pass an empty page.
     */
    public interface Service {
        @GET("getpostcategories")
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        Call<ResponseBody> getpostcategories();

        @FormUrlEncoded
        @POST("getjobs")
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        Call<ResponseBody> getjobs(@Field("page") String page,@Field("user_id") String user_id,@Field("category_ids") String category_ids);
    }







    /**
     * Runs on every outcome of the category request, so the shimmer does not stay up; it shows
     * recycler_grid even when no adapter was set.
     */
    private void hideloader() {
        shimmer_view_image_post.setVisibility(View.GONE);
        recycler_grid.setVisibility(View.VISIBLE);

    }
    private void showloader() {
        shimmer_view_image_post.setVisibility(View.VISIBLE);
        recycler_grid.setVisibility(View.GONE);
    }

    @Override
    public void getFilteredJobs(){
        getJobs("", sharedPreferences.getString("USER_ID", ""), Selected_categories);
    }
    void init_joblist(){
        // The panel views must be looked up before getJobs, because show_progress_joblist changes
        // ll_progress, ll_yes_result and ll_noresult straight away.
        init_data_utils_joblist();

        ll_noresult = getActivity().findViewById(R.id.ll_noresult);

        tv_countsjobs = getActivity().findViewById(R.id.tv_countsjobs);

        drivers_jobs_recycleview = getActivity().findViewById(R.id.recyclerView_common);

        // The adapter gets only the activity here; setUpDataFeeds attaches and notifies it once
        // driversJobModelArrayList has been refilled.
        driversJobAdapter = new DriversJobAdapter(getActivity());

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        getJobs("", sharedPreferences.getString("USER_ID", ""), Selected_categories);
    }
    public void init_data_utils_joblist(){
        ll_progress = getActivity().findViewById(R.id.ll_progress);
        ll_noresult = getActivity().findViewById(R.id.ll_noresult);
        ll_yes_result = getActivity().findViewById(R.id.ll_yes_result);
    }

    /**
     * Each call builds a fresh Retrofit client and stores its Call in jobs_call before enqueueing,
     * so that only this call's callback may touch the views. For example, ticking two categories
     * quickly sends two requests, and the reply to the first is ignored.
     */
    public void getJobs(String page, final String user_id, String category_ids){
        Log.i("Selected_categories: "  , "" +  category_ids);
        show_progress_joblist();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();

        Service service = retrofit.create(Service.class);

        Call<ResponseBody> jobCall = service.getjobs(page, user_id, category_ids);
        jobs_call = jobCall;
        jobCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen, or picked other categories, while the request ran.
                if (!isAdded() || getView() == null || call != jobs_call) {
                    return;
                }
                if (response.isSuccessful()){
                    try {
                        ResponseBody resp = response.body();
                        String string = resp.string();

                        JSONObject jsonObject = new JSONObject(string);

                        Log.i("Response success: "  , "" + jsonObject);

                        // The old list is cleared only once a reply has parsed as JSON, so a
                        // failed or malformed reply keeps the earlier jobs in memory while the
                        // no-result panel shows.
                        driversJobModelArrayList.clear();

                        if (jsonObject.has("data")){

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            if (jsonArray.length() > 0){
                                for (int i = 0; i < jsonArray.length(); i++){

                                    JSONObject job = jsonArray.getJSONObject(i);
                                    DriversJobModel jobModel = new DriversJobModel();
                                    jobModel.setJobid(job.getString("ID"));
                                    jobModel.setJobtitle(job.getString("TITLE"));
                                    jobModel.setJobdescription(job.getString("CONTENT"));
                                    // A JSON null tag is stored as an empty string instead of
                                    // being read with getString.
                                    if (job.isNull("CATEGORY_TAGS")) jobModel.setCATEGORY_TAGS("");
                                    else jobModel.setCATEGORY_TAGS(job.getString("CATEGORY_TAGS"));

                                    driversJobModelArrayList.add(jobModel);

                                }

                                // The panels switch before setUpDataFeeds, which reattaches the
                                // adapter and redraws the list.
                                show_yesdata_joblist();

                                setUpDataFeeds();

                            } else show_nodata_joblist();
                        } else show_nodata_joblist();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception: "  , "" + e.getMessage());
                        show_nodata_joblist();
                        // Parse errors end here, including a missing ID, TITLE or CONTENT in any
                        // single job: the whole page shows no results and the message is toasted.
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    show_nodata_joblist();
                    Log.i("Resp Un-Success Code: "  , "" + response.code());
                    try {
                        // The toast shows the Response object's string form, not its error body.
                        String err = response.toString();

                        Toast.makeText(getContext(), "Error " + err, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same guard as onResponse: a stale request, or one whose view is gone, shows
                // nothing.
                if (!isAdded() || getView() == null || call != jobs_call) {
                    return;
                }
                show_nodata_joblist();
                Log.i("Resp onFailure: "  , "" + t.getMessage());
                Toast.makeText(getContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    public void show_progress_joblist(){
        ShimmerFrameLayout layout =  getActivity().findViewById(R.id.shimmer_view_joblist);
        layout.startShimmer();

        ll_progress.setVisibility(View.VISIBLE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);
    }

    public void show_yesdata_joblist(){
        drivers_jobs_recycleview.setVisibility(View.VISIBLE);
        recycler_grid.setVisibility(View.VISIBLE);


        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.VISIBLE);
        ll_noresult.setVisibility(View.GONE);
    }
    public void show_nodata_joblist(){
        drivers_jobs_recycleview.setVisibility(View.GONE);


        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.VISIBLE);
        // Btn_visible is false, so the button is hidden and its "intent_add_post" action is not
        // used on this path.
        init_custom_norslt_joblist("No Jobs Available for the selection:(",
                "Please Change the selection or try back later",
                "Add Your Post",
                false,
                "intent_add_post");
    }
    public void init_custom_norslt_joblist(String title, String descriptions, String buttontext, boolean Btn_visible, final String btn_action){
        ll_noresult.setVisibility(View.VISIBLE);
        // The views here are found through getView(), so the fragment view must exist; the
        // callbacks' getView() check makes sure of that.
        TextView tv_title_norslt = (TextView) getView().findViewById(R.id.tv_title_norslt);
        TextView tv_desc_norslt = (TextView) getView().findViewById(R.id.tv_desc_norslt);
        Button btn = (Button) getView().findViewById(R.id.btn_norslt);

        tv_title_norslt.setText(""+title);
        tv_desc_norslt.setText(""+descriptions);
        btn.setText(""+buttontext);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "close_app" finishes the activity and then ends the process; any other action
                // opens DriverAddPost.
                if (btn_action.equals("close_app")){
                    getActivity().finish();
                    System.exit(0);
                }else {
                    startActivity(new Intent(getActivity(),DriverAddPost.class));
                }
            }
        });
        if (Btn_visible){
            btn.setVisibility(View.VISIBLE);
        }else {
            btn.setVisibility(View.GONE);
        }
    }



    void setUpDataFeeds(){

        // A grid with one span lays the jobs out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        drivers_jobs_recycleview.setLayoutManager(layoutManager);
        // The layout manager and adapter are set again on every successful load;
        // notifyDataSetChanged then redraws from the refilled list.
        drivers_jobs_recycleview.setAdapter(driversJobAdapter);

        driversJobAdapter.notifyDataSetChanged();

    }
}
