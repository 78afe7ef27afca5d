/*
 * Shows a driver's welcome profile card and fills it in two stages. When the view is created, name
 * and date of birth come from the default shared preferences, and the labels are set for the
 * language stored under "translate_key". If the device is online, a Retrofit call then fetches the
 * profile, writes the network and request counts, photo, card number, referrals and blood group
 * into the bound views, and saves several of these back to preferences. When the profile's KYC
 * data has no Aadhaar number, a disclaimer dialog or a KYC dialog opens, depending on the server's
 * disclaimer_clicked flag. Tapping tiles leads to job categories, the driver's network, network
 * requests or the home screen.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renrenix.xchange.driversxchange.DriverSection.main.KycActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.mynetwork.MyNetworkActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.networkrqsts.NetworkRequestsActivity;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.google.android.material.snackbar.Snackbar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Most fields are views bound once in inits(). Some pairs point at the same view id, such as
 * Network and tv_total_network or btn and skip, so text written through one name shows under the
 * other.
 */
public class DriverWelcomeFragment extends Fragment{
    ImageView img_profile;
    TextView tv_name, tv_card_name, tv_card_nbr, tv_dob, tv_total_network, tv_network_rqsts, tv_total_jobs, tv_jobs_rqsts, Networks2;
    Button skip;
    TextView wel, Jobs, jobrequest, Networks, txt_profile_title, textView8, textView10, tv_bloodgroup, myrefferals, tv_rfrls_count, textView0;
    TextView Network2, Network, jobsDone , jobRequestNo;
    /**
     * Filled and committed only inside the driverprofile callback, where it gathers every
     * preference written from the profile.
     */
    SharedPreferences.Editor editor;
    Button btn;
    /**
     * Reassigned several times, but the disclaimer's accept handler reads it without reassigning
     * it, so it relies on inits() having run first.
     */
    ProgressBar progress_buffer;SharedPreferences sharedPref;
    /**
     * dialog_progress exists only after showloader(); the disclaimer and KYC dialogs are rebuilt
     * on every call to their show methods.
     */
    Dialog dialog_progress, dialog_disclaimer, dialog_kyc;
    SharedPreferences sharedpreferences_translator;
    LinearLayout click_jobrqst, click_networks, click_networkrqsts,llmain, llafter, llnet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_driver_welcome_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs before super. This works because getView() already returns the view that
        // onCreateView produced, and inits() reaches every widget through it.
        inits();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Order matters here: views are bound first, the preferences fill the card, the profile
     * request is queued, and translate() then writes the labels. The request only queues work, so
     * its callback reaches the main thread after this method has returned.
     */
    private void inits(){
        //bind the view with the id
        progress_buffer = (ProgressBar)getView().findViewById(R.id.progress_buffer);
        img_profile = (ImageView)getView().findViewById(R.id.img_profile);
        tv_name = (TextView)getView().findViewById(R.id.tv_name);
        tv_dob = (TextView)getView().findViewById(R.id.tv_dob);
        tv_card_name = (TextView)getView().findViewById(R.id.tv_card_name);
        tv_card_nbr = (TextView)getView().findViewById(R.id.textView3);
        Network = (TextView)getView().findViewById(R.id.tv_total_network);
        jobsDone = (TextView)getView().findViewById(R.id.tv_total_jobs);
        jobRequestNo = (TextView)getView().findViewById(R.id.tv_jobs_rqsts);
        wel = (TextView) getView().findViewById(R.id.wel);
        skip = (Button) getView().findViewById(R.id.skip);
        Networks = (TextView) getView().findViewById(R.id.Networks);
        Network2 = (TextView) getView().findViewById(R.id.tv_network_rqsts);
        Networks2 = (TextView) getView().findViewById(R.id.Networks2);
        Jobs = (TextView) getView().findViewById(R.id.jobs);
        jobrequest = (TextView) getView().findViewById(R.id.jobRequest);
        txt_profile_title = (TextView) getView().findViewById(R.id.txt_profile_title);
        textView8 = (TextView) getView().findViewById(R.id.textView8);
        textView10 = (TextView) getView().findViewById(R.id.textView10);
        tv_bloodgroup = (TextView) getView().findViewById(R.id.tv_bloodgroup);
        myrefferals = (TextView) getView().findViewById(R.id.myrefferals);
        tv_rfrls_count = (TextView) getView().findViewById(R.id.tv_rfrls_count);
        textView0 = (TextView) getView().findViewById(R.id.textView0);
        Networks = (TextView) getView().findViewById(R.id.Networks);
        btn = (Button) getView().findViewById(R.id.skip);
        progress_buffer = (ProgressBar)getView().findViewById(R.id.progress_buffer);
        img_profile = (ImageView)getView().findViewById(R.id.img_profile);
        tv_name = (TextView)getView().findViewById(R.id.tv_name);
        tv_dob = (TextView)getView().findViewById(R.id.tv_dob);
        tv_card_name = (TextView)getView().findViewById(R.id.tv_card_name);
        tv_card_nbr = (TextView)getView().findViewById(R.id.textView3);
        tv_total_network = (TextView)getView().findViewById(R.id.tv_total_network);
        tv_network_rqsts = (TextView)getView().findViewById(R.id.tv_network_rqsts);
        tv_total_jobs = (TextView)getView().findViewById(R.id.tv_total_jobs);
        tv_jobs_rqsts = (TextView)getView().findViewById(R.id.tv_jobs_rqsts);
        Networks2 = (TextView) getView().findViewById(R.id.Networks2);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // getString falls back to "", so a missing name shows as blank text rather than null.
        tv_name.setText(""+sharedPref.getString("NAME",""));
        tv_card_name.setText(""+sharedPref.getString("NAME",""));
        if(sharedPref.getString("IMAGE_PATH","").equals("")) { }
        // Any empty or missing DOB falls back to the fixed placeholder pattern.
        if(!sharedPref.getString("DOB","").equals("")) {
            tv_dob.setText(""+sharedPref.getString("DOB",""));
        }else{
            tv_dob.setText("xx-xx-xxxx");
        }

        // With no connection the profile is never requested. The count views then keep the "** "
        // labels from translate(), and the Snackbar's 8000 ms duration overrides LENGTH_LONG.
        if (Utils.isNetworkConnected(getActivity())) {
            // The stored user id becomes a path segment of the profile request.
            driverprofile(sharedPref.getString("USER_ID",""));
        } else {
            Snackbar.make(tv_bloodgroup, "Slow or No Connection", Snackbar.LENGTH_LONG)
                    .setDuration(8000).setAction("Check Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show the phone settings
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intent);
                }
            })
                    .show();
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(getActivity(), DriverHomeActivity.class);
                // Clearing the task makes the home activity the new root, so Back cannot return to
                // this welcome screen.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(callIntent);
            }
        });

        // Must follow the bindings, because translate() writes through btn, Networks, Jobs and the
        // other label fields.
        translate();

        click_jobrqst =  getView().findViewById(R.id.click_jobrqst);
        click_networks =  getView().findViewById(R.id.click_networks);
        click_networkrqsts =  getView().findViewById(R.id.click_networkrqsts);

        click_jobrqst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever sits in container_main of the host activity. There is no
                // addToBackStack, so Back does not bring this card back.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container_main, new DriverJobCategorySelectionFragment());
                transaction.commit();
            }
        });
        click_networks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens as a separate activity, so this fragment stays underneath in the back
                // stack.
                startActivity(new Intent(getActivity(), MyNetworkActivity.class));
            }
        });
        click_networkrqsts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NetworkRequestsActivity.class));
            }
        });
    }

    /**
     * Chooses one set of string resources from the stored language, with "english" as the default.
     * A value outside the four handled ones changes nothing, and the layout's own texts remain.
     * The English branch leaves wel untouched. Each count row gets a "** " placeholder until
     * driverprofile writes real numbers over it.
     */
    public void translate(){
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String language = sharedPref.getString("translate_key", "english");
        if (language.equals("english")) {

            btn.setText(getResources().getText(R.string.skip));
            Networks.setText(getResources().getText(R.string.networks));
            Networks2.setText(getResources().getText(R.string.network_request));
            Jobs.setText(getResources().getText(R.string.jobs));
            jobrequest.setText(getResources().getText(R.string.job_requests));

            txt_profile_title.setText(getResources().getText(R.string.here_your_profile_card));
            textView8.setText(getResources().getText(R.string.name));
            textView10.setText(getResources().getText(R.string.dob));
            Network.setText("** "+getResources().getText(R.string.network));

            Network2.setText("** "+getResources().getText(R.string.network_request));
            jobsDone.setText("** "+getResources().getText(R.string.jobs));
            jobRequestNo.setText("** "+getResources().getText(R.string.job_request));
            // The blood group caption is a literal here, not a string resource like the other
            // labels.
            textView0.setText("Blood Group");
        } else if (language.equals("hindi")) {

            btn.setText(getResources().getText(R.string.skip_hindi));
            Networks.setText(getResources().getText(R.string.networks_hindi));
            Networks2.setText(getResources().getText(R.string.network_request_hindi));
            Jobs.setText(getResources().getText(R.string.jobs_hindi));
            jobrequest.setText(getResources().getText(R.string.job_requests_hindi));

            txt_profile_title.setText(getResources().getText(R.string.here_your_profile_card_hindi));
            textView8.setText(getResources().getText(R.string.name_hindi));
            textView10.setText(getResources().getText(R.string.dob_hindi));
            Network.setText("** "+getResources().getText(R.string.network_hindi));

            Network2.setText("** "+getResources().getText(R.string.network_request_hindi));
            jobsDone.setText("** "+getResources().getText(R.string.jobs_hindi));
            jobRequestNo.setText("** "+getResources().getText(R.string.job_request_hindi));

            // Only the non-English branches set the welcome heading.
            wel.setText(getResources().getText(R.string.welcome_to_driver_exchange_hindi));

            textView0.setText("\u092c\u094d\u0932\u0921 \u0917\u094d\u0930\u0941\u092a");
        } else if (language.equals("bengali")) {

            btn.setText(getResources().getText(R.string.skip_bengali));
            Networks.setText(getResources().getText(R.string.networks_bengali));
            Networks2.setText(getResources().getText(R.string.network_request_bengali));
            Jobs.setText(getResources().getText(R.string.jobs_bengali));
            jobrequest.setText(getResources().getText(R.string.job_requests_bengali));

            txt_profile_title.setText(getResources().getText(R.string.here_your_profile_card_bengali));
            textView8.setText(getResources().getText(R.string.name_bengali));
            textView10.setText(getResources().getText(R.string.dob_bengali));
            Network.setText("** "+getResources().getText(R.string.network_bengali));

            Network2.setText("** "+getResources().getText(R.string.network_request_bengali));
            jobsDone.setText("** "+getResources().getText(R.string.jobs_bengali));
            jobRequestNo.setText("** "+getResources().getText(R.string.job_requests_bengali));

            wel.setText(getResources().getText(R.string.welcome_to_driver_exchange_bengali));
            textView0.setText("\u0997\u09cd\u09b0\u09c1\u09aa");

        } else if (language.equals("urdu")) {

            btn.setText(getResources().getText(R.string.skip_urdu));
            Networks.setText(getResources().getText(R.string.networks_urdu));
            Networks2.setText(getResources().getText(R.string.network_request_urdu));
            Jobs.setText(getResources().getText(R.string.jobs_urdu));
            jobrequest.setText(getResources().getText(R.string.job_requests_urdu));

            txt_profile_title.setText(getResources().getText(R.string.here_your_profile_card_urdu));
            textView8.setText(getResources().getText(R.string.name_urdu));
            textView10.setText(getResources().getText(R.string.dob_urdu));
            Network.setText("** "+getResources().getText(R.string.network_urdu));

            Network2.setText("** "+getResources().getText(R.string.network_request_urdu));
            jobsDone.setText("** "+getResources().getText(R.string.jobs_urdu));
            jobRequestNo.setText("** "+getResources().getText(R.string.job_request_urdu));

            wel.setText(getResources().getText(R.string.welcome_to_driver_exchange_urdu));
            textView0.setText("\u06af\u0631\u0648\u067e");

        }
    }

    /**
     * Both endpoints take the user id as a path segment and send a fixed Authkey header. They
     * return the raw body, which the callers parse as JSON by hand, so no converter factory is
     * needed.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @GET("driverprofile/{user_id}")
        public Call<ResponseBody> driverprofile(@Path("user_id") String user_id);

        @Headers("Authkey:YOUR_AUTH_KEY")
        @GET("disclmr_read/{user_id}")
        public Call<ResponseBody> disclmr_read(@Path("user_id") String user_id);
    }

    /**
     * Builds a new Retrofit instance on each call and queues the request. The callbacks then run
     * on the main thread and update views directly.
     */
    public void driverprofile(String user_id) {
        Log.i("user_id: ",""+user_id);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Driver_welcome_profile_card.Service service = retrofit.create(Driver_welcome_profile_card.Service.class);
        Call<ResponseBody> serverCom = service.driverprofile(user_id);
        serverCom.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen while the request ran.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body and closes it, so the body can be consumed
                        // only once.
                        String resp = response.body().string();//data get
                        JSONObject respObject = new JSONObject(resp);
                        Log.i("Resp obj: ",""+respObject);
                        // Checks run in order: "error", then "warning", then "data". Only the
                        // first key present is acted on, and a reply with none of the three does
                        // nothing.
                        if (respObject.has("error")) {//if error exist in the response
                            String errorStr = respObject.getString("message");
                            Toast.makeText(getActivity(), " "+errorStr, Toast.LENGTH_LONG).show();
                        }else if(respObject.has("warning")){
                            String warnMsg = respObject.getString("message");
                            Toast.makeText(getActivity(), " "+warnMsg, Toast.LENGTH_LONG).show();
                        }else if(respObject.has("data")){
                            JSONObject data = respObject.getJSONObject("data");

                            // Reads the language again so the count suffixes match the labels that
                            // translate() chose.
                            sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            String language = sharedPref.getString("translate_key", "english");

                            // The dialogs appear only when KYC_DATA is present and non-null and
                            // its AADHAR_NUMBER is null. A disclaimer_clicked of "1" goes straight
                            // to KYC, while any other value, for example "0", shows the disclaimer
                            // first. If disclaimer_clicked is missing, getString throws, and the
                            // catch below skips the rest of this parse.
                            if(data.has("KYC_DATA") && !data.isNull("KYC_DATA")) {
                                JSONObject kyc_data = data.getJSONObject("KYC_DATA");
                                if (kyc_data.isNull("AADHAR_NUMBER")) {
                                    // org.json's getString coerces a numeric 1 to "1", so the flag
                                    // matches whether the server sends it as a number or a string.
                                    if ((""+data.getString("disclaimer_clicked")).equals("1")) {
                                        showKyc();
                                    }else{
                                        showDisclaimer();
                                    }
                                }
                            }

                            // A missing count key makes getString throw, which ends the parse
                            // before the photo, card number and preferences are handled. An
                            // unhandled language leaves the "** " placeholders.
                            if (language.equals("english")) {
                                tv_total_network.setText(data.getString("NETWORK_COUNT")+" Networks");
                                tv_network_rqsts.setText(data.getString("REQUESTS_COUNT")+" Requests");
                                tv_jobs_rqsts.setText(data.getString("PROFILE_REQUESTS")+" Requests");

                            }else if (language.equals("hindi")) {
                                tv_total_network.setText(data.getString("NETWORK_COUNT")+" \u0928\u0947\u091f\u0935\u0930\u094d\u0915");
                                tv_network_rqsts.setText(data.getString("REQUESTS_COUNT")+" \u0905\u0928\u0941\u0930\u094b\u0927");
                                tv_jobs_rqsts.setText(data.getString("PROFILE_REQUESTS")+" \u0905\u0928\u0941\u0930\u094b\u0927");
                            }else if (language.equals("bengali")) {
                                tv_total_network.setText(data.getString("NETWORK_COUNT")+"\u09a8\u09c7\u099f\u0993\u09af\u09bc\u09be\u09b0\u09cd\u0995");
                                tv_network_rqsts.setText(data.getString("REQUESTS_COUNT")+" \u0985\u09a8\u09c1\u09b0\u09cb\u09a7");
                                tv_jobs_rqsts.setText(data.getString("PROFILE_REQUESTS")+" \u0985\u09a8\u09c1\u09b0\u09cb\u09a7");

                            }else if (language.equals("urdu")) {
                                tv_total_network.setText(data.getString("NETWORK_COUNT")+"\u0646\u06cc\u0679 \u0648\u0631\u06a9");
                                tv_network_rqsts.setText(data.getString("REQUESTS_COUNT")+"  \u062f\u0631\u062e\u0648\u0627\u0633\u062a\u06cc\u06ba");
                                tv_jobs_rqsts.setText(data.getString("PROFILE_REQUESTS")+ " \u062f\u0631\u062e\u0648\u0627\u0633\u062a\u06cc\u06ba");

                            }
                            sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            editor = sharedPref.edit();

                            String IMAGE_PATH = ""+data.getString("IMAGE_PATH");
                            // A non-empty path is loaded through Glide. Both listener methods hide
                            // the progress bar, and on failure the loading drawable is shown. They
                            // return false so Glide still does its own handling of the result. The
                            // thumbnail at half size shows first while the full image loads.
                            if(!IMAGE_PATH.equals("")) {
                                Glide.with(getActivity())
                                        .load(IMAGE_PATH)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override public boolean
                                            onLoadFailed(@Nullable GlideException e, Object model,
                                                         Target<Drawable> target, boolean isFirstResource) {
                                                progress_buffer.setVisibility(View.GONE); img_profile.setImageResource(R.drawable.loading); return false; }
                                            @Override public boolean
                                            onResourceReady(Drawable resource, Object model, Target<Drawable>
                                                                    target, DataSource dataSource, boolean isFirstResource) {
                                                progress_buffer.setVisibility(View.GONE); return false;  }
                                        })
                                        .thumbnail(0.5f)
                                        .into(img_profile);
                            }else{
                                // With no image path, the card ends in the same state as a failed
                                // load.
                                progress_buffer.setVisibility(View.GONE); img_profile.setImageResource(R.drawable.loading);
                            }

                            // The raw number is stored, and the spaced form is only displayed. The
                            // loop steps by 5 because each inserted space moves the next group one
                            // place right. For example, "1234567890123456" gets a space at 4, then
                            // 9, then 14, giving "1234 5678 9012 3456", and the loop stops at 19,
                            // the new length. A number of four characters or fewer gets no space.
                            if(!data.isNull("CARD_NUMBER")) {
                                editor.putString("CARD_NUMBER",data.getString("CARD_NUMBER"));
                                // group the card number in blocks of four digits
                                StringBuilder str = new StringBuilder(data.getString("CARD_NUMBER"));
                                for (int i = 4; i < str.length(); i+=5) {
                                    str.insert(i, " ");
                                }
                                tv_card_nbr.setText(str.toString());
                            }
                            else{
                                editor.putString("CARD_NUMBER","");
                            }

                            if(!data.isNull("MY_REFERRALS")) {
                                editor.putString("MY_REFERRALS",data.getString("MY_REFERRALS"));
                                // The suffix is English whatever language is chosen.
                                tv_rfrls_count.setText(data.getString("MY_REFERRALS")+" Referrals");
                            }
                            else{
                                editor.putString("MY_REFERRALS","0");
                                tv_rfrls_count.setText("0 Referrals");
                            }
                            // Only stored, never shown on this card.
                            if(!data.isNull("my_creditscore")) {
                                editor.putString("my_creditscore",data.getString("my_creditscore"));
                            }
                            else {
                                editor.putString("my_creditscore","0");
                            }

                            // Attached only here, so the referral count becomes tappable only
                            // after a profile with data has been parsed.
                            tv_rfrls_count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(), ReferActivity.class));
                                }
                            });

                            if(!data.isNull("MY_CODE")) {
                                editor.putString("MY_CODE",data.getString("MY_CODE"));
                            }
                            else{
                                editor.putString("MY_CODE","");
                            }

                            if(!data.isNull("BLOOD_GROUP")) {
                                editor.putString("BLOOD_GROUP",data.getString("BLOOD_GROUP"));
                                tv_bloodgroup.setText(data.getString("BLOOD_GROUP"));
                            }
                            else{
                                editor.putString("BLOOD_GROUP","");
                                // A null blood group is stored as "" but shown as "Not Specified".
                                tv_bloodgroup.setText("Not Specified");
                            }

                            // commit() writes every put above in one go. If an exception ends the
                            // parse earlier, none of these preference changes are saved.
                            editor.commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception:",""+e.getMessage());
                    }
                } else {
                    // A non-2xx status shows the response's string form in a toast. The body is
                    // not read.
                    Log.i("Resp Un-Success Code: ",""+response.code());
                    //show the error msg on toast
                    try {
                        String err = response.toString();
                        Toast.makeText(getActivity(), "Error "+err, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideloader();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on transport errors such as no route or a timeout, not on HTTP error
                // codes.
                if (!isAdded()) {
                    return;
                }
                Log.i("Resp onFailure: ",""+t.getMessage());
                Toast.makeText(getActivity(), "Failure "+t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //Call service from Retrofit
    public void disclmr_read(String user_id) {
        Log.i("user_id: ",""+user_id);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        // The reply matters only for logging; the call is made for its effect on the server after
        // the disclaimer is accepted.
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> serverCom = service.disclmr_read(user_id);
        serverCom.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen while the request ran.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();//data get
                        JSONObject respObject = new JSONObject(resp);
                        // The parsed object is logged and then dropped, so nothing on screen
                        // depends on this reply.
                        Log.i("Resp obj: ",""+respObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception:",""+e.getMessage());
                    }
                } else {
                    Log.i("Resp Un-Success Code: ",""+response.code());
                    //show the error msg on toast
                    try {
                        String err = response.toString();
                        Toast.makeText(getActivity(), "Error "+err, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideloader();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Log.i("Resp onFailure: ",""+t.getMessage());
                Toast.makeText(getActivity(), "Failure "+t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, so its two buttons are the only way out. Close
     * finishes the host activity. Accept records a preference flag, tells the server, and moves on
     * to the KYC dialog.
     */
    public void showDisclaimer(){
        dialog_disclaimer = new Dialog(getActivity());
        dialog_disclaimer.setContentView(R.layout.dialog_disclaimer);
        dialog_disclaimer.show();
        dialog_disclaimer.setCancelable(false);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog_disclaimer.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button btn_close = (Button) dialog_disclaimer.findViewById(R.id.btn_close);
        Button btn_accept = (Button) dialog_disclaimer.findViewById(R.id.btn_accept);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_disclaimer.dismiss();
                dialog_disclaimer.hide();
                // Declining the disclaimer ends the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_disclaimer.dismiss();
                dialog_disclaimer.hide();
                SharedPreferences.Editor editor;
                // Uses the sharedPref field set in inits(), not a freshly fetched instance.
                editor = sharedPref.edit();
                editor.putString("tut_serv_played", "true");//preferences set as true
                editor.commit();
                editor.apply();
                // disclmr_read only queues the request, so the KYC dialog opens without waiting
                // for the server's reply.
                disclmr_read(sharedPref.getString("USER_ID",""));
                showKyc();
            }
        });
    }

    /**
     * Also cannot be cancelled. "Later" only closes it, while the KYC button closes it and opens
     * KycActivity with KYC_Type set to "Driver".
     */
    public void showKyc(){
        dialog_kyc = new Dialog(getActivity());
        dialog_kyc.setContentView(R.layout.dialog_kyc);
        dialog_kyc.show();
        dialog_kyc.setCancelable(false);
        dialog_kyc.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button btn_kyc = (Button) dialog_kyc.findViewById(R.id.btn_kyc);
        Button btn_later = (Button) dialog_kyc.findViewById(R.id.btn_later);

        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_kyc.dismiss();
            }
        });

        btn_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_kyc.dismiss();
                startActivity(new Intent(getActivity(), KycActivity.class).putExtra("KYC_Type","Driver"));
            }
        });
    }

    /**
     * Builds a new progress dialog on each call and replaces the field's reference, so
     * hideloader() affects only the most recent one.
     */
    public void showloader(String msg){
        dialog_progress = new Dialog(getActivity());
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        dialog_progress.setCancelable(false);
        TextView tv_text = (TextView) dialog_progress.findViewById(R.id.tv_text);
        tv_text.setText(msg);
    }
    /**
     * new Handler() binds to the calling thread's looper and hides the dialog after 1200 ms. It
     * expects showloader() to have been called, and hide() keeps the dialog attached instead of
     * dismissing it.
     */
    public void hideloader(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_progress.hide();
            }
        }, 1200);
    }
}
