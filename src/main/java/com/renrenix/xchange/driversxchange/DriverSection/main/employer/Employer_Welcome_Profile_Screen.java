/*
 * Shows an employer's profile card and summary counts, filled from one HTTP request made when the
 * view is created. onCreateView inflates the layout and calls inits, which binds the views, sets
 * the click handlers and starts driverprofile if Utils.isNetworkConnected reports a connection.
 * The driverprofile callback parses the JSON reply into the views, hides progress_buffer and saves
 * the referral count, credit score and code to the default shared preferences. translate swaps
 * label text by the stored translate_key. showloader and hideloader share dialog_progress, so
 * hideloader only has an effect after showloader.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ReferActivity;
import com.renrenix.xchange.driversxchange.DriverSection.utils.firebase.Utils;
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

public class Employer_Welcome_Profile_Screen extends Fragment {
//keep the variable of edittext,button,textview etc.

    ImageView img_profile;
    Button skip;
    /**
     * In driverprofile, tv_bloodgroup receives COMPANY_NAME and tv_dob receives ESTABLIS_YEAR;
     * tv_card_nbr is bound to R.id.textView3.
     */
    TextView tv_name, tv_dob, tv_card_name, tv_bloodgroup, tv_card_nbr;
    ProgressBar progress_buffer;
    Button btn;
    View rootView;
    //Translate
    TextView Networks, Network, jobsDone, jobRequestNo, Jobs,wel, textView0, jobrequest;
    TextView Networks2, Network2, txt_profile_title, textView8, textView10;
    /**
     * tv_total_network shows the JOBS_POSTED count and tv_network_rqsts the REQUEST_RECIEVED
     * count, each with a suffix in the stored language.
     */
    TextView tv_total_network, tv_network_rqsts, tv_total_jobs, tv_jobs_rqsts;
    TextView myrefferals, tv_rfrls_count;
    LinearLayout ll_postedjobs, ll_jobsapplications, llafter, llnet, llmain;

    //shared-preference
    SharedPreferences sharedPref;
    /**
     * Created fresh from sharedPref for each reply that has a data object; its edits are written
     * only by the commit at the end of that branch.
     */
    SharedPreferences.Editor editor;
    //dialog
    Dialog dialog_progress;

    //Service
    public interface Service {
        /**
         * Retrofit fills {user_id} from the argument and sends the Authkey header with every call;
         * with no converter factory the body comes back as raw ResponseBody.
         */
        @Headers("Authkey:YOUR_AUTH_KEY")
        @GET("employerprofile/{user_id}")
        Call<ResponseBody> driverprofile(
                @Path("user_id") String user_id
        );
    }
    /**
     * Kept public and empty because the fragment framework recreates fragments through their
     * no-argument constructor.
     */
    public  Employer_Welcome_Profile_Screen(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_employer__welcome__profile__screen, container, false);
        // Runs before the view is returned, so the request may be in flight while the view is
        // still being attached; its callbacks run later.
        inits();

        return rootView;
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it; the network check
     * at the end is what starts the profile request.
     */
    private void inits() {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        progress_buffer = rootView.findViewById(R.id.progress_buffer);
        img_profile = rootView.findViewById(R.id.img_profile);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_dob = rootView.findViewById(R.id.tv_dob);
        tv_card_name = rootView.findViewById(R.id.tv_card_name);
        tv_card_nbr = rootView.findViewById(R.id.textView3);
        Network = rootView.findViewById(R.id.tv_total_network);
        jobsDone = rootView.findViewById(R.id.tv_total_jobs);
        jobRequestNo = rootView.findViewById(R.id.tv_jobs_rqsts);
        wel = rootView.findViewById(R.id.wel);

        //Button
        skip = rootView.findViewById(R.id.skip);
        //TextView
        Networks = rootView.findViewById(R.id.Networks);
        Network2 = rootView.findViewById(R.id.tv_network_rqsts);
        Networks2 = rootView.findViewById(R.id.Networks2);
        Jobs = rootView.findViewById(R.id.jobs);
        jobrequest = rootView.findViewById(R.id.jobRequest);
        txt_profile_title = rootView.findViewById(R.id.txt_profile_title);
        textView8 = rootView.findViewById(R.id.textView8);
        textView10 = rootView.findViewById(R.id.textView10);
        tv_bloodgroup = rootView.findViewById(R.id.tv_bloodgroup);
        textView0=rootView.findViewById(R.id.textView0);
        Networks = rootView.findViewById(R.id.Networks);

        // mapping with button object
        btn = rootView.findViewById(R.id.skip);
        progress_buffer = rootView.findViewById(R.id.progress_buffer);
        img_profile = rootView.findViewById(R.id.img_profile);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_dob = rootView.findViewById(R.id.tv_dob);
        tv_card_name = rootView.findViewById(R.id.tv_card_name);
        tv_card_nbr = rootView.findViewById(R.id.textView3);
        tv_total_network = rootView.findViewById(R.id.tv_total_network);
        tv_network_rqsts = rootView.findViewById(R.id.tv_network_rqsts);
        tv_total_jobs = rootView.findViewById(R.id.tv_total_jobs);
        tv_jobs_rqsts = rootView.findViewById(R.id.tv_jobs_rqsts);
        Networks2 = rootView.findViewById(R.id.Networks2);
        myrefferals = rootView.findViewById(R.id.myrefferals);
        tv_rfrls_count = rootView.findViewById(R.id.tv_rfrls_count);
        ll_postedjobs = rootView.findViewById(R.id.ll_postedjobs);
        ll_jobsapplications = rootView.findViewById(R.id.ll_jobsapplications);

        ll_postedjobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this fragment in container_employee without a back-stack entry, so the
                // back button does not return here.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_employee, new ViewEmployerProfileFregment());
                fragmentTransaction.commit();
            }
        });
        // myrefferals and tv_rfrls_count both open ReferActivity; tv_rfrls_count's listener is set
        // again with the same action once profile data arrives.
        myrefferals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ReferActivity.class));
            }
        });
        tv_rfrls_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ReferActivity.class));
            }
        });

        // With no connection no request is made, so progress_buffer is left as the layout sets it
        // and the snackbar is the only feedback.
        if (Utils.isNetworkConnected(getContext())) {
            driverprofile(sharedPref.getString("USER_ID", ""));
        } else {
            // setDuration(8000) overrides LENGTH_LONG, keeping the snackbar up for 8 seconds; its
            // action opens the system wireless settings screen.
            Snackbar.make(tv_bloodgroup, "Slow or No Connection", Snackbar.LENGTH_LONG).setDuration(8000).setAction("Check Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }).show();
        }
    }



    void onClicks() {
    }

    /**
     * The key is compared with the constant on the left so that a null key falls through every
     * branch and the layout's own text stays. Only the Hindi, Bengali and Urdu branches set wel.
     */
    public void translate() {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String translate_key = sharedPref.getString("translate_key", null);
        // For English Language
        if ("english".equals(translate_key)) {
            btn.setText(getResources().getText(R.string.skip));
            Networks.setText(getResources().getText(R.string.networks));
            Networks2.setText(getResources().getText(R.string.network_request));
            Jobs.setText(getResources().getText(R.string.jobs));
            jobrequest.setText(getResources().getText(R.string.job_requests));
            txt_profile_title.setText(getResources().getText(R.string.here_your_profile_card));
            textView8.setText(getResources().getText(R.string.name));
            textView10.setText(getResources().getText(R.string.dob));
            textView0.setText("Blood Group");
        }
        else if ("hindi".equals(translate_key)) {
            btn.setText(getResources().getText(R.string.skip_hindi));
            Networks.setText(getResources().getText(R.string.networks_hindi));
            Networks2.setText(getResources().getText(R.string.network_request_hindi));
            Jobs.setText(getResources().getText(R.string.jobs_hindi));
            jobrequest.setText(getResources().getText(R.string.job_requests_hindi));
            txt_profile_title.setText(getResources().getText(R.string.here_your_profile_card_hindi));
            textView8.setText(getResources().getText(R.string.name_hindi));
            textView10.setText(getResources().getText(R.string.dob_hindi));
            wel.setText(getResources().getText(R.string.welcome_to_driver_exchange_hindi));
            textView0.setText("ब्लड ग्रुप");
        }
        //for bengali
        else if ("bengali".equals(translate_key)) {
            btn.setText(getResources().getText(R.string.skip_bengali));
            Networks.setText(getResources().getText(R.string.networks_bengali));
            Networks2.setText(getResources().getText(R.string.network_request_bengali));
            Jobs.setText(getResources().getText(R.string.jobs_bengali));
            jobrequest.setText(getResources().getText(R.string.job_requests_bengali));
            txt_profile_title.setText(getResources().getText(R.string.here_your_profile_card_bengali));
            textView8.setText(getResources().getText(R.string.name_bengali));
            textView10.setText(getResources().getText(R.string.dob_bengali));
            wel.setText(getResources().getText(R.string.welcome_to_driver_exchange_bengali));
            textView0.setText("গ্রুপ");
        }
        //for urdu
        else if ("urdu".equals(translate_key)) {
            btn.setText(getResources().getText(R.string.skip_urdu));
            Networks.setText(getResources().getText(R.string.networks_urdu));
            Networks2.setText(getResources().getText(R.string.network_request_urdu));
            Jobs.setText(getResources().getText(R.string.jobs_urdu));
            jobrequest.setText(getResources().getText(R.string.job_requests_urdu));
            txt_profile_title.setText(getResources().getText(R.string.here_your_profile_card_urdu));
            textView8.setText(getResources().getText(R.string.name_urdu));
            textView10.setText(getResources().getText(R.string.dob_urdu));
            wel.setText(getResources().getText(R.string.welcome_to_driver_exchange_urdu));
            textView0.setText("گروپ");
        }
    }

    //driverprofile
    public void driverprofile(String user_id) {
        // Each call builds a new Retrofit instance on Utils.base_url and enqueues the request, so
        // the reply arrives asynchronously; on Android, Retrofit runs these callbacks on the main
        // thread, which lets them touch views directly.
        Log.i("user_id: ", "" + user_id);
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(Utils.base_url);
        final Retrofit retrofit = builder.build();
        Service serv = retrofit.create(Service.class);
        Call<ResponseBody> call = serv.driverprofile(user_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen before the reply came.
                if (!isAdded()) {
                    return;
                }
                // isSuccessful means an HTTP status from 200 to 299; anything else takes the else
                // branch further down.
                if (response.isSuccessful()) {
                    try {
                        // string() reads and closes the body, so it can be read only once; an
                        // IOException here or a JSONException below lands in the catch block.
                        String s_resp = response.body().string();
                        JSONObject resp_obj = new JSONObject(s_resp);
                        Log.i("Resp obj: ", "" + resp_obj);
                        // The keys are checked in order, so a reply with both error and data shows
                        // only the error toast; a reply with none of the three keys changes
                        // nothing.
                        if (resp_obj.has("error")) {
                            progress_buffer.setVisibility(View.GONE);
                            String message = resp_obj.getString("error_message");
                            Toast.makeText(getActivity(), " " + message, Toast.LENGTH_LONG).show();
                        } else if (resp_obj.has("warning")) {
                            progress_buffer.setVisibility(View.GONE);
                            String message = resp_obj.getString("message");
                            Toast.makeText(getActivity(), " " + message, Toast.LENGTH_LONG).show();
                        } else if (resp_obj.has("data")) {
                            JSONObject object = resp_obj.getJSONObject("data");
                            editor = sharedPref.edit();
                            // Read once here to pick the suffix language for the two count views.
                            String currentTranslate = sharedPref.getString("translate_key", null);
                            // set name here
                            if (!object.isNull("NAME")) {
                                tv_name.setText(object.getString("NAME"));
                                tv_card_name.setText(object.getString("NAME"));
                            } else {
                                tv_name.setText("");
                                tv_card_name.setText("");
                            }
                            //set image here
                            if (!object.isNull("IMAGE_PATH")) {
                                // Glide.with(getActivity()) ties the load to the activity's
                                // lifecycle; both listener methods hide progress_buffer and return
                                // false, which leaves Glide's own handling of the target in place.
                                Glide.with(getActivity())
                                        .load(object.getString("IMAGE_PATH"))
                                        .listener(new RequestListener<Drawable>() {

                                            @Override
                                            public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                progress_buffer.setVisibility(View.GONE);
                                                img_profile.setImageResource(R.drawable.loading);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                progress_buffer.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .thumbnail(0.5f)
                                        .into(img_profile);
                            } else {
                                progress_buffer.setVisibility(View.GONE);
                                img_profile.setImageResource(R.drawable.loading);
                            }
                            //translate
                            if ("english".equals(currentTranslate)) {
                                tv_total_network.setText(object.getString("JOBS_POSTED") + " Jobs");
                                tv_network_rqsts.setText(object.getString("REQUEST_RECIEVED") + " Requests" );
                            } else if ("hindi".equals(currentTranslate)) {
                                tv_total_network.setText(object.getString("JOBS_POSTED") + "नौकरियां");
                                tv_network_rqsts.setText(object.getString("REQUEST_RECIEVED") + " अनुरोध");
                            } else if ("bengali".equals(currentTranslate)) {
                                tv_total_network.setText(object.getString("JOBS_POSTED") + "চাকরি");
                                tv_network_rqsts.setText(object.getString("REQUEST_RECIEVED") + " অনুরোধ");
                            } else if ("urdu".equals(currentTranslate)) {
                                tv_total_network.setText(object.getString("JOBS_POSTED") + "نوکریاں");
                                tv_network_rqsts.setText(object.getString("REQUEST_RECIEVED") + "  درخواستیں");
                            }
                            //set card number here
                            if (!object.isNull("CARD_NUMBER")) {
                                // Inserts a space after every four characters. For "ABCDEFGHIJKL":
                                // i=4 gives "ABCD EFGHIJKL" (13 chars), i=9 gives "ABCD EFGH IJKL"
                                // (14), and i=14 ends the loop. The step is 5 because each insert
                                // lengthens the string by one, and because the loop stops when i
                                // reaches the length, there is never a trailing space: "ABCDEFGH"
                                // becomes "ABCD EFGH", and a four-character number stays
                                // unchanged.
                                StringBuilder builder1 = new StringBuilder(object.getString("CARD_NUMBER"));

                                int i = 4;
                                while (i < builder1.length()) {
                                    builder1.insert(i, " ");
                                    i += 5; //Length of your gap

                                }
                                tv_card_nbr.setText(builder1.toString());
                            } else {
                                tv_card_nbr.setText("");
                            }



                            //set referrals

                            if (!object.isNull("MY_REFERRALS")) {
                                editor.putString("MY_REFERRALS", object.getString("MY_REFERRALS"));
                                tv_rfrls_count.setText(object.getString("MY_REFERRALS") + " Referrals");
                            } else {
                                editor.putString("MY_REFERRALS", "0");
                                tv_rfrls_count.setText("0" + " Referrals");
                            }
                            if (!object.isNull("my_creditscore")) {
                                editor.putString("my_creditscore", object.getString("my_creditscore"));

                            } else {
                                editor.putString("my_creditscore", "0");
                            }
                            //set mycode here
                            if (!object.isNull("MY_CODE")) {
                                editor.putString("MY_CODE", object.getString("MY_CODE"));
                            } else {
                                editor.putString("MY_CODE", "");
                            }
                            // Replaces the listener set in inits with one that does the same
                            // thing.
                            tv_rfrls_count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(), ReferActivity.class));
                                }
                            });

                            //name of company
                            if (!object.isNull("COMPANY_NAME")) {
                                tv_bloodgroup.setText(object.getString("COMPANY_NAME"));

                            } else {
                                tv_bloodgroup.setText("");
                            }

                            //set establishment year
                            if (!object.isNull("ESTABLIS_YEAR")) {
                                tv_dob.setText(object.getString("ESTABLIS_YEAR"));

                            } else {
                                tv_dob.setText("xxxx");
                            }

                            // commit writes MY_REFERRALS, my_creditscore and MY_CODE together and
                            // synchronously, so if an earlier step throws, none of the three is
                            // saved.
                            editor.commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception:", "" + e.getMessage());
                    }
                } else {
                    // For a non-2xx status the body is not read; the toast shows the response's
                    // own text.
                    progress_buffer.setVisibility(View.GONE);
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    try {
                        String res = response.toString();
                        Toast.makeText(getContext(), "Error " + res, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Runs only if building the toast throws. hideloader does nothing unless
                        // showloader has run.
                        hideloader();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The failure is logged before the isAdded check, so it is recorded even when the
                // fragment is gone and no view is touched.
                Log.i("Resp onFailure: ", "" + t.getMessage());
                if (!isAdded()) {
                    return;
                }
                progress_buffer.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * setContentView must come before findViewById, or tv_text would be null. setCancelable(false)
     * stops a back press or outside tap from closing the dialog, so only hideloader does.
     */
    public void showloader(String msg) {
        dialog_progress = new Dialog(getContext());
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        dialog_progress.setCancelable(false);
        TextView tv_text = dialog_progress.findViewById(R.id.tv_text);
        tv_text.setText(msg);

    }

    /**
     * Hides the dialog 1200 ms later; without a showloader before it there is no dialog to hide.
     * hide keeps the dialog instance, unlike dismiss.
     */
    public void hideloader() {
        // The no-argument Handler binds to the calling thread's Looper, so hideloader must be
        // called from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog_progress != null) {
                    dialog_progress.hide();
                }
            }
        }, 1200);

    }

}
