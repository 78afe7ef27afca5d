/*
 * Shows the employer's feed of drivers in a RecyclerView, one card per entry in
 * jobs.employerHomeFeedsModelArrayList, and handles each card's actions. Each bind fills the text
 * fields, loads the photo with Glide, labels the buttons from the stored language, and sets the
 * request button from the shared requested list. Tapping send calls sendRequest, which posts to
 * requestdriver and, on success, adds the driver's ID to requested so later binds keep the sent
 * state. Any item in the report menu opens a bottom sheet whose options call reportAbuse, which
 * posts to reportaprofile behind a blocking progress dialog. Both network calls build their own
 * Retrofit from Utils.base_url and parse the raw JSON body by hand.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile.DriverViewProfile;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class EmployerHomeFeedAdapter extends RecyclerView.Adapter<EmployerHomeFeedAdapter.MyViewHolder> {
    Context context;
    /**
     * Source of every row: getItemCount and each bind read its list, so jobs must be set before
     * the RecyclerView first asks for the item count.
     */
    Employer_home_fragment jobs;
    /**
     * Holds the most recently opened report sheet so reportAbuse can dismiss it after a report
     * goes through; opening another sheet replaces the reference.
     */
    BottomSheetDialog bottomSheetDialog;
    /**
     * Created by showloader and hidden by hideloader.
     */
    Dialog dialog_progress;
    SharedPreferences sharedPreferences;
    /** IDs of the drivers whose job request went through, so a reused row shows its own driver's state. */
    ArrayList<String> requested = new ArrayList<>();

    /**
     * Keeps the context used for Glide, dialogs, toasts, preferences and starting activities.
     */
    public EmployerHomeFeedAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets the RecyclerView's
        // layout params but is not added to the parent here.
        View views = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_emplyer_homefeeds, parent, false);

        return new MyViewHolder(views);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // When there is no data, only the first row shows the "no result" notice
        if (Employer_home_fragment.nodata) {
            if (position == 0) {
                holder.ll_noresult.setVisibility(View.VISIBLE);
            } else {
                holder.ll_noresult.setVisibility(View.GONE);
            }
        } else {
            holder.ll_noresult.setVisibility(View.GONE);

        }
        // The text fields are filled straight from the model; a null field shows as empty text.
        holder.tv_driver_name.setText(
                jobs.employerHomeFeedsModelArrayList.get(position).getNAME()
        );
        holder.tv_driverAbout.setText(
                jobs.employerHomeFeedsModelArrayList.get(position).getABOUT()
        );
        holder.tv_driver_Email.setText(
                jobs.employerHomeFeedsModelArrayList.get(position).getEMAIL()
        );
        holder.tv_driverAddress.setText(
                jobs.employerHomeFeedsModelArrayList.get(position).getADDRESS()
        );
        // Glide loads a half-resolution thumbnail (0.5) first and then the full image; imgLoader
        // is hidden whether the load succeeds or fails.
        Glide.with(context).load(
                jobs.employerHomeFeedsModelArrayList.get(position).getIMAGE_PATH()
        )
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.imgLoader.setVisibility(View.GONE);
                        holder.iv_driver_image.setImageResource(R.drawable.placeholder_profile);
                        // Returning false lets Glide go on with its own handling for the target
                        // instead of treating the failure as consumed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.imgLoader.setVisibility(View.GONE);
                        return false;
                    }
                })
                .thumbnail(0.5f).into(holder.iv_driver_image);

        // Whichever item of pop_report is tapped leads to the same report sheet, because the
        // listener never inspects the MenuItem.
        holder.reportjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PopupMenu popup = new PopupMenu(context, holder.reportjob);
                popup.getMenuInflater().inflate(
                        R.menu.pop_report, popup.getMenu()
                );
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The row is looked up by the position captured at bind time; the
                        // reporting user is USER_ID from the default preferences, or the empty
                        // string when none is stored.
                        EmployerHomeFeedsModel homeFeedsModel = jobs.employerHomeFeedsModelArrayList.get(position);

                        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        String userId = sharedPreferences.getString("USER_ID", "");
                        String itemToReportId = homeFeedsModel.getID();

                        createBottomDialog(
                                userId,
                                itemToReportId
                        );

                        return true;
                    }
                });
                popup.show();
            }
        });

        // Opens DriverViewProfile for this row's driver with the ID as a string extra; the + ""
        // turns a null ID into the text "null".
        holder.button_view_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmployerHomeFeedsModel homeFeedsModel = jobs.employerHomeFeedsModelArrayList.get(position);

                Intent in = new Intent(context, DriverViewProfile.class);
                in.putExtra("user_toview_id", homeFeedsModel.getID() + "");
                // NEW_TASK is required when starting an activity from a context that may not be an
                // Activity.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
        });

        holder.button_send_job_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a tap on row 2 reads the model at index 2 and posts that driver's ID
                // with the stored USER_ID.
                EmployerHomeFeedsModel homeFeedsModel = jobs.employerHomeFeedsModelArrayList.get(position);

                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                // Relabelled and disabled before the call, so a second tap on this holder cannot
                // start a duplicate request; sendRequest hides the button straight after.
                holder.button_send_job_request.setText("Job Request Sent");
                holder.button_send_job_request.setEnabled(false);
                sendRequest(
                        holder,
                        sharedPreferences.getString("USER_ID", ""),
                        homeFeedsModel.getID()
                );
            }
        });

        // Tapping the profile area behaves exactly like the View Profile button.
        holder.ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmployerHomeFeedsModel homeFeedsModel = jobs.employerHomeFeedsModelArrayList.get(position);

                Intent in = new Intent(context, DriverViewProfile.class);
                in.putExtra("user_toview_id", homeFeedsModel.getID() + "");
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
        });

        // Only these four values relabel the buttons. Any other stored value keeps the labels from
        // the layout; none stored reads as english.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String language = sharedPreferences.getString("translate_key", "english");

        // Set on every bind because a reused holder keeps whatever label it last had.
        if (language.equals("english")) {
            holder.button_view_Profile.setText("View Profile");
            holder.button_send_job_request.setText("Send Job Request");
        } else if (language.equals("hindi")) {
            holder.button_view_Profile.setText("प्रोफाइल देखिये");
            holder.button_send_job_request.setText("नौकरी का अनुरोध भेजें");
        } else if (language.equals("bengali")) {
            holder.button_view_Profile.setText("প্রোফাইল দেখুন");
            holder.button_send_job_request.setText("কাজের অনুরোধ পাঠান");
        }

        // Checked in a separate if; this is equivalent to another else-if because the stored
        // string can equal only one value.
        if (language.equals("urdu")) {
            holder.button_view_Profile.setText("پروفائل کا مشاہدہ کریں");
            holder.button_send_job_request.setText("ملازمت کی درخواست بھیجیں");
        }

        // The holder may have shown another driver: the button and the notice show this one's request.
        holder.driver_id = jobs.employerHomeFeedsModelArrayList.get(position).getID();
        // Example: if driver 7 was requested earlier, sent is true, so the button hides and the
        // notice shows even in a holder that last showed driver 3.
        boolean sent = requested.contains(holder.driver_id);
        // Clears any spinner or disabled state left over from a request this holder started for
        // another driver.
        holder.pb_loader.setVisibility(View.GONE);
        holder.button_send_job_request.setEnabled(true);
        holder.button_send_job_request.setVisibility(sent ? View.GONE : View.VISIBLE);
        holder.tv_driver_requestSent.setVisibility(sent ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // The count is the list size alone, so with an empty list no row is bound and the row-0
        // no-result notice never appears.
        return jobs.employerHomeFeedsModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView
                tv_driver_name,
                tv_driverAbout,
                tv_driver_Email,
                tv_driverAddress,
                tv_driver_requestSent;
        ProgressBar pb_loader, imgLoader;
        Button button_view_Profile, button_send_job_request;
        ImageView reportjob, iv_driver_image;
        LinearLayout ll_noresult, li_dob_discription, ll_profile;
        /** The driver this holder was last bound to. */
        String driver_id;

        /**
         * Looks up each child view once per holder, so binds reuse the references instead of
         * searching the layout again.
         */
        public MyViewHolder(@NonNull View convertView) {
            super(convertView);

            ll_noresult = (LinearLayout) convertView.findViewById(R.id.ll_noresult);
            tv_driver_name = (TextView) convertView.findViewById(R.id.tv_driver_name);
            tv_driverAbout = (TextView) convertView.findViewById(R.id.tv_driverAbout);
            tv_driver_Email = (TextView) convertView.findViewById(R.id.tv_driver_Email);
            tv_driverAddress = (TextView) convertView.findViewById(R.id.tv_driverAddress);
            tv_driver_requestSent = (TextView) convertView.findViewById(R.id.tv_driver_requestSent);
            pb_loader = (ProgressBar) convertView.findViewById(R.id.pb_loader);
            imgLoader = (ProgressBar) convertView.findViewById(R.id.imgLoader);
            button_view_Profile = (Button) convertView.findViewById(R.id.button_view_profile);
            button_send_job_request = (Button) convertView.findViewById(R.id.button_send_job_request);
            reportjob = (ImageView) convertView.findViewById(R.id.reportjob);
            iv_driver_image = (ImageView) convertView.findViewById(R.id.iv_driver_image);
            li_dob_discription = (LinearLayout) convertView.findViewById(R.id.li_dob_discription);
            ll_profile = (LinearLayout) convertView.findViewById(R.id.ll_profile);

        }
    }

    /**
     * Builds a fresh sheet on each call and stores it in bottomSheetDialog; both options send the
     * reason "wrong information" and differ only in the comment, which is the tapped option's
     * visible text.
     */
    void createBottomDialog(final String userId, final String profileId) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_report_abuse_bottom_sheet,
                null
        );

        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(view);
        final TextView illigal_post = (TextView) view.findViewById(R.id.tv_illigal_post);
        final TextView tv_bad_content = (TextView) view.findViewById(R.id.tv_bad_content);

        bottomSheetDialog.show();
        illigal_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAbuse(
                        userId,
                        profileId,
                        "wrong information",
                        illigal_post.getText().toString());
            }
        });
        tv_bad_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reportAbuse(
                        userId,
                        profileId,
                        "wrong information",
                        tv_bad_content.getText().toString());

            }
        });


    }

    /**
     * Hides the button and shows pb_loader while the request runs. On success the button stays
     * hidden and tv_driver_requestSent is shown, on the holder only while it still shows the driver.
     * Every error path hides pb_loader and binds the rows again, which shows the button with its
     * label, enabled.
     */
    void sendRequest(final MyViewHolder viewHolder, String user_id, final String driver_id) {
        viewHolder.pb_loader.setVisibility(View.VISIBLE);
        viewHolder.button_send_job_request.setVisibility(View.GONE);

        // A new Retrofit is built per call with no converter, so the endpoint returns ResponseBody
        // and the JSON is parsed by hand; Retrofit rejects a base URL whose path does not end in a
        // slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);

        Call<ResponseBody> call = service.requestdriver(
                user_id,//user_id
                driver_id //driver_id
        );

        // enqueue runs the request off the main thread and, on Android, delivers these callbacks
        // on the main thread, which is why they touch the views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    String responseDe;
                    JSONObject resObj;

                    try {
                        // The body can be read only once; a body that is not JSON, or lacks
                        // message, throws into the catch below before requested.add, so the driver
                        // is not recorded and the rebind shows the button again.
                        responseDe = response.body().string();
                        resObj = new JSONObject(responseDe);
                        Log.i("Resp obj: ", resObj + "");
                        // The holder may have been rebound to another driver while the call ran,
                        // so its views change only if it still shows this driver; otherwise
                        // requested.add lets the next bind of that driver's row show the sent
                        // state.
                        if (driver_id.equals(viewHolder.driver_id)) {
                            viewHolder.pb_loader.setVisibility(View.GONE);
                            viewHolder.button_send_job_request.setVisibility(View.GONE);
                            viewHolder.tv_driver_requestSent.setVisibility(View.VISIBLE);
                        }

                        Toast.makeText(context, resObj.getString("message") + "", Toast.LENGTH_SHORT).show();
                        requested.add(driver_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception: ", e.getMessage() + "");

                        viewHolder.pb_loader.setVisibility(View.GONE);
                        viewHolder.button_send_job_request.setVisibility(View.VISIBLE);
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                    }


                } else {
                    viewHolder.pb_loader.setVisibility(View.GONE);
                    viewHolder.button_send_job_request.setVisibility(View.VISIBLE);
                    Log.i("Resp Un-Success Code: ", response.code() + "");
                    String responseDe;

                    try {
                        // The toast shows the Response object's text, which carries the status
                        // code, message and URL rather than the error body.
                        responseDe = response.toString();
                        Toast.makeText(context, "Error "+responseDe, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        viewHolder.pb_loader.setVisibility(View.GONE);
                        viewHolder.button_send_job_request.setVisibility(View.VISIBLE);
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    notifyDataSetChanged();


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on network errors, or when the request or response could not be
                // processed, so there is no server response to read.
                viewHolder.pb_loader.setVisibility(View.GONE);
                viewHolder.button_send_job_request.setVisibility(View.VISIBLE);
                Log.i("Resp onFailure: ", t.getMessage() + "");
                Toast.makeText(context, "Failure "+t.getMessage(), Toast.LENGTH_LONG).show();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates a new non-cancelable dialog on each call and stores it in dialog_progress, replacing
     * any earlier reference; tv_text shows textToShow.
     */
    public void showloader(String textToShow) {

        dialog_progress = new Dialog(context);
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        dialog_progress.setCancelable(false);

        TextView tvText = (TextView) dialog_progress.findViewById(R.id.tv_text);
        tvText.setText(textToShow);
    }

    /**
     * Hides dialog_progress 1200 ms later, so showloader must have run first; Handler() binds to
     * the calling thread's Looper, so this must run on a thread that has one, such as the main
     * thread. hide leaves the dialog undismissed.
     */
    public void hideloader() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_progress.hide();
            }
        }, 1200);

    }

    /**
     * Shows a non-cancelable ProgressDialog while the report is posted, and every path dismisses
     * it. The bottom sheet closes only after the body parses as JSON, so after an HTTP error or a
     * network failure the sheet stays open and an option can be tapped again.
     */
    void reportAbuse(String userId, String profileId, String reason, String comment) {

        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Please Wait..");
        pd.setCancelable(false);
        pd.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);

        // userId is the reporter, profileId the reported driver, and reason and comment come from
        // the option tapped in the sheet.
        Call<ResponseBody> call = service.reportaprofile(
                userId,
                profileId,
                reason, //reason
                comment //comment
        );

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    String responseDe;
                    JSONObject resObj;

                    try {
                        responseDe = response.body().string();
                        resObj = new JSONObject(responseDe);
                        Log.i("Resp obj: ", resObj + "");
                        pd.dismiss();
                        // Dismissed before message is read, so a JSON body without message still
                        // closes the sheet but shows the exception text instead.
                        bottomSheetDialog.dismiss();
                        Toast.makeText(context, resObj.getString("message") + "", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception: ", e.getMessage() + "");

                        pd.dismiss();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }


                } else {
                    pd.dismiss();
                    Log.i("Resp Un-Success Code: ", response.code() + "");
                    String responseDe;

                    try {
                        responseDe = response.toString();
                        Toast.makeText(context, "Error "+responseDe, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();

                        pd.dismiss();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                pd.dismiss();
                Log.i("Resp onFailure: ", t.getMessage() + "");
                Toast.makeText(context, "Failure "+t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Form-encoded POSTs resolved against Utils.base_url; each sends the Authkey header set on its
     * method together with the named fields.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("requestdriver")
        Call<ResponseBody> requestdriver(
                @Field("user_id") String user_id,
                @Field("driver_id") String driver_id
        );

        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("reportaprofile")
        Call<ResponseBody> reportaprofile(
                @Field("user_id") String user_id,
                @Field("profile_id") String profile_id,
                @Field("reason") String reason,
                @Field("comment") String comment
        );
    }

}
