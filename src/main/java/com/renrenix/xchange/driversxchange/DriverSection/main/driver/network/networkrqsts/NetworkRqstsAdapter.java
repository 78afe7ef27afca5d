/*
 * Backs a list of incoming network requests. Each row shows a name and profile image taken from
 * static lists in NetworkRequestsActivity, with accept, reject and report actions. Binding resets
 * the row, wires its click listeners and picks labels in one of four languages from the
 * translate_key preference. Accept and reject post user_id and the row's ID as from_id through the
 * nested Retrofit Service, swapping the button strip for a progress bar while the call runs. On
 * success they replace the accept/reject pair with a grey status button. Report opens a dialog
 * whose submit posts a reason and comment. sharedPref is set during binding and read by every
 * later action.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.networkrqsts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
 * Rows come straight from NetworkRequestsActivity's static ID, NAME and IMAGE_PATH lists; the
 * adapter keeps no copy of its own, so changes to those lists appear only after RecyclerView is
 * notified.
 */
public class NetworkRqstsAdapter extends RecyclerView.Adapter<NetworkRqstsAdapter.MyViewHolder> {
    Dialog dialog_translator,dialog_adding,dialog_progress;
    LinearLayout ll_translating,ll_translate_to;
    /**
     * Assigned on every bind and read by translate and by the accept, reject and report actions,
     * which are reached only through listeners set on a bound row, so it is already set when they
     * run.
     */
    SharedPreferences sharedPref;
    String spinner1_value_target="",spinner1_value_result,spinner_value_source="en",spinner_value_target="en",inputtext="";
    TextView tv_from_lang,tv_to_lang;
    /**
     * Used for preferences, Picasso, toasts, the vibrator and starting the profile screen; the
     * FLAG_ACTIVITY_NEW_TASK added there lets that start work from a context that is not an
     * Activity.
     */
    Context mContext;
    /**
     * Points at the most recently created report dialog; reportapost dismisses whatever this holds
     * when a reply arrives, so if a second dialog is opened before the first reply returns, that
     * reply closes the second dialog.
     */
    Dialog dialog_report;
    public NetworkRqstsAdapter(Context mContext) {
        this.mContext=mContext;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_profile, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Each bind resets the row to its request state: status button hidden, accept/reject
        // shown, add and view-profile hidden. A recycled holder may still show the status left by
        // an earlier accept or reject.
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);

        holder.ll_accpt_reject.setVisibility(View.VISIBLE);
        holder.btn_addnetwork.setVisibility(View.GONE);
        holder.btn_view_profile.setVisibility(View.GONE);
        // NAME, IMAGE_PATH and ID are read at the same position, so each must hold at least
        // getItemCount entries.
        holder.tv_name.setText(NetworkRequestsActivity.NAME.get(position));

        // Concatenation turns a null entry into the text "null", not an empty string, so only a
        // truly empty path takes the placeholder branch below.
        final String mImage = "" + NetworkRequestsActivity.IMAGE_PATH.get(position);

        if (!mImage.equals("")) {
            // Both callbacks stop the shimmer and reveal the image and its frame. On error the
            // placeholder is set again explicitly, in addition to the error drawable given to
            // Picasso.
            Picasso.with(mContext)
                    .load(mImage)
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
            // With no path, Picasso is skipped and the placeholder is shown at once, with the same
            // visibility changes as the callbacks.
            holder.shimmer_view_image_post.setVisibility(View.GONE);
            holder.img_profile.setVisibility(View.VISIBLE);
            holder.img_profile.setImageResource(R.drawable.placeholder_profile);
            holder.rl_image.setVisibility(View.VISIBLE);
        }
        // The listener captures the position bound here, not the holder's current adapter
        // position, so the report targets that index when tapped.
        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_report(holder,position);
            }
        });
        // A rQST_SENT value of "0" picks request-sent labels and any other value picks add-network
        // labels. Both touch only btn_addnetwork, which is hidden above, and translate at the end
        // of bind overwrites its text for the four known languages.
        if(NetworkRequestsActivity.rQST_SENT.equals("0")){
            String mLanguage = sharedPref.getString("translate_key", "english");

            // translate_key is read with an english default, and each chain compares it to english,
            // hindi, bengali and urdu. Any other value leaves the button's previous text, which on
            // a recycled row is the text of another item.
            if(mLanguage.equals("english")){
                holder.btn_addnetwork.setText("REQUEST SENT");
            }
            else if(mLanguage.equals("hindi")){
                holder.btn_addnetwork.setText("निमंत्रण भेजा गया");
            }
            else if(mLanguage.equals("bengali")){
                holder.btn_addnetwork.setText("অনুরোধ পাঠানো হল");
            }
            if(mLanguage.equals("urdu")){
                holder.btn_addnetwork.setText("درخواست بھیج دی گئی ہے");
            }
        }else{
            String mLanguage = sharedPref.getString("translate_key", "english");

            if(mLanguage.equals("english")){
                holder.btn_addnetwork.setText("+Add Network");
            }
            else if(mLanguage.equals("hindi")){
                holder.btn_addnetwork.setText("+ नेटवर्क जोड़ें");
            }
            else if(mLanguage.equals("bengali")){
                holder.btn_addnetwork.setText("+ নেটওয়ার্ক যোগ করুন");
            }
            if(mLanguage.equals("urdu")){
                holder.btn_addnetwork.setText("+ نیٹ ورک شامل کریں");
            }
        }
        // Clicking reads ID at the captured position. USER_ID falls back to an empty string when
        // the preference is missing, and that empty value is still sent.
        holder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept_request(position,holder,sharedPref.getString("USER_ID", ""), NetworkRequestsActivity.ID.get(position));


            }
        });
        holder.btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_request(position,holder,sharedPref.getString("USER_ID", ""), NetworkRequestsActivity.ID.get(position));



            }
        });
        // Tapping the row opens DriverViewProfile, passing the row's ID as the user_toview_id
        // extra.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mContext, DriverViewProfile.class);
                i.putExtra("user_toview_id", ""+ NetworkRequestsActivity.ID.get(position));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);

            }
        });
        // Runs last, so its labels replace the request-state text set above for english, hindi,
        // bengali and urdu.
        translate(holder);


    }
    /**
     * Sets the add, view-profile, accept and reject labels from translate_key, using the same
     * four-way language choice as bind; any other value leaves all four labels unchanged.
     */
    public void translate(MyViewHolder holder){
        String mLanguage = sharedPref.getString("translate_key", "english");

        if(mLanguage.equals("english")){
            holder.btn_addnetwork.setText("Add Network");
            holder.btn_view_profile.setText("View Profile");
            holder.btn_accept.setText("Accept");
            holder.btn_reject.setText("Reject");
        }
        else if(mLanguage.equals("hindi")){
            holder.btn_addnetwork.setText("नेटवर्क जोड़ें");
            holder.btn_view_profile.setText("प्रोफाइल देखिये");
            holder.btn_accept.setText("स्वीकार करें");
            holder.btn_reject.setText("अस्वीकार करें");
        }
        else if(mLanguage.equals("bengali")){
            holder.btn_addnetwork.setText("নেটওয়ার্ক যুক্ত করুন");
            holder.btn_view_profile.setText("প্রোফাইল দেখুন");
            holder.btn_accept.setText("\u0997\u09cd\u09b0\u09b9\u09a8 \u0995\u09b0\u09c1\u09a8");
            holder.btn_reject.setText("এটা প্রত্যাখ্যান");
        }
        if(mLanguage.equals("urdu")){
            holder.btn_addnetwork.setText("نیٹ ورک شامل کریں");
            holder.btn_view_profile.setText("پروفائل کا مشاہدہ کریں");
            holder.btn_accept.setText("منظور کرو");
            holder.btn_reject.setText("اسے رد کرو");
        }
    }
    /**
     * Shows the report dialog and wires its submit button. An empty reason is refused with a field
     * error and nothing is sent. The row's ID goes out as post_id.
     */
    public void dialog_report(MyViewHolder holder,int position){
        // A new Dialog is built on every tap with the row's own context, and the field is
        // repointed to it.
        dialog_report = new Dialog(holder.itemView.getContext());
        dialog_report.setContentView(R.layout.dialogue_report);
        dialog_report.show();
        Spinner spinner1=dialog_report.findViewById(R.id.spinner1);
        EditText et_reason_reporting=dialog_report.findViewById(R.id.et_reason_reporting);
        Button btn_submit=dialog_report.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is refused, so whitespace-only text passes. The
                // spinner's selected item is sent as reason and the typed text as comment; with no
                // selection, the "" + prefix sends the text "null".
                if(et_reason_reporting.getText().toString().equals("")){
                    et_reason_reporting.setError("Enter a Reason");
                }else{
                    reportapost(holder, NetworkRequestsActivity.ID.get(position), sharedPref.getString("USER_ID", ""),""+spinner1.getSelectedItem(), et_reason_reporting.getText().toString());
                }

            }
        });
    }
    /**
     * Shows the loader, posts the cancel, and calls hideLoader on every response and failure path
     * before showing any result. Error and warning replies vibrate and toast the server's message
     * while leaving accept/reject in place.
     */
    public void cancel_request(final int position, final MyViewHolder holder, String user_id, String from_id) {
        Log.i("feed_id ", "" + from_id);
        showLoader(holder);
        // A fresh Retrofit instance with no converter, so Service returns raw ResponseBody;
        // Utils.base_url must end with a slash for the relative paths in Service to resolve under
        // it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);

        Call<ResponseBody> cancel_request = service.cancel_request(user_id, from_id);
        cancel_request.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    hideLoader(holder);
                    try {
                        // The body can be read only once and is parsed here as JSON; a non-JSON
                        // body throws into the catch below, where the failure is only logged.
                        String resp = response.body().string();
                        JSONObject jsonobject = new JSONObject(resp);
                        Log.i("Resp success: ", "" + jsonobject);
                        // Example: a reply of {"error":true,"message":"Not found"} vibrates for
                        // 500 ms and toasts "Not found". The error key is checked before warning,
                        // so a reply carrying both is treated as an error.
                        if (jsonobject.has("error")) {
                            vibrate_alert(500);
                            String message = jsonobject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jsonobject.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonobject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            // The status button is shown and labelled before message is read, so a
                            // success reply without message still shows "Request Cancelled";
                            // getString then throws and the toast is skipped.
                            holder.ll_accpt_reject.setVisibility(View.GONE);
                            holder.btn_dummy.setVisibility(View.VISIBLE);
                            // Grey background marks the request as settled; it stays on this
                            // holder until a later bind hides the button again.
                            holder.btn_dummy.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            String mLanguage = sharedPref.getString("translate_key", "english");

                            if(mLanguage.equals("english")){
                                holder.btn_dummy.setText("Request Cancelled");
                            }
                            else if(mLanguage.equals("hindi")){
                                holder.btn_dummy.setText("अनुरोध रद्द किया गया");
                            }
                            else if(mLanguage.equals("bengali")){
                                holder.btn_dummy.setText("অনুরোধ বাতিল করা হয়েছে");
                            }
                            if(mLanguage.equals("urdu")){
                                holder.btn_dummy.setText("درخواست منسوخ ہوگئی");
                            }
                            String message = jsonobject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        hideLoader(holder);
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                    }
                } else {
                    // A 401 and every other non-2xx code are handled the same way: the buttons
                    // come back and only the code is logged, with nothing shown to the user.
                    if (response.code() == 401) {
                        hideLoader(holder);
                        Log.i("Resp Exc 404: ", "" + response.code());

                    } else {
                        hideLoader(holder);
                        Log.i("Resp Exc: ", "" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures restore the buttons and only log the message.
                hideLoader(holder);
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }
    /**
     * Same flow and checks as cancel_request, posting to the accept endpoint and labelling the
     * status "Added to Network" in the chosen language.
     */
    public void accept_request(final int position, final MyViewHolder holder, String user_id, String from_id) {
        Log.i("feed_id ", "" + from_id);
        showLoader(holder);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);

        Call<ResponseBody> accept_request = service.accept_request(user_id, from_id);
        accept_request.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    hideLoader(holder);
                    try {
                        String resp = response.body().string();
                        JSONObject jsonobject = new JSONObject(resp);
                        Log.i("Resp success: ", "" + jsonobject);
                        if (jsonobject.has("error")) {
                            vibrate_alert(500);
                            String message = jsonobject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jsonobject.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonobject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            holder.ll_accpt_reject.setVisibility(View.GONE);
                            holder.btn_dummy.setVisibility(View.VISIBLE);
                            // Here message is read before the colour and label are set. If message
                            // is missing, the JSONException leaves btn_dummy visible with whatever
                            // text it had from its last use, and the grey background is not
                            // applied.
                            String message = jsonobject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                            holder.btn_dummy.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            String mLanguage = sharedPref.getString("translate_key", "english");

                            if(mLanguage.equals("english")){
                                holder.btn_dummy.setText("Added to Network");
                            }
                            else if(mLanguage.equals("hindi")){
                                holder.btn_dummy.setText("नेटवर्क में जोड़ा गया");
                            }
                            else if(mLanguage.equals("bengali")){
                                holder.btn_dummy.setText("নেটওয়ার্ক যোগ করা হয়েছে");
                            }
                            if(mLanguage.equals("urdu")){
                                holder.btn_dummy.setText("نیٹ ورک میں شامل");
                            }

                        }


                    } catch (Exception e) {
                        hideLoader(holder);
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                    }
                } else {
                    if (response.code() == 401) {
                        hideLoader(holder);
                        Log.i("Resp Exc 404: ", "" + response.code());

                    } else {
                        hideLoader(holder);
                        Log.i("Resp Exc: ", "" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoader(holder);
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }

    /**
     * Three form-encoded POSTs relative to Utils.base_url. Each sends a fixed Authkey header and
     * returns the raw body for the callers to parse as JSON.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("cancelrequest")
        Call<ResponseBody> cancel_request(@Field("user_id") String user_id, @Field("from_id") String from_id);

        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("acceptrequest")
        Call<ResponseBody> accept_request(@Field("user_id") String user_id, @Field("from_id") String from_id);
        /**
         * The report call sends the row's ID as post_id, the spinner choice as reason and the
         * typed text as comment.
         */
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("reportapost")
        Call<ResponseBody> reportapost(@Field("post_id") String post_id, @Field("user_id") String user_id, @Field("reason") String reason, @Field("comment") String comment);


    }
    /**
     * Unlike accept and reject, no loader is shown. The dialog closes only when the reply has a
     * 2xx status and a body that parses as JSON; HTTP errors, unparsable bodies and network
     * failures leave it open for another try.
     */
    public void reportapost(MyViewHolder holder,String post_id,String user_id,String reason,String comment) {
        Log.i("feed_id ", "" + post_id);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);

        Call<ResponseBody> call = service.reportapost(post_id,user_id,reason,comment);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        JSONObject jsonobject = new JSONObject(resp);
                        Log.i("Resp success: ", "" + jsonobject);
                        // Dismissal comes before the error and warning checks, so an error reply
                        // still closes the dialog. A reply with neither key closes it without a
                        // toast.
                        dialog_report.dismiss();

                        if (jsonobject.has("error")) {
                            vibrate_alert(500);
                            // Error replies here carry their text under error_message, while
                            // warnings use message, as in the accept and reject replies.
                            String message = jsonobject.getString("error_message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jsonobject.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonobject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        }

                        } catch(Exception e){
                            e.printStackTrace();
                            Log.i("Resp Exc: ", "" + e.getMessage());
                        }
                    } else

                    {
                        // As in the other calls, 401 and other codes are only logged; the dialog
                        // stays open.
                        if (response.code() == 401) {
                            Log.i("Resp Exc 404: ", "" + response.code());

                        } else {
                            Log.i("Resp Exc: ", "" + response.code());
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
     * Hides the whole button strip so no second accept or reject can be tapped while a call is
     * pending; hideLoader restores it.
     */
    public void showLoader(MyViewHolder holder) {
        holder.ll_allbtns.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);

    }

    public void hideLoader(MyViewHolder holder) {
        holder.ll_allbtns.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);

    }

    /**
     * The int duration widens to the long milliseconds that vibrate takes; every caller here
     * passes 500.
     */
    public void vibrate_alert(int duration) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }


    @Override
    public int getItemCount() {
        // ID alone sets the count, which is why NAME and IMAGE_PATH must be at least as long.
        return NetworkRequestsActivity.ID.size();
    }

    /**
     * An inner class, not static, so each holder keeps a reference to its adapter. It looks up
     * every row view once when created, and bind and the network callbacks reuse these references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Button btn_dummy,btn_addnetwork,btn_view_profile,btn_accept,btn_reject;
        TextView tv_name;
        ProgressBar progressBar;
        ShimmerFrameLayout shimmer_view_image_post;
        RelativeLayout rl_image;
        LinearLayout ll_allbtns,ll_accpt_reject,ll_item;
        ImageView report,img_profile;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            img_profile = itemView.findViewById(R.id.img_profile);
            report = itemView.findViewById(R.id.img_report_profile);

            ll_allbtns = itemView.findViewById(R.id.ll_allbtns);
            ll_accpt_reject = itemView.findViewById(R.id.ll_accpt_reject);
            rl_image = itemView.findViewById(R.id.rl_image);
            shimmer_view_image_post = itemView.findViewById(R.id.shimmer_view_image_post);
            ll_item = itemView.findViewById(R.id.ll_item);

            // btn_dummy is the status button that replaces the accept/reject pair after a
            // successful accept or cancel; bind hides it again on every rebind.
            btn_dummy = itemView.findViewById(R.id.btn_dummy);
            btn_addnetwork = itemView.findViewById(R.id.btn_addnetwork);
            btn_view_profile = itemView.findViewById(R.id.btn_view_profile);
            btn_accept = itemView.findViewById(R.id.btn_accept);
            btn_reject = itemView.findViewById(R.id.btn_reject);

            // Shown by showLoader in place of ll_allbtns while an accept or reject request is
            // pending.
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
