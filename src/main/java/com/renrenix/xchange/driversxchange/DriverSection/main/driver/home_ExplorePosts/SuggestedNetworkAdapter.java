/*
 * Shows a list of suggested network contacts whose data lives in static lists on
 * AddNetworkActivity (ID, NAME, IMAGE_PATH, rQST_SENT), each read at the row's position. Each bind
 * loads the name and a Picasso profile image, labels the buttons in the language stored under
 * "translate_key", and wires the send-request, remove-suggestion, report and open-profile clicks.
 * The send, remove and report actions each build a Retrofit Service on Utils.base_url and parse
 * the raw JSON reply by hand. A reply with an "error" or "warning" key gives a toast and a
 * vibration; otherwise the row's views change. A successful send writes "1" into rQST_SENT, so
 * later binds of that row keep the button disabled.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts;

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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile.DriverViewProfile;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.addnetwork.AddNetworkActivity;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SuggestedNetworkAdapter extends RecyclerView.Adapter<SuggestedNetworkAdapter.MyViewHolder> {
    /**
     * The context used for Picasso, drawables, toasts, the vibrator service and starting the
     * profile activity.
     */
    Context mContext;
    /**
     * Set on every bind and read later by translate and the click handlers, so translate must not
     * run before the first onBindViewHolder has assigned it.
     */
    SharedPreferences sharedPref;

    public SuggestedNetworkAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public SuggestedNetworkAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_addprofile, parent, false);
        return new SuggestedNetworkAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SuggestedNetworkAdapter.MyViewHolder holder, final int position) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Holders are recycled, so every bind resets the row's state. A row whose suggestion was
        // removed had ll_add_remove hidden and btn_dummy shown. These resets restore the
        // add/remove buttons and hide btn_dummy and the accept/reject group.
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);

        holder.ll_accpt_reject.setVisibility(View.GONE);
        holder.ll_add_remove.setVisibility(View.VISIBLE);
        holder.btn_addnetwork.setVisibility(View.VISIBLE);
        holder.btn_view_profile.setVisibility(View.GONE);

        // NAME, like the other AddNetworkActivity lists, is read at the same position as ID.
        holder.tv_name.setText(AddNetworkActivity.NAME.get(position));

        // Concatenating with "" turns the entry into text. An empty result skips Picasso and shows
        // the placeholder at once.
        String image_path = "" + AddNetworkActivity.IMAGE_PATH.get(position);
        if (!image_path.equals("")) {
            // The placeholder is set both through error() and again in onError. Both callbacks
            // hide the shimmer and reveal the image, so the loading effect ends whether or not the
            // load succeeds.
            Picasso.with(mContext).load(image_path).error(R.drawable.placeholder_profile).into(holder.img_profile, new Callback() {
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
            holder.shimmer_view_image_post.setVisibility(View.GONE);
            holder.img_profile.setVisibility(View.VISIBLE);
            holder.img_profile.setImageResource(R.drawable.placeholder_profile);
            holder.rl_image.setVisibility(View.VISIBLE);
        }

        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report dialog is opened for this row's position; its submit uses that
                // position's ID.
                dialog_report(holder, position);
            }
        });

        // translate runs first, so a row whose request was sent keeps "Requested" over its labels.
        translate(holder);
        // "1" marks a request already sent: the button shows "Requested" on the grey drawable. Any
        // other value gets the primary drawable and keeps the label from translate.
        if (AddNetworkActivity.rQST_SENT.get(position).equals("1")) {
            holder.btn_addnetwork.setText("Requested");
            holder.btn_addnetwork.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_grey));
        } else {
            holder.btn_addnetwork.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_primary));
        }
        // The button is enabled only for exactly "0". A value such as "2" shows the translated
        // send label on the primary background but cannot be pressed.
        holder.btn_addnetwork.setEnabled(AddNetworkActivity.rQST_SENT.get(position).equals("0"));

        holder.btn_addnetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // USER_ID is read when the button is tapped, not at bind time; a missing value
                // sends "". The row's ID is the send_to target.
                sendrequest(position, holder, sharedPref.getString("USER_ID", ""), AddNetworkActivity.ID.get(position));
            }
        });

        holder.btn_removenetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current user and this row's ID to drop the suggestion. On success the
                // row shows btn_dummy in place of the add/remove buttons.
                remooverequest(position, holder, sharedPref.getString("USER_ID", ""), AddNetworkActivity.ID.get(position));
            }
        });

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                // The profile screen gets the row's ID as a string extra "user_toview_id".
                mContext.startActivity(new Intent(mContext, DriverViewProfile.class).putExtra("user_toview_id", "" + AddNetworkActivity.ID.get(position)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    String spinner1_value_target = "", spinner_value_source = "en", spinner_value_target = "en";
    String spinner1_value_result;
    TextView tv_from_lang, tv_to_lang;
    String inputtext = "";
    LinearLayout ll_translating, ll_translate_to;

    /**
     * Sets button labels for "english", "hindi", "bengali" or "urdu". Any other stored value
     * leaves the current labels as they are; none stored reads as "english". The urdu check is a
     * separate if, but only one of these values can match, so the result is the same.
     */
    public void translate(MyViewHolder holder) {
        String translate = sharedPref.getString("translate_key", "english");
        if (translate.equals("english")) {
            holder.btn_addnetwork.setText(" Send Request ");
            holder.btn_view_profile.setText("View Profile");
            holder.btn_accept.setText("Accept");
            holder.btn_reject.setText("Reject");
        } else if (translate.equals("hindi")) {
            holder.btn_addnetwork.setText("नेटवर्क जोड़ें");
            holder.btn_view_profile.setText("प्रोफाइल देखिये");
            holder.btn_accept.setText("स्वीकार करें");
            holder.btn_reject.setText("अस्वीकार करें");
        } else if (translate.equals("bengali")) {
            holder.btn_addnetwork.setText("নেটওয়ার্ক যুক্ত করুন");
            holder.btn_view_profile.setText("প্রোফাইল দেখুন");
            holder.btn_accept.setText("গ্রহন করুন");
            holder.btn_reject.setText("এটা প্রত্যাখ্যান");
        }if (translate.equals("urdu")) {
            holder.btn_addnetwork.setText("نیٹ ورک شامل کریں");
            holder.btn_view_profile.setText("پروفائل کا مشاہدہ کریں");
            holder.btn_accept.setText("منظور کرو");
            holder.btn_reject.setText("اسے رد کرو");
        }

    }


    /**
     * Holds only the most recently opened report dialog. reportapost dismisses whatever this field
     * refers to when its reply arrives.
     */
    Dialog dialog_report;
    Dialog dialog_translator;

    /**
     * Shows the report dialog (spinner1, et_reason_reporting and btn_submit) and wires its submit
     * button.
     */
    public void dialog_report(MyViewHolder holder, int position) {
        // The dialog is built on the row view's context rather than mContext.
        dialog_report = new Dialog(holder.itemView.getContext());
        dialog_report.setContentView(R.layout.dialogue_report);
        dialog_report.show();
        Spinner spinner1 = dialog_report.findViewById(R.id.spinner1);
        EditText et_reason_reporting = dialog_report.findViewById(R.id.et_reason_reporting);
        Button btn_submit = dialog_report.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason shows an error on the field and sends nothing. Text made only of
                // spaces is not empty and is sent.
                if (et_reason_reporting.getText().toString().equals("")) {
                    et_reason_reporting.setError("Enter a Reason");
                } else {
                    // The row's user ID goes in the post_id field. Concatenating with "" turns a
                    // null spinner selection into the text "null".
                    reportapost(holder, AddNetworkActivity.ID.get(position), sharedPref.getString("USER_ID", ""), "" + spinner1.getSelectedItem(), et_reason_reporting.getText().toString());
                }
            }
        });
    }

    /**
     * Every call is a form-encoded POST carrying the Authkey header, on a path relative to
     * Utils.base_url. No converter is added, so each returns a raw ResponseBody that the callers
     * parse with JSONObject.
     */
    public interface Service {
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("reportapost")
        Call<ResponseBody> reportapost(
                @Field("post_id") String post_id,
                @Field("user_id") String user_id,
                @Field("reason") String reason,
                @Field("comment") String comment
        );

        /**
         * Posts the current user as user_id and the suggested user as send_to.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("sendrequest")
        Call<ResponseBody> sendrequest(
                @Field("user_id") String user_id,
                @Field("send_to") String send_to
        );

        /**
         * Maps remooverequest to the "removesuggestion" path, with the suggested user's id in
         * suggestion_id.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("removesuggestion")
        Call<ResponseBody> remooverequest(
                @Field("user_id") String user_id,
                @Field("suggestion_id") String suggestion_id
        );

        /**
         * Posts the current user and from_id to the "cancelrequest" path.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("cancelrequest")
        Call<ResponseBody> cancelrequest(
                @Field("user_id") String user_id,
                @Field("from_id") String from_id

        );

        /**
         * Posts the current user and friend_id to the "unfriend" path.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("unfriend")
        Call<ResponseBody> unfriend(
                @Field("user_id") String user_id,
                @Field("friend_id") String friend_id

        );
    }


    public void sendrequest(final int position, final MyViewHolder holder, String user_id, String
            send_to) {

        Log.i("feed_id ", "" + send_to);
        // Hides the row's buttons behind the progress bar until the reply or failure arrives.
        showLoader(holder);
        // A new Retrofit instance and Service are built on every tap.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> responseCall = service.sendrequest(user_id, send_to);
        // enqueue runs the call off the main thread. Retrofit on Android delivers the callbacks on
        // the main thread, so they can touch the holder's views directly.
        responseCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The loader is cleared before parsing, so a parse failure still leaves the
                    // buttons visible.
                    hideLoader(holder);
                    try {
                        // The body can be read only once; the string is kept and parsed into JSON.
                        String responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        Log.i("Resp success: ", "" + jsonObject);
                        // "error" wins over "warning" when both are present. Both branches read
                        // "message", and a missing key throws JSONException, which the catch below
                        // logs.
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            // Preferences are reloaded because this callback can run after other
                            // binds have reassigned the shared field.
                            sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
                            holder.btn_addnetwork.setEnabled(false);
                            String translate = sharedPref.getString("translate_key", "english");
                            // Grey is applied before the language check. English then swaps in the
                            // rounded_grey drawable. Hindi, Bengali and Urdu keep the flat grey
                            // colour. Any other value keeps the old label but is still disabled
                            // and grey.
                            holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            if (translate.equals("english")) {
                                holder.btn_addnetwork.setText(" REQUESTED ");
                                holder.btn_addnetwork.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_grey));
                            } else if (translate.equals("hindi")) {
                                holder.btn_addnetwork.setText("निमंत्रण भेजा गया");
                                holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            } else if (translate.equals("bengali")) {
                                holder.btn_addnetwork.setText("অনুরোধ পাঠানো হল");
                                holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            }
                            if (translate.equals("urdu")) {
                                holder.btn_addnetwork.setText("درخواست بھیج دی گئی ہے");
                                holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            }
                            // Marks the request as sent at the position captured at bind time, so
                            // onBindViewHolder shows "Requested" and disables the button on every
                            // later bind.
                            AddNetworkActivity.rQST_SENT.set(position, "1");
                        }
                    } catch (Exception e) {
                        // hideLoader only sets visibilities, so calling it again here leaves the
                        // same state as the earlier call.
                        hideLoader(holder);
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                    }
                } else if (response.code() == 401) {
                    // A 401 reply, like every other non-success code, only restores the buttons
                    // and logs the code; the user sees nothing.
                    hideLoader(holder);
                    Log.i("Resp Exc 404: ", "" + response.code());
                } else {
                    hideLoader(holder);
                    Log.i("Resp Exc: ", "" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures restore the buttons and log the message without
                // telling the user.
                hideLoader(holder);
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }


    /**
     * The suggested user's id is sent as suggestion_id.
     */
    public void remooverequest(final int position, final MyViewHolder holder, String user_id, String
            suggestion_id) {

        Log.i("feed_id ", "" + suggestion_id);
        // Same loader swap as sendrequest: the buttons are hidden until a reply or failure.
        showLoader(holder);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> responseCall = service.remooverequest(user_id, suggestion_id);
        responseCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // As in sendrequest, the loader is cleared before parsing so a failed parse
                    // still restores the buttons.
                    hideLoader(holder);
                    try {
                        String responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        Log.i("Resp success: ", "" + jsonObject);
                        // Error and warning replies give a toast and a vibration; the row keeps
                        // its add/remove buttons.
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
                            holder.btn_addnetwork.setEnabled(false);
                            String translate = sharedPref.getString("translate_key", "english");
                            holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            // On success the add/remove group is hidden and btn_dummy is shown
                            // grey with a language-specific label. For a "translate_key" outside
                            // the four known languages, btn_dummy keeps its layout text.
                            holder.ll_add_remove.setVisibility(View.GONE);
                            // rQST_SENT is not updated here, so a later bind resets btn_dummy and
                            // ll_add_remove and shows the suggestion's buttons again.
                            holder.btn_dummy.setVisibility(View.VISIBLE);
                            holder.btn_dummy.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            if (translate.equals("english")) {
                                holder.btn_dummy.setText(" Suggestion Removed ");
                            } else if (translate.equals("hindi")) {
                                holder.btn_dummy.setText("अनुरोध रद्द किया गया");
                            } else if (translate.equals("bengali")) {
                                holder.btn_dummy.setText("অনুরোধ বাতিল করা হয়েছে");
                            }
                            if (translate.equals("urdu")) {
                                holder.btn_dummy.setText("درخواست منسوخ ہوگئی");
                            }
                        }
                    } catch (Exception e) {
                        hideLoader(holder);
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                    }
                } else if (response.code() == 401) {
                    hideLoader(holder);
                    Log.i("Resp Exc 404: ", "" + response.code());
                } else {
                    hideLoader(holder);
                    Log.i("Resp Exc: ", "" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoader(holder);
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }


    public void reportapost(final MyViewHolder holder, String post_id, String user_id, String reason, String comment) {

        Log.i("feed_id ", "" + post_id);
        // No loader is shown for reports; the dialog stays open until a reply is parsed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> responseCall = service.reportapost(post_id, user_id, reason, comment);
        responseCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        Log.i("Resp success: ", "" + jsonObject);
                        // The dialog is dismissed as soon as the reply parses, before the keys are
                        // checked. A reply with neither key closes it silently; a parse failure
                        // leaves it open.
                        dialog_report.dismiss();
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            // The error branch of this call reads "error_message", while the
                            // warning branch reads "message".
                            String message = jsonObject.getString("error_message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                    }
                } else if (response.code() == 401) {
                    Log.i("Resp Exc 404: ", "" + response.code());
                } else {
                    Log.i("Resp Exc: ", "" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }


    Dialog dialog_adding;

    /**
     * showLoader and hideLoader toggle the same pair of views in opposite directions: the button
     * group ll_allbtns and the progressBar.
     */
    public void showLoader(MyViewHolder holder) {
        holder.ll_allbtns.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoader(MyViewHolder holder) {
        holder.ll_allbtns.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
    }

    Dialog dialog_progress;

    /**
     * time is in milliseconds; every caller in this adapter passes 500, half a second.
     */
    public void vibrate_alert(int time) {
        Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(time);
    }

    /**
     * Views are looked up once per holder and reused across binds. The accept/reject buttons and
     * btn_view_profile are kept hidden by onBindViewHolder, but translate still relabels them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Button btn_view_profile, btn_accept, btn_reject, btn_dummy, btn_addnetwork, btn_removenetwork;
        TextView tv_name;
        LinearLayout ll_item, ll_allbtns, ll_accpt_reject, ll_add_remove;
        ProgressBar progressBar;
        CircleImageView img_profile;
        ImageView report;
        ShimmerFrameLayout shimmer_view_image_post;
        RelativeLayout rl_image;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_profile = itemView.findViewById(R.id.img_profile);
            report = itemView.findViewById(R.id.img_report_profile);
            ll_allbtns = itemView.findViewById(R.id.ll_allbtns);
            ll_accpt_reject = itemView.findViewById(R.id.ll_accpt_reject);
            ll_add_remove = itemView.findViewById(R.id.ll_add_remove);
            rl_image = itemView.findViewById(R.id.rl_image);
            shimmer_view_image_post = itemView.findViewById(R.id.shimmer_view_image_post);
            btn_dummy = itemView.findViewById(R.id.btn_dummy);
            btn_addnetwork = itemView.findViewById(R.id.btn_addnetwork);
            btn_removenetwork = itemView.findViewById(R.id.btn_removenetwork);
            btn_view_profile = itemView.findViewById(R.id.btn_view_profile);
            btn_accept = itemView.findViewById(R.id.btn_accept);
            btn_reject = itemView.findViewById(R.id.btn_reject);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from ID alone. NAME, IMAGE_PATH and rQST_SENT are read at the same
        // positions, so each must hold at least as many entries as ID.
        return AddNetworkActivity.ID.size();
    }
}
