/*
 * Shows suggested drivers in a RecyclerView, reading each row from the parallel static lists in
 * AddNetworkActivity (ID, NAME, IMAGE_PATH, rQST_SENT) by adapter position. Binding loads the
 * avatar with Picasso, sets button labels in the language stored under "translate_key", and wires
 * taps to send a request, remove the suggestion, report the profile or open it. Each network
 * action builds a Retrofit client on Utils.base_url, posts form fields and swaps the row's buttons
 * for a progress bar while the call runs. A 2xx JSON body that has an "error" or "warning" key
 * gives a toast and a vibration; a body with neither key updates the row. sharedPref is set in
 * onBindViewHolder and read later by translate and the click handlers, so a row must be bound
 * before any of them runs.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.addnetwork;

import android.annotation.SuppressLint;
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
 * Holds no item data of its own; row count and content come from the static lists in
 * AddNetworkActivity, so those lists must be filled before the adapter is asked for items.
 */
public class AddNetworkAdapter extends RecyclerView.Adapter<AddNetworkAdapter.MyViewHolder> {
    /**
     * Used for preferences, Picasso, toasts, the vibrator and starting the profile screen.
     */
    Context mContext;
    /**
     * Assigned on every bind and read by translate and the click listeners, which all run after at
     * least one bind.
     */
    SharedPreferences sharedPref;
    LinearLayout ll_translate_to, ll_translating;
    TextView tv_to_lang, tv_from_lang;
    /**
     * Only dialog_report is assigned in this class; it holds the most recently opened report
     * dialog, and reportapost dismisses whatever dialog it holds when a response arrives.
     */
    Dialog dialog_progress, dialog_translator,dialog_report,dialog_adding;
    String spinner1_value_target = "";
    String spinner1_value_result;
    String spinner_value_source = "en";
    String spinner_value_target = "en";
    String inputtext = "";

    /**
     * Keeps only the context; nothing is loaded here.
     */
    public AddNetworkAdapter(Context mContext) {
        this.mContext = mContext;

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_network_profile, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Reloaded on each bind so that translate and the listeners created below always have a
        // preferences object to read.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A recycled row may still show the grey dummy button from an earlier removal, so binding
        // hides it before the normal buttons are set up.
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);
        holder.btn_dummy.setVisibility(View.GONE);

        // The shared row layout has several button groups; this list uses only the add/remove
        // group, so the accept/reject group and the view-profile button are hidden.
        holder.ll_accpt_reject.setVisibility(View.GONE);
        holder.ll_add_remove.setVisibility(View.VISIBLE);
        holder.btn_addnetwork.setVisibility(View.VISIBLE);
        holder.btn_view_profile.setVisibility(View.GONE);

        // The position indexes all four parallel lists, so each must have at least ID.size()
        // entries, the count given by getItemCount.
        holder.tv_name.setText(AddNetworkActivity.NAME.get(position));
        // Prefixing "" turns a null entry into the text "null", which is not empty and so takes
        // the Picasso branch; only a real empty string uses the placeholder directly.
        String curentprofile_img = "" + AddNetworkActivity.IMAGE_PATH.get(position);
        if (!curentprofile_img.equals("")) {
            // The shimmer stays visible until one of the two callbacks runs; error() supplies the
            // fallback drawable Picasso shows if loading fails.
            Picasso.with(mContext).load(curentprofile_img).error(R.drawable.placeholder_profile).into(holder.img_profile, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    holder.shimmer_view_image_post.setVisibility(View.GONE);
                    holder.img_profile.setVisibility(View.VISIBLE);
                    holder.rl_image.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    // On failure the placeholder is also set explicitly before the image area is
                    // revealed, so the row never stays on the shimmer.
                    holder.shimmer_view_image_post.setVisibility(View.GONE);
                    holder.img_profile.setImageResource(R.drawable.placeholder_profile);
                    holder.img_profile.setVisibility(View.VISIBLE);
                    holder.rl_image.setVisibility(View.VISIBLE);
                }
            });
        }else{
            // With no path no request is made, and the placeholder is shown at once.
            holder.shimmer_view_image_post.setVisibility(View.GONE);
            holder.img_profile.setVisibility(View.VISIBLE);
            holder.img_profile.setImageResource(R.drawable.placeholder_profile);
            holder.rl_image.setVisibility(View.VISIBLE);
        }

        // The listener captures the position given at bind time, which is then used to read the
        // reported driver's ID.
        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_report(holder,position);
            }
        });


        // translate sets the add button's label to its "Send Request" text; it must run before the
        // rQST_SENT check below so the English " REQUEST SENT " label can replace it for rows
        // already requested.
        translate(holder);
        // "1" marks a row whose request was already sent, either from the server list or written
        // by sendrequest after success.
        if (AddNetworkActivity.rQST_SENT.get(position).equals("1")){
            holder.btn_addnetwork.setText(" REQUEST SENT ");
            holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));
        }else{
            holder.btn_addnetwork.setBackgroundResource(R.drawable.button_filled);
        }
        // Enabled only when the flag is exactly "0": "0" gives a filled, tappable button, "1" a
        // grey disabled one, and any other value, such as "2", a filled but disabled one.
        holder.btn_addnetwork.setEnabled(AddNetworkActivity.rQST_SENT.get(position).equals("0"));

        holder.btn_addnetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sender is the stored USER_ID, or "" when none is saved; the target is this
                // row's ID.
                sendrequest(position, holder, sharedPref.getString("USER_ID",""), AddNetworkActivity.ID.get(position));
            }
        });


        holder.btn_removenetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same pair of IDs as the add button, but to the removesuggestion
                // endpoint.
                remooverequest(position, holder, sharedPref.getString("USER_ID",""), AddNetworkActivity.ID.get(position));
            }
        });


        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's ID is passed as a string extra "user_toview_id" for the profile screen
                // to read.
                Intent intent = new Intent(mContext, DriverViewProfile.class);
                intent.putExtra("user_toview_id", "" + AddNetworkActivity.ID.get(position));
                // NEW_TASK is required by Android when an activity is started from a context that
                // is not itself an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Sets four button labels from the "translate_key" preference, defaulting to "english" when
     * the key is absent; any other value leaves the labels as they were, which on a recycled row
     * may be text from an earlier bind.
     */
    public void translate(MyViewHolder holder){
        String translate_key = sharedPref.getString("translate_key", "english");
        if (translate_key.equals("english")) {
            holder.btn_addnetwork.setText(" Send Request ");
            holder.btn_view_profile.setText("View Profile");
            holder.btn_accept.setText("Accept");
            holder.btn_reject.setText("Reject");
        } else if (translate_key.equals("hindi")) {
            holder.btn_addnetwork.setText("नेटवर्क जोड़ें");
            holder.btn_view_profile.setText("प्रोफाइल देखिये");
            holder.btn_accept.setText("स्वीकार करें");
            holder.btn_reject.setText("अस्वीकार करें");
        } else if (translate_key.equals("bengali")) {
            holder.btn_addnetwork.setText("নেটওয়ার্ক যুক্ত করুন");
            holder.btn_view_profile.setText("প্রোফাইল দেখুন");
            holder.btn_accept.setText("গ্রহন করুন");
            holder.btn_reject.setText("এটা প্রত্যাখ্যান");
        }

        // A separate if rather than another else-if; since the keys are distinct, at most one
        // branch applies.
        if (translate_key.equals("urdu")) {
            holder.btn_addnetwork.setText("نیٹ ورک شامل کریں");
            holder.btn_view_profile.setText("پروفائل کا مشاھدہ کریں");
            holder.btn_accept.setText("منظور کرو");
            holder.btn_reject.setText("اسے رد کرو");
        }
    }

    /**
     * A new dialog is built on every tap and stored in dialog_report so the network callback can
     * dismiss it later.
     */
    public void dialog_report(MyViewHolder holder,int position){
        dialog_report = new Dialog(holder.itemView.getContext());
        dialog_report.setContentView(R.layout.dialogue_report);
        dialog_report.show();
        Spinner spinner1 = dialog_report.findViewById(R.id.spinner1);
        EditText et_reason_reporting = dialog_report.findViewById(R.id.et_reason_reporting);
        Button btn_submit = dialog_report.findViewById(R.id.btn_submit);


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty comment is refused; whitespace alone passes and is sent.
                if (et_reason_reporting.getText().toString().equals("")){
                    et_reason_reporting.setError("Enter a Reason");
                }else{
                    // The row's driver ID goes in the post_id field, and the spinner's selected
                    // item is sent as its string form.
                    reportapost(holder,AddNetworkActivity.ID.get(position),sharedPref.getString("USER_ID",""),""+spinner1.getSelectedItem(),et_reason_reporting.getText().toString());

                }
            }
        });
    }

    /**
     * On success the add/remove buttons are replaced by a grey dummy button with localized text;
     * the static lists are not changed here, so a later rebind of this position shows the
     * add/remove buttons again.
     */
    public void remooverequest(int position, MyViewHolder holder, String user_id, String suggestion_id) {
        Log.i("feed_id ", "" + suggestion_id);

        // Hiding all buttons while the call runs stops a second tap from sending another request
        // for the same row.
        showLoader(holder);

        // No converter is added, so responses arrive as raw ResponseBody and are parsed by hand
        // below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service service = retrofit.create(Service.class);

        Call<ResponseBody> call = service.remooverequest(user_id, suggestion_id);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loader is hidden before parsing so the buttons come back even if the JSON
                // parse throws; the catch hides it again.
                if (response.isSuccessful()) {
                    hideLoader(holder);
                    try {
                        // string() consumes the body; a non-JSON body throws into the catch, where
                        // it is only logged.
                        String mainresponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(mainresponse);
                        Log.i("Resp success: ", "" + jsonObject);

                        // Only the presence of the key matters, not its value; "error" is checked
                        // before "warning", and both show the "message" field.
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("message");
                            Toast.makeText(mContext,""+message,Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String warning = jsonObject.getString("message");
                            Toast.makeText(mContext,""+warning,Toast.LENGTH_SHORT).show();
                        } else {
                            sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
                            holder.btn_addnetwork.setEnabled(false);
                            String translate_key = sharedPref.getString("translate_key", "english");
                            holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));

                            holder.ll_add_remove.setVisibility(View.GONE);
                            holder.btn_dummy.setVisibility(View.VISIBLE);
                            holder.btn_dummy.setBackgroundColor(Color.parseColor("#8D8D8D"));

                            if (translate_key.equals("english")){
                                holder.btn_dummy.setText(" Suggestion Removed ");
                            } else if (translate_key.equals("hindi")) {
                                holder.btn_dummy.setText("अनुरोध रद्द किया गया");
                            } else if (translate_key.equals("bengali")) {
                                holder.btn_dummy.setText("অনুরোধ বাতিল করা হয়েছে");
                            }

                            if (translate_key.equals("urdu")) {
                                holder.btn_dummy.setText("درخواست منسوخ ہوگئی");
                            }
                        }

                    } catch (Exception e) {
                        hideLoader(holder);
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());

                    }

                } else {
                    // Non-2xx codes are only logged and the buttons restored; the user gets no
                    // message.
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
                // Network or conversion failures also restore the buttons so the row does not stay
                // stuck on the spinner.
                hideLoader(holder);
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }


    /**
     * On success the button is disabled and greyed with a localized "sent" label, and the row's
     * rQST_SENT entry is set to "1".
     */
    public void sendrequest(int position, MyViewHolder holder, String user_id, String suggestion_id) {
        Log.i("feed_id ", "" + suggestion_id);

        showLoader(holder);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service service = retrofit.create(Service.class);

        Call<ResponseBody> call = service.sendrequest(user_id, suggestion_id);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    hideLoader(holder);
                    try {
                        String mainresponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(mainresponse);
                        Log.i("Resp success: ", "" + jsonObject);

                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            String message = jsonObject.getString("message");
                            Toast.makeText(mContext,""+message,Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String warning = jsonObject.getString("message");
                            Toast.makeText(mContext,""+warning,Toast.LENGTH_SHORT).show();
                        } else {
                            sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
                            // The button is disabled before the label is chosen, so it stays
                            // disabled even when the language key matches none of the branches.
                            holder.btn_addnetwork.setEnabled(false);
                            String translate_key = sharedPref.getString("translate_key", "english");
                            holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            if (translate_key.equals("english")){
                                holder.btn_addnetwork.setText(" REQUEST SENT ");
                                holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            } else if (translate_key.equals("hindi")) {
                                holder.btn_addnetwork.setText("निमंत्रण भेजा गया");
                                holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            } else if (translate_key.equals("bengali")) {
                                holder.btn_addnetwork.setText("অনুরোধ পাঠানো হল");
                                holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            }

                            if (translate_key.equals("urdu")) {
                                holder.btn_addnetwork.setText("درخواست بھیج دی گئی ہے");
                                holder.btn_addnetwork.setBackgroundColor(Color.parseColor("#8D8D8D"));
                            }

                            // Writing "1" back to the shared list makes later rebinds of this
                            // position keep the sent state through the checks in onBindViewHolder.
                            AddNetworkActivity.rQST_SENT.set(position,"1");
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
     * Shows no loader; the dialog is dismissed only when a 2xx body parses as JSON, so a parse
     * failure or an HTTP error leaves it open.
     */
    public void reportapost(MyViewHolder holder,String post_id, String user_id, String reason, String comment) {
        Log.i("feed_id ", "" + post_id);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service service = retrofit.create(Service.class);

        Call<ResponseBody> call = service.reportapost(post_id, user_id, reason, comment);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String mainresponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(mainresponse);
                        Log.i("Resp success: ", "" + jsonObject);
                        // Dismissal comes before the key checks, so a reply with neither "error"
                        // nor "warning" closes the dialog without any toast.
                        dialog_report.dismiss();
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            // Unlike the other calls, an error here is read from "error_message",
                            // while a warning still uses "message".
                            String message = jsonObject.getString("error_message");
                            Toast.makeText(mContext,""+message,Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String warning = jsonObject.getString("message");
                            Toast.makeText(mContext,""+warning,Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());

                    }

                } else {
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
     * Swaps the whole button bar for the progress bar; hideLoader reverses this, and each network
     * path in the two request methods calls it once it finishes.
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
     * Each endpoint is a form-encoded POST relative to Utils.base_url and sends the same fixed
     * Authkey header; the Java method names need not match the paths.
     */
    public interface Service {
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("cancelrequest")
        Call<ResponseBody> cancelrequest(@Field("user_id") String user_id,
                                         @Field("from_id") String from_id);

        /**
         * The Java name remooverequest maps to the "removesuggestion" path, with the row ID sent
         * as suggestion_id.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("removesuggestion")
        Call<ResponseBody> remooverequest(@Field("user_id") String user_id,
                                          @Field("suggestion_id") String suggestion_id);

        /**
         * The row ID is sent as send_to.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("sendrequest")
        Call<ResponseBody> sendrequest(@Field("user_id") String user_id,
                                       @Field("send_to") String send_to);

        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("unfriend")
        Call<ResponseBody> unfriend(@Field("user_id") String user_id,
                                    @Field("friend_id") String friend_id);

        /**
         * The reported driver's ID travels in post_id, alongside the reporter, the chosen reason
         * and the comment text.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("reportapost")
        Call<ResponseBody> reportapost(@Field("post_id") String post_id,
                                       @Field("user_id") String user_id,
                                       @Field("reason") String reason,
                                       @Field("comment") String comment);
    }

    /**
     * The int is widened to the long taken by the one-argument vibrate call; every caller here
     * passes 500 ms. The app needs the VIBRATE permission for this to work.
     */
    public void vibrate_alert(int milisec) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milisec);
    }

    /**
     * ID alone sets the row count, so NAME, IMAGE_PATH and rQST_SENT must be at least as long or
     * binding a row fails.
     */
    @Override
    public int getItemCount() {
        return AddNetworkActivity.ID.size();
    }


    /**
     * Looks up each child view once per inflated row so binds and network callbacks can reuse the
     * references; report refers to the view with id img_report_profile.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item, ll_allbtns,ll_accpt_reject,ll_add_remove;
        ImageView img_profile,report;
        TextView tv_name;
        ProgressBar progressBar;
        RelativeLayout rl_image;
        ShimmerFrameLayout shimmer_view_image_post;
        Button btn_dummy,btn_addnetwork,btn_removenetwork,btn_view_profile,btn_accept,btn_reject;

        /**
         * findViewById returns null for an id missing from item_network_profile, and using that
         * field later would throw.
         */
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
}
