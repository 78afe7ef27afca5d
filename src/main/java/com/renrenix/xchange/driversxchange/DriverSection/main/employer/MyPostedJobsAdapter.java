/*
 * Binds rows of the posted-jobs list from Employer_my_profile's static model and ID lists, and
 * lets each row delete its job. Item count and row content both come from those lists by position.
 * A tap on a row's delete icon posts the stored user id and that row's job ID. On a reply without
 * error or warning keys, the hosting activity swaps in a fresh Employer_my_profile, which reloads
 * the list from the server instead of removing the row here.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class MyPostedJobsAdapter extends RecyclerView.Adapter<MyPostedJobsAdapter.MyViewHolder> {

    /**
     * Must be an AppCompatActivity, because the delete success path casts it to reach the fragment
     * manager; the fragment passes getActivity().
     */
    Context mContext;
    SharedPreferences sharedPref;

    //Loader
    Dialog dialog_progress;

    public MyPostedJobsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only for layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employer_my_posted_job, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // The same position indexes Employer_my_profile.ID in the click handler, relying on the
        // two lists staying aligned.
        final MyPostedJobsModel myPostedJobsModel = Employer_my_profile.myPostedJobsModelArrayList.get(position);

        try {
            String given = myPostedJobsModel.getJob_posted_date();


            // Parses with seconds and displays without them, for example "10:05:30" becomes
            // "10:05". On a ParseException the date is shown as it came.
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

            // A date that does not match the input pattern throws ParseException, handled below by
            // showing the raw text.
            Date date = inFormat.parse(given);
            String out = outFormat.format(date);
            Log.v("out", out);


            holder.job_posted_date.setText("" + outFormat.format(date));

        } catch (ParseException e) {
            e.printStackTrace();
            holder.job_posted_date.setText(myPostedJobsModel.getJob_posted_date());
        }

        holder.job_title.setText(myPostedJobsModel.getJob_title());
        holder.job_description.setText(myPostedJobsModel.getJob_description());

        // Holders are recycled, so the tag view is set back to VISIBLE in the other branch;
        // otherwise a row without tags would leave later rows hidden. GONE also frees the view's
        // space.
        if(myPostedJobsModel.getCATEGORY_TAGS().equals("")){
            holder.tv_tags.setVisibility(View.GONE);
        }else {
            holder.tv_tags.setVisibility(View.VISIBLE);
            holder.tv_tags.setText(myPostedJobsModel.getCATEGORY_TAGS());
        }

        // Re-read on every bind; the click handler reads USER_ID from it when tapped, not when
        // bound.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        //Delete job
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The job ID is looked up by the position this row had when it was bound.
                deleteJobByEmployee(sharedPref.getString("USER_ID", ""), Employer_my_profile.ID.get(position));

            }
        });
    }

    /**
     * Posts user_id and job_id as form fields, then reports the server's message in a toast. Only
     * a reply with neither error nor warning key triggers the screen reload.
     */
    public void deleteJobByEmployee(String user_id, String post_id) {

        Log.i("post_id ", "" + post_id);

        Retrofit.Builder adapter = new Retrofit.Builder().baseUrl(Utils.base_url);

        adapter.build().create(MyPostedJobsAdapter.Service.class).deleteJobByEmployee(user_id, post_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        JSONObject myResponse = new JSONObject(response.body().string());
                        Log.i("Resp success: ", "" + myResponse);

                        // Checked in order: error shows error_message, warning shows message, and
                        // anything else counts as success.
                        if (myResponse.has("error")) {
                            String msgOne = myResponse.getString("error_message");
                            Toast.makeText(mContext, "" + msgOne, Toast.LENGTH_SHORT).show();


                        } else if (myResponse.has("warning")) {
                            String warning = myResponse.getString("message");
                            Toast.makeText(mContext, "" + warning, Toast.LENGTH_SHORT).show();

                        } else {

                            String msg = myResponse.getString("message");
                            Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();

                            // The reload builds a new fragment whose init refetches all jobs, so
                            // the deleted one drops out with the server's list.
                            AppCompatActivity activity = ((AppCompatActivity) mContext);
                            Employer_my_profile fragment = new Employer_my_profile();
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_employee, fragment).commit();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());

                    }

                } else if (response.code()==401) {
                    Log.i("Resp Exc 404: ", "" + response.code());
                }else {
                    Log.i("Resp Exc: ", "" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are likewise only logged.
                Log.i("Resp onFailure: ", "" + t.getMessage());

            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count always comes from the static list, so it changes only when the fragment
        // refills that list.
        return Employer_my_profile.myPostedJobsModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView post_edit_image, img_delete;
        TextView job_title, job_description, job_posted_date, tv_tags;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            img_delete = itemView.findViewById(R.id.img_delete);
            job_title = itemView.findViewById(R.id.tv_posted_job_title);
            job_description = itemView.findViewById(R.id.tv_posted_job_description);
            job_posted_date = itemView.findViewById(R.id.tv_posted_job_date);

            tv_tags = itemView.findViewById(R.id.tv_tags);
        }
    }

    public interface Service {
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @FormUrlEncoded
        @POST("deleteJobByEmployee")
        Call<ResponseBody> deleteJobByEmployee(
                @Field("user_id") String user_id, @Field("job_id") String post_id);
    }
}
