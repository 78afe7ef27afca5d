/*
 * Shows the job list held in DriverJobCategorySelectionFragment.driversJobModelArrayList as rows
 * with a title, a description, optional tags, an apply button and a report icon. Tapping apply
 * sends a user whose stored USER_ID is "X" to registration. For any other user it relabels and
 * disables the button, records the label in applied_labels by job id, and posts the request
 * through requestJOb. The report icon opens a popup menu, and its item opens a dialog whose two
 * options post through reportAbuse. Both requests build a Retrofit client on Utils.base_url per
 * call and toast the "message" field of the JSON reply.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.register.Register_Driver_Employee;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class DriversJobAdapter extends RecyclerView.Adapter<DriversJobAdapter.MyViewHolder> {
    /**
     * Used for inflating, preferences, dialogs, toasts and starting the registration activity.
     */
    Context context;
    /**
     * Loader created by showloader and dismissed by hideloader; each showloader call replaces the
     * reference.
     */
    Dialog dialog_progress;
    /**
     * Report dialog from createBottomDialog, dismissed by reportAbuse only after a successful
     * reply that parses.
     */
    Dialog bottomSheetDialog;
    /**
     * Reassigned from the default preferences before each read, so it holds no state between uses.
     */
    SharedPreferences sharedPreferences;
    /** The label shown on the button of each job applied to, by job id, put back when its row is bound again. */
    Map<String, CharSequence> applied_labels = new HashMap<>();
    public  DriversJobAdapter(Context context){
       this.context=context;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drivers_panel_jobs_show, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // Rows read the static list directly, the same list getItemCount sizes, so the list and
        // the adapter's count have to change together.
        DriversJobModel driversJobModel=DriverJobCategorySelectionFragment.driversJobModelArrayList.get(position);
        myViewHolder.tv_job_title.setText(driversJobModel.getJobtitle());
        myViewHolder.tv_job_discription.setText(driversJobModel.getJobdescription());
        // An empty tags string hides the tags view, and any other value shows it, so a recycled
        // row never keeps a previous row's tags.
        if(driversJobModel.getCATEGORY_TAGS().equals("")){
            myViewHolder.tv_tags.setVisibility(View.GONE);
        }else {
            myViewHolder.tv_tags.setVisibility(View.VISIBLE);
            myViewHolder.tv_tags.setText(driversJobModel.getCATEGORY_TAGS());
        }
        // The listener captures the bind-time position, and the click looks the job up again by
        // that index.
        myViewHolder.button_apply_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
                String user_id=preferences.getString("USER_ID","");
                // A stored USER_ID of "X" starts registration with extra Type "Driver" and sends
                // no request; a missing id reads as "" and takes the other branch.
                if (user_id.equals("X")) {
                    context.startActivity(new Intent(context, Register_Driver_Employee.class).putExtra("Type", "Driver"));
                    Toast.makeText(context, "Register yourself to proceed", Toast.LENGTH_LONG).show();
                }else{
                    DriversJobModel driversJobModel=DriverJobCategorySelectionFragment.driversJobModelArrayList.get(position);
                    sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(context);
                    String language_name=pref.getString("translate_key", "english");
                    // The "Applied" label follows translate_key. For a value outside the four
                    // checked, the button keeps the label translate gave it but is still disabled
                    // below.
                    if (language_name.equals("english")){
                        myViewHolder.button_apply_job.setText("Applied");
                    }else if (language_name.equals("hindi")){
                        myViewHolder.button_apply_job.setText("आवेदन किया है");
                    }else if (language_name.equals("bengali")){
                        myViewHolder.button_apply_job.setText("ফলিত");
                    }else if (language_name.equals("urdu")){
                        myViewHolder.button_apply_job.setText("لاگو");
                    }
                    // Disabling before the request is sent keeps a second tap on this row from
                    // posting again.
                    myViewHolder.button_apply_job.setEnabled(false);
                    // Stored after setText, so the map holds the label actually shown, which
                    // onBindViewHolder restores whenever the row is rebound.
                    applied_labels.put(driversJobModel.getJobid(), myViewHolder.button_apply_job.getText());
                    // The job stays in applied_labels and the button stays disabled whatever
                    // requestJOb's outcome is.
                    requestJOb(sharedPreferences.getString("USER_ID",""),driversJobModel.getJobid());
                }
            }
        });
        myViewHolder.reportjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the row's report icon.
                PopupMenu popupMenu = new PopupMenu(context, myViewHolder.reportjob);
                popupMenu.getMenuInflater().inflate(R.menu.pop_report, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any item of the pop_report menu opens the same report dialog for the job
                        // at the captured position.
                        DriversJobModel driversJobModel=DriverJobCategorySelectionFragment.driversJobModelArrayList.get(position);
                        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
                        createBottomDialog(sharedPreferences.getString("USER_ID",""),driversJobModel.getJobid());
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        // Reassigned here, but translate reads the preferences again itself.
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
        // translate runs on every bind, so rebinding a holder puts back the request label that a
        // tap replaced with "Applied", and the button it disabled is enabled again; a row whose
        // job was applied to gets its applied label back and stays disabled.
        translate(myViewHolder);
        CharSequence applied_label = applied_labels.get(driversJobModel.getJobid());
        if (applied_label != null) myViewHolder.button_apply_job.setText(applied_label);
        // Enabled only when no label is recorded. For example, after job "17" is applied to, a
        // rebind finds its label, restores it and disables the button; every other job's row gets
        // the request label and an enabled button.
        myViewHolder.button_apply_job.setEnabled(applied_label == null);
    }
    /**
     * Sets the button, title and description captions from string resources chosen by
     * translate_key, which defaults to "english". Any other stored value leaves all three texts as
     * they were.
     */
    public void translate(MyViewHolder myViewHolder){
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
        String language_name=sharedPreferences.getString("translate_key", "english");
        if (language_name.equals("english")){
            myViewHolder.button_apply_job.setText(context.getResources().getText(R.string.send_job_request));
            myViewHolder.tvs_jobtitle.setText(context.getResources().getText(R.string.job_title));
            myViewHolder.tvs_jobdesc.setText(context.getResources().getText(R.string.job_discription));
        }else  if (language_name.equals("hindi")){
            myViewHolder.button_apply_job.setText(context.getResources().getText(R.string.send_job_request_hindi));
            myViewHolder.tvs_jobtitle.setText(context.getResources().getText(R.string.job_title_hindi));
            myViewHolder.tvs_jobdesc.setText(context.getResources().getText(R.string.job_discription_hindi));
        }else if (language_name.equals("bengali")){
            myViewHolder.button_apply_job.setText(context.getResources().getText(R.string.send_job_request_bengali));
            myViewHolder.tvs_jobtitle.setText(context.getResources().getText(R.string.job_title_bengali));
            myViewHolder.tvs_jobdesc.setText(context.getResources().getText(R.string.add_job_discription_bengali));
        }else  if (language_name.equals("urdu")){
            myViewHolder.button_apply_job.setText(context.getResources().getText(R.string.send_job_request_urdu));
            myViewHolder.tvs_jobtitle.setText(context.getResources().getText(R.string.job_title_urdu));
            myViewHolder.tvs_jobdesc.setText(context.getResources().getText(R.string.job_discription_urdu));
        }
    }
    /**
     * Builds the report sheet as a plain Dialog and shows it before wiring the options. Each
     * option posts reason "wrong information" with the tapped option's text as the comment. The
     * dialog stays open until reportAbuse succeeds, so a failed report can be retried.
     */
    void createBottomDialog(String user_id, String job_id){
        // A null parent is passed because the view goes into the dialog, not into a list.
        View view=LayoutInflater.from(context).inflate(R.layout.item_report_abuse_bottom_sheet,null);
        bottomSheetDialog=new Dialog(context);
        bottomSheetDialog.setContentView(view);
        final TextView illigal_post=(TextView)view.findViewById(R.id.tv_illigal_post);
        final TextView tv_bad_content=(TextView)view.findViewById(R.id.tv_bad_content);
        bottomSheetDialog.show();
        illigal_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAbuse(user_id,job_id,"wrong information",illigal_post.getText().toString());
            }
        });tv_bad_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAbuse(user_id,job_id,"wrong information",tv_bad_content.getText().toString());
            }
        });
    }
    @Override
    public int getItemCount() {
        return DriverJobCategorySelectionFragment.driversJobModelArrayList.size();
    }
    /**
     * Looks up every row view once, so binding never calls findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvs_jobtitle,tvs_jobdesc,tv_job_title,tv_tags,tv_job_discription;
        Button button_apply_job;
        ImageView reportjob;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_job_title=(TextView)itemView.findViewById(R.id.tv_job_title);
            tv_tags=(TextView)itemView.findViewById(R.id.tv_tags);
            tvs_jobtitle=(TextView)itemView.findViewById(R.id.tvs_jobtitle);
            tvs_jobdesc=(TextView)itemView.findViewById(R.id.tvs_jobdesc);
            tv_job_discription=(TextView)itemView.findViewById(R.id.tv_job_discription);
            button_apply_job=(Button)itemView.findViewById(R.id.button_apply_job);
            reportjob=(ImageView) itemView.findViewById(R.id.reportjob);
        }
    }
    /**
     * Shows the loader before the request, and every reply path calls hideloader. On success the
     * reply body is parsed as JSON, and its "message" is toasted after the dialog is dismissed. A
     * body that is not JSON or has no "message" lands in the catch, which toasts the exception
     * text and leaves the report dialog open.
     */
    void reportAbuse(String user_id,String job_id,String reason,String comment){
        showloader("Loading Please Wait..");
        new Retrofit.Builder().baseUrl(Utils.base_url).build().create(Service.class).reportajob(user_id,job_id,reason,comment).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {
                        String resp= response.body().string();
                        JSONObject jsonObject=new JSONObject(resp);
                        Log.i("Resp obj: ",""+jsonObject);
                        hideloader();
                        bottomSheetDialog.dismiss();
                        Toast.makeText(context,""+jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }catch (Exception ee){
                        ee.printStackTrace();
                        Log.i("Resp Exception: ",""+ee.getMessage());
                        hideloader();
                        Toast.makeText(context,ee.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }else {
                    hideloader();
                    Log.i("Resp Un-Success Code: ",""+response.code());
                    try {
                        String error=response.toString();
                        Toast.makeText(context,"Error "+error,Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        hideloader();
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideloader();
                Log.i("Resp onFailure: ",""+t.getMessage());
                Toast.makeText(context,"Failure "+t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * The loader cannot be cancelled, so it stays up until hideloader runs; a new Dialog is made
     * on each call.
     */
    public void showloader(String msg){
        dialog_progress=new Dialog(context);
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        // Set after show, but it still applies to back presses and outside touches while the
        // loader is up.
        dialog_progress.setCancelable(false);
        TextView tv_text=(TextView) dialog_progress.findViewById(R.id.tv_text);
        tv_text.setText(msg);
    }
    /**
     * Dismisses the current loader 1200 ms after the call, so the loader shows for at least that
     * long after the reply. Handler() binds to the calling thread's looper, which for Retrofit
     * callbacks on Android is the main thread.
     */
    public void hideloader(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_progress.dismiss();
            }
        }, 1200);
    }
    void requestJOb(String userid,String jobid){
        Log.i("requestJOb user_id: ",""+userid);
        Log.i("requestJOb job_id: ",""+jobid);
        // The non-cancellable progress dialog is local to this call and is dismissed on success,
        // on parse error, on an error status and on failure.
        final ProgressDialog pd=new ProgressDialog(context);
        pd.setMessage("Please Wait..");
        pd.setCancelable(false);
        pd.show();
        // Enqueued, so the click returns at once; the reply is handled in the callbacks below.
        new Retrofit.Builder().baseUrl(Utils.base_url).build().create(Service.class).requestjob(userid,jobid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {
                        String resp= response.body().string();
                        JSONObject jsonObject=new JSONObject(resp);
                        Log.i("Resp obj: ",""+jsonObject);
                        pd.dismiss();
                        Toast.makeText(context,""+jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }catch (Exception ee){
                        ee.printStackTrace();
                        Log.i("Resp Exception: ",""+ee.getMessage());
                        pd.dismiss();
                        Toast.makeText(context,ee.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }else {
                    pd.dismiss();
                    Log.i("Resp Un-Success Code: ",""+response.code());
                    try {
                        String error=response.toString();
                        Toast.makeText(context,"Error "+error,Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pd.dismiss();
                Log.i("Resp onFailure: ",""+t.getMessage());
                Toast.makeText(context,"Failure "+t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Retrofit interface for the two form-encoded POSTs, resolved against Utils.base_url, each
     * sending a fixed Authkey header.
     */
    public interface Service{
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("reportajob")
        Call<ResponseBody> reportajob(@Field("user_id") String user_id, @Field("job_id") String job_id,
                                      @Field("reason") String reason, @Field("comment") String comment);
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("requestjob")
        Call<ResponseBody> requestjob(@Field("user_id") String user_id, @Field("job_id") String job_id);
    }
}
