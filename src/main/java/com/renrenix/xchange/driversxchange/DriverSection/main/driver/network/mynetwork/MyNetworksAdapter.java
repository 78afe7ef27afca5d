/*
 * Binds the network list held in MyNetworkActivity's static lists (NAME, IMAGE_PATH, ID) to
 * RecyclerView rows of item_network_profile, showing a name, a Picasso-loaded photo and button
 * labels chosen by the "translate_key" preference. Tapping a row opens DriverViewProfile for that
 * row's ID. The accept button posts to acceptrequest, and the report icon opens a dialog whose
 * submit posts to reportapost, both through the nested Retrofit Service. onBindViewHolder must run
 * before translate, dialog_report or the click handlers, since it sets the shared sharedPref field
 * they read. Replies are parsed as JSON and shown as toasts, with a short vibration when a reply
 * carries an error or warning key.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.mynetwork;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile.DriverViewProfile;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * One adapter instance keeps a single sharedPref and a single dialog_report for all rows, so later
 * callbacks see the state left by the last bind and the last opened report dialog.
 */
public class MyNetworksAdapter extends RecyclerView.Adapter<MyNetworksAdapter.MyViewHolder> {

        /**
         * dialog_report holds only the most recently opened report dialog; reportapost dismisses
         * whatever it points to once a reply parses.
         */
        Dialog dialog_adding,dialog_report,dialog_translator,dialog_progress;
        /**
         * Reassigned from mContext on every bind and null until the first onBindViewHolder, so
         * translate, dialog_report and the click handlers rely on a bind having run first.
         */
        SharedPreferences sharedPref;
        LinearLayout ll_translating,ll_translate_to;
        TextView tv_from_lang,tv_to_lang;
        String spinner1_value_result,spinner1_value_target = "",spinner_value_source = "en",spinner_value_target = "en",inputtext="";
        /**
         * Serves Picasso, toasts, the vibrator service and activity starts; the report dialog
         * instead uses the row view's own context.
         */
        Context mContext;
        public MyNetworksAdapter(Context con){
            mContext = con;
        }
        @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the view itself; the parent only
            // supplies layout params.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_profile, parent,false);
            return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Only the last of these calls counts: btn_dummy ends visible and serves as the row's
            // view-profile button.
            holder.btn_dummy.setVisibility(View.GONE);
            holder.btn_dummy.setVisibility(View.GONE);
            holder.btn_dummy.setVisibility(View.GONE);
            holder.btn_dummy.setVisibility(View.VISIBLE);
            // The label follows "translate_key", defaulting to "english"; each of the four handled
            // keys sets one escaped string, and any other value leaves the layout's own text.
            String translate_key = sharedPref.getString("translate_key", "english");
            if (translate_key.equals("english")){
                holder.btn_dummy.setText("View Profile");
            }
            else if(translate_key.equals("hindi")){
                holder.btn_dummy.setText("\u092a\u094d\u0930\u094b\u092b\u093e\u0907\u0932 \u0926\u0947\u0916\u093f\u092f\u0947");
            }
            else if(translate_key.equals("bengali")){
                holder.btn_dummy.setText("\u09aa\u09cd\u09b0\u09cb\u09ab\u09be\u0987\u09b2 \u09a6\u09c7\u0996\u09c1\u09a8");
            }
            if (translate_key.equals("urdu")){
                holder.btn_dummy.setText("\u067e\u0631\u0648\u0641\u0627\u0626\u0644 \u06a9\u0627 \u0645\u0634\u0627\u06be\u062f\u06c1 \u06a9\u0631\u06cc\u06ba");
            }

            // These start hidden on every bind, so a recycled row does not carry button state over
            // from an earlier position.
            holder.ll_accpt_reject.setVisibility(View.GONE);
            holder.btn_addnetwork.setVisibility(View.GONE);
            holder.btn_view_profile.setVisibility(View.GONE);

            // NAME, IMAGE_PATH and ID are read at the same position, so all three must line up and
            // hold an entry for every index below ID's size.
            holder.tv_name.setText((MyNetworkActivity.NAME.get(position)));
            String imagePath = "";
            // Concatenating onto "" turns a null entry into the text "null", so only a truly empty
            // path takes the placeholder branch below.
            imagePath = imagePath + MyNetworkActivity.IMAGE_PATH.get(position);
            if (!imagePath.equals("")) {

                // The shimmer stays up until Picasso reports back; both callbacks hide it and
                // reveal the image, and onError also forces the placeholder.
                Picasso.with(mContext)
                        .load(imagePath)
                        .error(R.drawable.placeholder_profile)
                        .into(holder.img_profile, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.shimmer_view_image_post.setVisibility(View.GONE);
                                holder.img_profile.setVisibility(View.VISIBLE);
                                holder.rl_image.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                holder.shimmer_view_image_post.setVisibility(View.GONE);
                                holder.img_profile.setImageResource(R.drawable.placeholder_profile);
                                holder.img_profile.setVisibility(View.VISIBLE);
                                holder.rl_image.setVisibility(View.VISIBLE);
                            }
                        });
            } else {
                // No path: loading is skipped and the placeholder is shown at once.
                holder.shimmer_view_image_post.setVisibility(View.GONE);
                holder.img_profile.setVisibility(View.VISIBLE);
                holder.img_profile.setImageResource(R.drawable.placeholder_profile);
                holder.rl_image.setVisibility(View.VISIBLE);
            }

            // position is captured at bind time, so the dialog reports the ID that sat at this
            // index when the row was bound.
            holder.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                      dialog_report(holder,position);
                }
            });

            // rQST_SENT is one static value shared by all rows, not a per-position flag.
            if (MyNetworkActivity.rQST_SENT.equals("0")){
                holder.btn_addnetwork.setText("REQUEST SENT");
            }
            else {
                holder.btn_addnetwork.setText("+Add Network");
            }
        // Sends the stored "USER_ID" (empty if missing) as user_id and this row's ID as from_id.
        holder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept_request(position,holder,sharedPref.getString("USER_ID",""),MyNetworkActivity.ID.get(position));
            }
        });

            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity, such as an application context.
                        Intent toviewprofile = new Intent(mContext, DriverViewProfile.class);
                        toviewprofile.putExtra("user_toview_id", "" + MyNetworkActivity.ID.get(position));
                        toviewprofile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(toviewprofile);
                }
            });
            // Same navigation as tapping the row, so both open the same profile.
            holder.btn_dummy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        Intent toviewprofile = new Intent(mContext, DriverViewProfile.class);
                        toviewprofile.putExtra("user_toview_id", "" + MyNetworkActivity.ID.get(position));
                        toviewprofile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(toviewprofile);
                }
            });
        // Runs last, so for the four handled languages its btn_addnetwork text replaces the label
        // set from rQST_SENT above.
        translate(holder);
    }

    /**
     * Sets the four action-button labels from "translate_key". The english branch uses "Add
     * Network" without a plus sign, and an unmatched key leaves whatever text the buttons already
     * had.
     */
    public void translate(MyViewHolder holder) {
        String translate_key = sharedPref.getString("translate_key", "english");
        if (translate_key.equals("english")){
            holder.btn_addnetwork.setText("Add Network");
            holder.btn_view_profile.setText("View Profile");
            holder.btn_accept.setText("Accept");
            holder.btn_reject.setText("Reject");
        }
        else if(translate_key.equals("hindi")){
            holder.btn_addnetwork.setText("\u0928\u0947\u091f\u0935\u0930\u094d\u0915 \u091c\u094b\u0921\u093c\u0947\u0902");
            holder.btn_view_profile.setText("\u092a\u094d\u0930\u094b\u092b\u093e\u0907\u0932 \u0926\u0947\u0916\u093f\u092f\u0947");
            holder.btn_accept.setText("\u0938\u094d\u0935\u0940\u0915\u093e\u0930 \u0915\u0930\u0947\u0902");
            holder.btn_reject.setText("\u0905\u0938\u094d\u0935\u0940\u0915\u093e\u0930 \u0915\u0930\u0947\u0902");
        }
        else if(translate_key.equals("bengali")){
            holder.btn_addnetwork.setText("\u09a8\u09c7\u099f\u0993\u09af\u09bc\u09be\u09b0\u09cd\u0995 \u09af\u09c1\u0995\u09cd\u09a4 \u0995\u09b0\u09c1\u09a8");
            holder.btn_view_profile.setText("\u09aa\u09cd\u09b0\u09cb\u09ab\u09be\u0987\u09b2 \u09a6\u09c7\u0996\u09c1\u09a8");
            holder.btn_accept.setText("\u0997\u09cd\u09b0\u09b9\u09a8 \u0995\u09b0\u09c1\u09a8");
            holder.btn_reject.setText("\u098f\u099f\u09be \u09aa\u09cd\u09b0\u09a4\u09cd\u09af\u09be\u0996\u09cd\u09af\u09be\u09a8");
        }
        if (translate_key.equals("urdu")){
            holder.btn_addnetwork.setText("\u0646\u06cc\u0679 \u0648\u0631\u06a9 \u0634\u0627\u0645\u0644 \u06a9\u0631\u06cc\u06ba");
            holder.btn_view_profile.setText("\u067e\u0631\u0648\u0641\u0627\u0626\u0644 \u06a9\u0627 \u0645\u0634\u0627\u06be\u062f\u06c1 \u06a9\u0631\u06cc\u06ba");
            holder.btn_accept.setText("\u0645\u0646\u0638\u0648\u0631 \u06a9\u0631\u0648");
            holder.btn_reject.setText("\u0627\u0633\u06d2 \u0631\u062f \u06a9\u0631\u0648");
        }

    }

    /**
     * Shows the report dialog and attaches its submit handler.
     */
    public void dialog_report(MyViewHolder holder,int position){
        // Built from the row view's context and stored in the field so reportapost can dismiss it
        // later; each tap creates a fresh dialog.
        dialog_report = new Dialog(holder.itemView.getContext());
        dialog_report.setContentView(R.layout.dialogue_report);
        dialog_report.show();
        final Spinner spinner = (Spinner) dialog_report.findViewById(R.id.spinner1);
        final EditText et_reason_reporting = (EditText) dialog_report.findViewById(R.id.et_reason_reporting);
        Button btn_submit = (Button) dialog_report.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty reason is refused; whitespace-only text passes through to
                // the server.
                if (et_reason_reporting.getText().toString().equals("")){
                    et_reason_reporting.setError("Enter a Reason");
                }
                else {
                    // The spinner's selected item is turned into text by concatenation, so a
                    // missing selection is sent as "null"; the row ID here goes out as the post_id
                    // form field.
                    reportapost(holder,MyNetworkActivity.ID.get(position),sharedPref.getString("USER_ID",""),""+spinner.getSelectedItem(),et_reason_reporting.getText().toString());
                }
            }
        });
    }

    /**
     * position is not read inside; holder drives the loader and, on success, the row's buttons.
     */
    public void accept_request(int position,MyViewHolder holder,String user_id,String from_user_id){
        Log.i("feed_id ",""+from_user_id);
        // showLoader hides ll_allbtns before the request. Every reply, exception and failure path
        // below calls hideLoader, so the buttons always come back.
        showLoader(holder);
        // A fresh Retrofit with no converter factories is built for each call, so the service can
        // only return a raw ResponseBody, which is parsed by hand as JSON.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.accept_request(user_id,from_user_id);

        // On Android, Retrofit delivers these callbacks on the main thread, so the holder's views
        // can be touched directly here.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()){
                    try {
                        hideLoader(holder);
                        // If the body is not a JSON object, the resulting exception falls to the
                        // catch, which only restores the buttons and logs.
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ",""+jsonObject);
                        // An "error" or "warning" key takes precedence over success. Both branches
                        // read "message", and a missing "message" throws into the catch with no
                        // toast.
                        if (jsonObject.has("error")){
                            vibrate_alert(500);
                            String msg = jsonObject.getString("message");
                            Toast.makeText(mContext, ""+msg, Toast.LENGTH_SHORT).show();
                        }
                        else if (jsonObject.has("warning")){
                            vibrate_alert(500);
                            String msg = jsonObject.getString("message");
                            Toast.makeText(mContext, ""+msg, Toast.LENGTH_SHORT).show();
                        }

                        else{
                            // On success the accept/reject bar is hidden and btn_dummy shows fixed
                            // English status text until the row is next bound, which resets its
                            // label.
                            holder.ll_accpt_reject.setVisibility(View.GONE);
                            holder.btn_dummy.setVisibility(View.VISIBLE);
                            holder.btn_dummy.setText("Added to Network");
                            Toast.makeText(mContext, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        hideLoader(holder);
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());


                    }
                }
                else {
                    // Non-2xx replies, 401 included, only hide the loader and log the code; the
                    // user sees no message.
                    if (response.code() == 401){
                        hideLoader(holder);
                        Log.i("Resp Exc 404: ",""+response.code());

                    }
                    else {
                        hideLoader(holder);
                        Log.i("Resp Exc: ",""+response.code());
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failure: the buttons are restored and the message is
                // logged.
                hideLoader(holder);
                Log.i("Resp onFailure: ", "" + t.getMessage());

            }
        });

    }

    /**
     * Unlike accept_request, this shows no loader, so the row's buttons stay usable while the
     * report is in flight.
     */
    public void reportapost(MyViewHolder holder,String network_id,String user_id,String spinnervalue,String et_value){
        Log.i("feed_id ",""+network_id);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.reportapost(network_id,user_id,spinnervalue,et_value);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()){
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ",""+jsonObject);
                        // The dialog closes as soon as the reply parses, before its keys are
                        // checked; a parse failure or a non-2xx reply leaves it open.
                        dialog_report.dismiss();
                        // Here the error text is read from "error_message", while the warning
                        // branch reads "message"; a reply with neither key closes the dialog
                        // without any toast.
                        if (jsonObject.has("error")){
                            vibrate_alert(500);
                            String msg = jsonObject.getString("error_message");
                            Toast.makeText(mContext, ""+msg, Toast.LENGTH_SHORT).show();
                        }
                        else if (jsonObject.has("warning")){
                            vibrate_alert(500);
                            String msg = jsonObject.getString("message");
                            Toast.makeText(mContext, ""+msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());


                    }
                }
                else {
                    // Only logged; the dialog stays open for another submit.
                    if (response.code() == 401){
                        Log.i("Resp Exc 404: ",""+response.code());

                    }
                    else {
                        Log.i("Resp Exc: ",""+response.code());
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());

            }
        });

    }


    /**
     * Swaps the row's button bar for its progress bar; hideLoader reverses both visibilities.
     */
    public void showLoader(MyViewHolder holder){
        holder.ll_allbtns.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
    }
    public void hideLoader(MyViewHolder holder){
        holder.ll_allbtns.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
    }
    /**
     * Vibrates for time milliseconds through the system vibrator service.
     */
    public void vibrate_alert(int time){
        Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(time);
    }

    /**
     * ID alone sets the row count, so NAME and IMAGE_PATH must be at least as long.
     */
    @Override
    public int getItemCount() {
        return MyNetworkActivity.ID.size();
    }

    /**
     * Caches the row's views once, so binding does not repeat findViewById; report is an ImageView
     * used as the report trigger.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name;
            ImageView img_profile,report;
            RelativeLayout rl_image;
            Button btn_dummy,btn_addnetwork,btn_view_profile,btn_accept,btn_reject;
            ShimmerFrameLayout shimmer_view_image_post;
            LinearLayout ll_allbtns,ll_item,ll_accpt_reject;
            ProgressBar progressBar;
        
            public MyViewHolder(@NonNull View itemView) {
                    super(itemView);
                    tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                    img_profile = (ImageView) itemView.findViewById(R.id.img_profile);
                    report = (ImageView) itemView.findViewById(R.id.img_report_profile);
                    ll_allbtns = (LinearLayout) itemView.findViewById(R.id.ll_allbtns);
                    ll_accpt_reject = (LinearLayout) itemView.findViewById(R.id.ll_accpt_reject);
                    rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
                    shimmer_view_image_post = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmer_view_image_post);
                    ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
                    btn_dummy = (Button) itemView.findViewById(R.id.btn_dummy);
                    btn_addnetwork = (Button) itemView.findViewById(R.id.btn_addnetwork);
                    btn_view_profile = (Button) itemView.findViewById(R.id.btn_view_profile);
                    btn_accept = (Button) itemView.findViewById(R.id.btn_accept);
                    btn_reject = (Button) itemView.findViewById(R.id.btn_reject);
                    progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);


            }
    }
    public interface Service {

        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("acceptrequest")
        Call<ResponseBody> accept_request(@Field("user_id")String user_id, @Field("from_id") String from_id);

        /**
         * The row ID passed from dialog_report arrives here as post_id, the spinner choice as
         * reason and the typed text as comment.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("reportapost")
        Call<ResponseBody> reportapost(@Field("post_id")String post_id, @Field("user_id") String user_id, @Field("reason") String reason, @Field("comment") String comment);
    }
}
