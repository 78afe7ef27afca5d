/*
 * Shows the comments held in CommentsActivity's static parallel lists, one row per index, with the
 * author name, the text and a relative age computed from the stored date. The row count comes from
 * comment_ID, so every other list must be at least that long. Tapping a row's report icon opens a
 * dialog whose submit posts to reportapost, using the comment's ID, the chosen spinner reason and
 * a typed reason.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.comments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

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

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder>{
    Context mContext;
    SharedPreferences sharedPref;
    String spinner1_value_target = "",spinner1_value_result;
    Dialog dialog_translator,dialog_report;
    String spinner_value_source = "en",spinner_value_target = "en",inputtext = "";
    LinearLayout ll_translate_to,ll_translating;
    TextView tv_from_lang,tv_to_lang;

    public CommentsAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Read here because dialog_report needs USER_ID; mContext is CommentsActivity, which the
        // report dialog needs as its window.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        // position indexes all the static lists at once, which works because feedcomments appends
        // to each list once per comment.
        holder.tv_name.setText(""+CommentsActivity.comment_USER_NAME.get(position));
        holder.tv_comment.setText(""+CommentsActivity.comment_CONTENT.get(position));

        // These start at 0, so a date that fails to parse is shown as "0 min ago".
        int elapsedDays = 0;
        int elapsedHours = 0;
        int elapsedMinutes = 0;
        try {

            // The string is read in the device's default time zone and compared with the device
            // clock.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // An empty entry, stored when DATE_ADDED was null, throws ParseException and leaves
            // all three values at 0.
            Date CreateDate = df.parse(CommentsActivity.DATE_UPDATED.get(position));

            long different = new Date().getTime() - CreateDate.getTime();

            // The values are whole days, the hours left after those days, and the minutes left
            // after whole hours. For a gap of 98,400,000 ms: toDays gives 1, toHours gives 27 so
            // hours = 27 - 24 = 3, and toMinutes gives 1640 so minutes = 1640 - 27*60 = 20.
            elapsedDays = (int) TimeUnit.MILLISECONDS.toDays(different);
            elapsedHours = (int) (TimeUnit.MILLISECONDS.toHours(different) - TimeUnit.DAYS.toHours(elapsedDays));
            elapsedMinutes = (int) (TimeUnit.MILLISECONDS.toMinutes(different) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(different)));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the largest nonzero unit is shown, so the 1 day 3 hours 20 minutes example reads "1
        // days ago" and 0 days 0 hours 5 minutes reads "5 min ago".
        if (elapsedDays == 0 && elapsedHours == 0){
            holder.tv_commentdate.setText(""+elapsedMinutes+" min ago");
        }else  if (elapsedDays == 0){
            holder.tv_commentdate.setText(""+elapsedHours+" hours ago");
        }else {
            holder.tv_commentdate.setText(""+elapsedDays+" days ago");

        }


        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound to pick the reported comment's
                // ID.
                dialog_report(holder,position);
            }
        });

    }

    public void dialog_report(final MyViewHolder holder, final int position) {
        // A new dialog is built on each tap and kept in the field so that the reportapost callback
        // can dismiss it.
        dialog_report = new Dialog(mContext);
        dialog_report.setContentView(R.layout.dialogue_report);
        dialog_report.show();

        final Spinner spinner1 = (Spinner) dialog_report.findViewById(R.id.spinner1);
        final EditText et_reason_reporting = (EditText) dialog_report.findViewById(R.id.et_reason_reporting);
        Button btn_submit = (Button) dialog_report.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Submit is refused only while the reason field is exactly empty.
                 if (et_reason_reporting.getText().toString().equals("")){
                    et_reason_reporting.setError("Enter a Reason");
                }else {
                     // Sends the comment's ID as post_id, the stored USER_ID (or "" if absent),
                     // the selected spinner item as text, and the typed text as comment.
                     reportapost(holder,CommentsActivity.comment_ID.get(position),sharedPref.getString("USER_ID",""),spinner1.getSelectedItem()+"",et_reason_reporting.getText().toString());
                 }
            }
        });
    }

    public  void reportapost(final MyViewHolder holder, String post_id, String user_id, String reason, String comment) {
        Log.i("feed_id ", "" + post_id);
         // Like the activity, this builds a converter-less Retrofit per call and parses the raw
         // body with org.json.
         Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Utils.base_url);

        Retrofit retrofit = builder.build();
        Service api = retrofit.create(Service.class);

        Call<ResponseBody> call = api.reportapost(post_id,user_id,reason,comment);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> reponse) {
                if (reponse.isSuccessful()) {
                    try {
                        String string = reponse.body().string();
                        JSONObject jsonObject = new JSONObject(string);

                        Log.i("Resp success: ", "" + jsonObject);

                         // The dialog closes for any 2xx body that parses as JSON; if parsing
                         // throws first, it stays open.
                         dialog_report.dismiss();
                        // Only error and warning replies produce a toast; any other JSON reply
                        // closes the dialog without a message.
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("error_message");
                            Toast.makeText(mContext, ""+message, Toast.LENGTH_SHORT).show();
                         } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("message");
                            Toast.makeText(mContext, ""+message, Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());

                    }
                } else {
                    // Non-2xx replies are only logged, and the dialog stays open.
                    if (reponse.code()==401){
                         Log.i("Resp Exc 404: ", "" + reponse.code());
                    }else {
                        Log.i("Resp Exc: ", "" + reponse.code());
                     }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are only logged, and the dialog stays open.
                Log.i("Resp onFailure: ", "" + t.getMessage());
             }
        });
    }

    public void vibrate_alert(int mil_sec) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(mil_sec);
    }

    @Override
    public int getItemCount() {
        // The count follows comment_ID, which feedcomments fills in step with the other four
        // lists.
        return CommentsActivity.comment_ID.size();
    }

    /**
     * A form-encoded POST to reportapost under Utils.base_url, with the same Authkey header the
     * activity's endpoints use.
     */
    public interface Service {
        @FormUrlEncoded
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @POST("reportapost")
        Call<ResponseBody> reportapost(@Field("post_id")String post_id, @Field("user_id")String user_id,
                                       @Field("reason")String reason, @Field("comment")String comment);
    }


    /**
     * Looks up the row's three text views and its report icon once, so each bind does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_comment,tv_commentdate;
        ImageView report;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_commentdate = (TextView) itemView.findViewById(R.id.tv_commentdate);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
              report = (ImageView) itemView.findViewById(R.id.report);
        }
    }
}
