/*
 * Shows the current user's posted jobs in a RecyclerView and sends delete and apply requests for
 * them. Rows come from the static myPostedJobsModelArrayList on EmployerProfileActivity:
 * getItemCount sizes the list from it, and onBindViewHolder fills each row from it. Binding also
 * sets the buttons from the ACCOUNT_TYPE preference and the applied list. Click handlers read
 * USER_ID from default shared preferences and call deleteJobByEmployee or requestJOb. Each of
 * those builds its own Retrofit client, posts asynchronously, and reports the server's JSON
 * message in a Toast. The applied list is shared by all holders, so a job marked applied stays
 * marked as rows are recycled.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriversJobAdapter;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class EmployeejobsAdapter extends RecyclerView.Adapter<EmployeejobsAdapter.MyViewHolder> {
    /**
     * Reassigned on every bind, and the click listeners read USER_ID through it when tapped.
     */
    SharedPreferences sharedPref;

    Dialog dialog_progress;
    /**
     * Used to get preferences and to show every Toast, so it must be a context that can show them.
     */
    Context mContext;
    MyPostedJobsModel myPostedJobsModel;
    /** IDs of the jobs applied to from this list, so a reused row shows its own job's state. */
    ArrayList<String> applied = new ArrayList<>();

    /**
     * Takes no data: rows are read from the static list at bind time.
     */
    public EmployeejobsAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_employer_my_posted_job, viewGroup, false));
    }

    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        // position is the adapter position at bind time. The click listeners below capture it to
        // look up the row and its job id later.
        // This field is overwritten on every bind, so after binding it holds whichever row was
        // bound last. Click handlers must not rely on it and re-read the row by position instead.
        myPostedJobsModel =  EmployerProfileActivity.myPostedJobsModelArrayList.get(position);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        myViewHolder.job_title.setText(myPostedJobsModel.getJob_title());
        myViewHolder.job_description.setText(myPostedJobsModel.getJob_description());
        // An empty tag string hides the tag view, so a recycled row does not keep the previous
        // job's tags. A null string would throw here.
        if (myPostedJobsModel.getCATEGORY_TAGS().equals("")) {
            myViewHolder.tv_tags.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_tags.setVisibility(View.VISIBLE);
            myViewHolder.tv_tags.setText(myPostedJobsModel.getCATEGORY_TAGS());
        }
        // Starts empty and is assigned before parsing, so the catch block has the raw value to
        // show.
        String date ="" ;
        try {
            date  = myPostedJobsModel.getJob_posted_date();
            // The date is parsed with seconds and shown without them, so a time of 14:05:33
            // displays as 14:05. Locale.US keeps the digits ASCII whatever the device locale is.
            // If parsing fails, the date is shown as it came.
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Log.v("out",""+ outFormat.format(inFormat.parse(date))) ;
            myViewHolder.job_posted_date.setText(""+ outFormat.format(inFormat.parse(date)));
        } catch (ParseException e) {
            e.printStackTrace();
            myViewHolder.job_posted_date.setText(date);
        }

        // Repeats the tag check above and gives the same result for this row.
        if (myPostedJobsModel.getCATEGORY_TAGS().equals("")) {
            myViewHolder.tv_tags.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_tags.setVisibility(View.VISIBLE);
            myViewHolder.tv_tags.setText(myPostedJobsModel.getCATEGORY_TAGS());
        }

        // The delete icon is hidden on every bind, whatever the account type.
        myViewHolder.img_delete.setVisibility(View.GONE);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // DRIVER shows Apply and EMPLOYER hides it. Any other value, including the empty default,
        // leaves Apply as the layout or the holder's last bind set it.
        if(sharedPref.getString("ACCOUNT_TYPE", "").equals("DRIVER"))
        {
            myViewHolder.btn_ApplyJobInEmployee.setVisibility(View.VISIBLE);
        }
        else
        if(sharedPref.getString("ACCOUNT_TYPE", "").equals("EMPLOYER"))
        {
            myViewHolder.btn_ApplyJobInEmployee.setVisibility(View.GONE);
        }
        // The holder may have shown another job: Applied shows only for this job, once applied to.
        myViewHolder.job_id = myPostedJobsModel.getID();
        if (applied.contains(myViewHolder.job_id)) {
            myViewHolder.btn_ApplyJobInEmployee.setVisibility(View.GONE);
            myViewHolder.btn_AppliedJobInEmployee.setVisibility(View.VISIBLE);
        } else {
            // Apply is not touched here, so the account-type choice above still holds for jobs not
            // yet applied to.
            myViewHolder.btn_AppliedJobInEmployee.setVisibility(View.GONE);
        }

        myViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The job id comes from EmployerProfileActivity.ID, not from the row model, so
                // that list must stay index-aligned with myPostedJobsModelArrayList. USER_ID falls
                // back to an empty string.
                deleteJobByEmployee(sharedPref.getString("USER_ID", ""), EmployerProfileActivity.ID.get(position));
            }
        });
        myViewHolder.btn_ApplyJobInEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPostedJobsModel = EmployerProfileActivity.myPostedJobsModelArrayList.get(position);
                // The holder is passed along so the response can swap this row's buttons.
                requestJOb( myViewHolder, sharedPref.getString("USER_ID",""), myPostedJobsModel.getID());
            }
        });
    }

    /**
     * A form-encoded POST to deleteJobByEmployee under Utils.base_url, sending user_id and job_id
     * with a fixed Authkey header.
     */
    public interface Service {
        @FormUrlEncoded
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @POST("deleteJobByEmployee")
        Call<ResponseBody> deleteJobByEmployee(@Field("user_id") String user_id, @Field("job_id") String job_id);
    }

    public void deleteJobByEmployee(String user_id, String id) {

        Log.i("post_id ", id + "");
        // A new client is built for each call. With no converter added, calls can only return
        // ResponseBody, so replies are read as text and parsed with JSONObject. Retrofit rejects a
        // base URL whose path does not end in '/'.
        Service request = new Retrofit.Builder()
                .baseUrl(Utils.base_url)// Set the Root URL
                .build() // Create the Retrofit object
                .create(Service.class);
        Call<ResponseBody> call = request.deleteJobByEmployee(user_id, id);

        // enqueue returns at once. On Android, Retrofit delivers the callbacks on the main thread,
        // which is why they can show Toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        // Reading the body consumes it, so it is read once into json.
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);

                        Log.i("Resp success: ", jsonObject + "");

                        // "error" wins and shows error_message; otherwise "message" is shown. For
                        // example, {"warning":1,"message":"Deleted"} toasts "Deleted". A missing
                        // key throws JSONException, which is caught below, so no Toast appears.
                        if (jsonObject.has("error")) {
                            String msg = jsonObject.getString("error_message");
                            Toast.makeText(mContext, msg + "", Toast.LENGTH_SHORT).show();
                        }
                        else
                            if (jsonObject.has("warning"))
                            {
                                String msg = jsonObject.getString("message");
                                Toast.makeText(mContext, msg + "", Toast.LENGTH_SHORT).show();
                            }
                        else {
                                String msg = jsonObject.getString("message");
                                Toast.makeText(mContext, msg + "", Toast.LENGTH_SHORT).show();
                            }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                    }
                } else if (response.code() == 401) {
                    Log.i("Resp Exc 404: ", response.code() + "");
                } else {
                    Log.i("Resp Exc: ", response.code() + "");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures on delete are only logged.
                Log.i("Resp onFailure: ", t.getMessage() + "");

            }
        });
    }


    /**
     * This reuses the request interface from DriversJobAdapter. The holder passed in is the one
     * bound when the button was tapped, and the button swap is applied to it when the response
     * arrives, if it still shows the job.
     */
    void requestJOb(final MyViewHolder myViewHolder, String user_id, final String post_id) {
        Log.i("requestJOb user_id: ", user_id + "");
        Log.i("requestJOb job_id: ", post_id + "");
        DriversJobAdapter.Service request = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build()
                .create(DriversJobAdapter.Service.class);
        // Built the same way as the delete request, but through DriversJobAdapter's interface.
        Call<ResponseBody> call = request.requestjob(user_id, post_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        Log.i("Resp obj: ", jsonObject + "");

                        // The job is recorded before "message" is read, so a reply without it
                        // still marks the job applied. Repeated successes add duplicates, and
                        // contains still returns true.
                        applied.add(post_id);
                        if (post_id.equals(myViewHolder.job_id)) {
                            myViewHolder.btn_ApplyJobInEmployee.setVisibility(View.GONE);
                            myViewHolder.btn_AppliedJobInEmployee.setVisibility(View.VISIBLE);
                        }
                        String msg = jsonObject.getString("message");
                        Toast.makeText(mContext, msg + "", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception: ", e.getMessage() + "");
                        // A body that is not valid JSON, or that lacks "message", shows the
                        // exception text.
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.i("Resp Un-Success Code: ", response.code() + "");
                    try {
                        // toString describes the response itself, such as its code and URL, not
                        // the error body.
                        String json = response.toString();
                        Toast.makeText(mContext, "Error " + json, Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", t.getMessage() + "");
                // Unlike delete, a network failure on apply is shown to the user.
                Toast.makeText(mContext, "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
    }

    public int getItemCount() {
        // The static list must not change size without notifying the adapter, or RecyclerView's
        // positions go out of step with it.
        return EmployerProfileActivity.myPostedJobsModelArrayList.size();
    }

    /**
     * The views are looked up once per holder and reused on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_delete;
        TextView job_title, tv_tags, job_description, job_posted_date;
        Button btn_ApplyJobInEmployee, btn_AppliedJobInEmployee;
        /** The job this holder was last bound to. */
        String job_id;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each id must exist in item_employer_my_posted_job; a missing one leaves the field
            // null and the first bind that uses it throws.
            img_delete = itemView.findViewById(R.id.img_delete);
            job_title =  itemView.findViewById(R.id.tv_posted_job_title);
            job_description = itemView.findViewById(R.id.tv_posted_job_description);
            job_posted_date = itemView.findViewById(R.id.tv_posted_job_date);
            tv_tags = itemView.findViewById(R.id.tv_tags);
            btn_ApplyJobInEmployee = itemView.findViewById(R.id.btn_ApplyJobInEmployee);
            btn_AppliedJobInEmployee = itemView.findViewById(R.id.btn_AppliedJobInEmployee);
            }
    }
}
