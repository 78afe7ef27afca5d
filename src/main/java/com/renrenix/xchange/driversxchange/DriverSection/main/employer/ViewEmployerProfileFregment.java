/*
 * Shows the signed-in employer's own profile screen. It loads the profile details and KYC state
 * from one endpoint and the employer's posted jobs from another, both keyed by the USER_ID stored
 * in default shared preferences. init binds the views, starts both Retrofit calls asynchronously
 * and wires the click handlers. The profile call blocks the screen with a progress dialog, while
 * the jobs call shows a shimmer placeholder. Replies are parsed by hand with org.json: the KYC
 * status picks one of four verification_* methods that switch badge and prompt layouts, and posted
 * jobs go into static lists on Employer_my_profile that feed a one-column RecyclerView.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renrenix.xchange.driversxchange.DriverSection.main.KycActivity;
import com.renrenix.xchange.driversxchange.DriverSection.utils.firebase.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flaviofaria.kenburnsview.KenBurnsView;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * View fields are looked up once in init from the inflated rootView, so every method below assumes
 * onCreateView has already run.
 */
public class ViewEmployerProfileFregment extends Fragment {
    View rootView;
    CircleImageView avatar;
    TextView tv_name;
    ImageView img_badge_txt;
    TextView tv_dob,tv_email_employee;
    TextView tv_license;
    TextView tv_experience, tv_my_creditscore;
    ImageView img_profile, img_mainprofile;
    /**
     * Shared by showloader, hideloader and onDestroy. It stays null until the first showloader
     * call, and it is replaced rather than reused on each later call.
     */
    Dialog dialog_progress;
    /**
     * Default shared preferences of the activity. USER_ID, my_creditscore and translate_key are
     * read from it, each with its own default when absent.
     */
    SharedPreferences sharedPref;
    ImageView back;
    RelativeLayout rl_getkyc;
    RelativeLayout rl_verification_pending;
    RelativeLayout rl_verified;
    KenBurnsView kbv;
    ImageView img_verifiedbadge;
    TextView tv_kyc;
    TextView txt_redbadge;
    TextView tv_edit_click;
    TextView tv_report;

    RecyclerView recyclerView_common;
    LinearLayout ll_noresult, ll_yes_result, ll_progress;
    /**
     * Created once in init but attached to the RecyclerView only by setup_recycle_data, so no
     * adapter is set until a non-empty job list has been parsed.
     */
    MyPostedJobsAdapter myPostedJobsAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_employer_see_employer_profile, container, false);
        init();
        return rootView;
    }

    void init() {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        rl_verified = rootView.findViewById(R.id.rl_verified);
        rl_getkyc = rootView.findViewById(R.id.rl_getkyc);
        rl_verification_pending = rootView.findViewById(R.id.rl_verification_pending);
        kbv = rootView.findViewById(R.id.img_v);
        avatar = rootView.findViewById(R.id.avatar);
        img_verifiedbadge = rootView.findViewById(R.id.img_badge);
        img_badge_txt = rootView.findViewById(R.id.img_badge_txt);
        img_profile = rootView.findViewById(R.id.img_profile);
        img_mainprofile = rootView.findViewById(R.id.img_mainprofile);
        tv_edit_click = rootView.findViewById(R.id.tv_edit_click);
        tv_kyc = rootView.findViewById(R.id.tv_kyc);
        txt_redbadge = rootView.findViewById(R.id.txt_redbadge);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_license = rootView.findViewById(R.id.tv_license);
        tv_report = rootView.findViewById(R.id.tv_report);
        tv_dob = rootView.findViewById(R.id.tv_dob);
        tv_email_employee = rootView.findViewById(R.id.tv_email_employee);
        tv_experience = rootView.findViewById(R.id.tv_experience);
        back = rootView.findViewById(R.id.viewback);

        recyclerView_common = rootView.findViewById(R.id.recyclerView_common);
        myPostedJobsAdapter = new MyPostedJobsAdapter(getActivity());

        ll_progress = rootView.findViewById(R.id.ll_progress);
        ll_noresult = rootView.findViewById(R.id.ll_noresult);
        ll_yes_result = rootView.findViewById(R.id.ll_yes_result);


        // Both network calls start back to back and run concurrently, so either reply can arrive
        // first. When USER_ID has never been saved, the empty default is sent as the user id in
        // both requests.
        employerprofile(sharedPref.getString("USER_ID", ""));
        // An empty page is passed through unchanged to myJobs.
        getMyPostedJobs(sharedPref.getString("USER_ID", ""), "");

        // With no saved value the label reads "MY CREDIT SCORE :  " (two spaces, empty score).
        // With "720" saved it reads "MY CREDIT SCORE : 720 ".
        String my_creditscore = sharedPref.getString("my_creditscore", "");
        tv_my_creditscore = rootView.findViewById(R.id.tv_my_creditscore);
        tv_my_creditscore.setText("MY CREDIT SCORE : "+ my_creditscore +" ");

        onClicks();

    }
    void onClicks(){
        // The replace is not added to the back stack, so the system back button cannot return to
        // this profile after leaving through this arrow.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_employee, new Employer_home_fragment());
                fragmentTransaction.commit();
            }
        });

        tv_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "KYC_Type" extra is set to "Employer" so the shared KycActivity receives the
                // employer flavour of the flow.
                startActivity(new Intent(getActivity(), KycActivity.class).putExtra("KYC_Type", "Employer"));
            }
        });

        tv_edit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps in a fresh edit screen in the same container. As with back, nothing is
                // pushed onto the back stack.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_employee, new Employer_edit_profile());
                fragmentTransaction.commit();
            }
        });


    }
    /**
     * Used for both "not_sub" and "partial" KYC states. It hides every verified element and shows
     * both the get-KYC prompt and the pending block.
     */
    public void verification_tosub() {
        rl_verified.setVisibility(View.GONE);
        img_verifiedbadge.setVisibility(View.GONE);
        img_badge_txt.setVisibility(View.GONE);
        rl_getkyc.setVisibility(View.VISIBLE);
        rl_verification_pending.setVisibility(View.VISIBLE);
        txt_redbadge.setText("Verification \n Pending");
    }

    /**
     * Differs from verification_tosub only in hiding the get-KYC prompt and in the badge text,
     * since documents are already submitted.
     */
    public void verification_in_progress() {
        rl_verified.setVisibility(View.GONE);
        img_verifiedbadge.setVisibility(View.GONE);
        img_badge_txt.setVisibility(View.GONE);
        rl_getkyc.setVisibility(View.GONE);
        rl_verification_pending.setVisibility(View.VISIBLE);
        txt_redbadge.setText("Verification \n in Progress");
    }
    /**
     * Leaves the txt_redbadge and tv_kyc text as earlier calls set them. Only visibility changes
     * here.
     */
    public void verification_approved() {
        rl_verified.setVisibility(View.VISIBLE);
        img_verifiedbadge.setVisibility(View.VISIBLE);
        img_badge_txt.setVisibility(View.VISIBLE);
        rl_getkyc.setVisibility(View.GONE);
        rl_verification_pending.setVisibility(View.GONE);
    }

    /**
     * Only this method rewrites tv_kyc. No other shown method puts its original text back, so it
     * keeps the rejection message for the life of this view.
     */
    public void verification_rejected() {
        rl_verified.setVisibility(View.GONE);
        img_verifiedbadge.setVisibility(View.GONE);
        img_badge_txt.setVisibility(View.GONE);
        rl_getkyc.setVisibility(View.VISIBLE);
        rl_verification_pending.setVisibility(View.VISIBLE);
        txt_redbadge.setText("KYC \n Rejected");
        tv_kyc.setText("Your KYC is Rejected. Contact DX Admin for More info");
    }

    /**
     * The "" + prefix turns a null argument into the literal text "null". The three state layouts
     * are switched here directly, with no delay.
     */
    public void init_custom_norslt(String title, String desc, String btn_txt, boolean show_btn, String intent_key) {
        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.VISIBLE);

        TextView tv_title_norslt = rootView.findViewById(R.id.tv_title_norslt);
        TextView tv_desc_norslt = rootView.findViewById(R.id.tv_desc_norslt);
        Button btn_norslt = rootView.findViewById(R.id.btn_norslt);

        tv_title_norslt.setText("" + title);
        tv_desc_norslt.setText("" + desc);
        btn_norslt.setText("" + btn_txt);

        if (show_btn) {
            btn_norslt.setVisibility(View.VISIBLE);
        } else {
            btn_norslt.setVisibility(View.GONE);
        }

    }

    /**
     * The shimmer starts here, and the result and empty layouts are hidden at once, without the
     * 500 ms delay the other two state methods use.
     */
    public void show_progress() {
        ShimmerFrameLayout sfl = rootView.findViewById(R.id.shimmer_view);
        sfl.startShimmer();
        ll_progress.setVisibility(View.VISIBLE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);

    }

    /**
     * The switch runs 500 ms later on the main thread. If show_nodata is also posted soon after,
     * its runnable fires last and its layout wins.
     */
    public void show_yesdata() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_progress.setVisibility(View.GONE);
                ll_yes_result.setVisibility(View.VISIBLE);
                ll_noresult.setVisibility(View.GONE);

            }
        }, 500);
    }

    public void show_nodata() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fills the empty layout with fixed texts and keeps its button hidden (show_btn
                // false).
                init_custom_norslt("No Job Posted till now from your Account :(", "You can Add yours to share with your connections", "Add Your Post", false, "intent_add_post");
            }
        }, 500);

    }


    /**
     * Duration is in milliseconds, widened from int to the long that Vibrator.vibrate takes.
     */
    public void vibrate_alert(int duration) {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(duration);
    }

  /**
   * Fetches the employer profile and fills the header views and KYC layouts. The blocking loader
   * opens before the request and is hidden on every path that reaches onResponse or onFailure
   * while the fragment is added.
   */
  public void employerprofile(final String user_id) {
        Log.i("user_id: ", "" + user_id);
        showloader("Please Wait..");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        ViewEmployerProfileFregment.Service service = retrofit.create(ViewEmployerProfileFregment.Service.class);
        Call<ResponseBody> call = service.employerprofile(user_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen before the reply came.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body once. Parse errors, including a non-JSON
                        // body, go to the catch below.
                        JSONObject obj = new JSONObject(response.body().string());
                        Log.i("Resp obj: ", "" + obj);

                        // The loader is hidden before the fields are read, so the dialog closes
                        // after 1200 ms even if parsing later fails.
                        hideloader();
                        // Keys are checked in a fixed order: a reply with both "error" and "data"
                        // shows only the error toast and fills no views. A reply with none of the
                        // three keys changes nothing on screen.
                        if (obj.has("error")) {
                            String alert_title = obj.getString("error_message");
                            Toast.makeText(getActivity(), " " + alert_title, Toast.LENGTH_LONG).show();
                        } else if (obj.has("warning")) {
                            String alert_title = obj.getString("message");
                            Toast.makeText(getActivity(), " " + alert_title, Toast.LENGTH_LONG).show();
                        } else if (obj.has("data")) {
                            JSONObject objdata = obj.getJSONObject("data");
                            String translate_key = sharedPref.getString("translate_key", null);
                            if (!objdata.isNull("NAME")) {
                                tv_name.setText(objdata.getString("NAME"));
                            } else
                                tv_name.setText("");
                            // The listener returns false so Glide still runs its own handling
                            // after the callback. On a failed load the avatar falls back to the
                            // loading drawable, and thumbnail(0.5f) first shows a half-size
                            // version while the full image loads.
                            if (!objdata.isNull("IMAGE_PATH")) {
                                Glide.with(getActivity())
                                        .load(objdata.getString("IMAGE_PATH"))
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                avatar.setImageResource(R.drawable.loading);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                return false;
                                            }
                                        })
                                        .thumbnail(0.5f)
                                        .into(avatar);
                            } else
                                avatar.setImageResource(R.drawable.loading);
                            // tv_dob shows the JOBS_POSTED count and tv_license shows
                            // REQUEST_RECIEVED. A null count is shown as "0", not as empty text.
                            if (!objdata.isNull("JOBS_POSTED")) {
                                tv_dob.setText("" + objdata.getString("JOBS_POSTED"));
                            } else
                                tv_dob.setText("0");
                            if (!objdata.isNull("REQUEST_RECIEVED")) {
                                tv_license.setText("" + objdata.getString("REQUEST_RECIEVED"));
                            } else
                                tv_license.setText("0");
                            // Maps the status to a layout: "not_sub" and "partial" use
                            // verification_tosub, "submitted" uses in-progress, and "approved" or
                            // "rejected" use their own methods. A null or unrecognised status
                            // leaves the layouts as inflated.
                            if (!objdata.isNull("KYC_STATUS")) {
                                String kyc_status = "" + objdata.getString("KYC_STATUS");
                                if (kyc_status.equals("not_sub")) {
                                    verification_tosub();
                                } else if (kyc_status.equals("partial")) {
                                    verification_tosub();
                                } else if (kyc_status.equals("submitted")) {
                                    verification_in_progress();
                                } else if (kyc_status.equals("approved")) {
                                    verification_approved();
                                } else if (kyc_status.equals("rejected")) {
                                    verification_rejected();
                                }
                            }
                            if (!objdata.isNull("EMAIL")) {
                                tv_email_employee.setText(objdata.getString("EMAIL"));
                            } else
                                tv_email_employee.setText("");

                        }
                    } catch (Exception ex) {
                        // A missing key in an error or warning reply, such as error_message, also
                        // lands here. hideloader is then posted a second time, which is harmless
                        // because hide is idempotent.
                        ex.printStackTrace();
                        Log.i("Resp Exception:", "" + ex.getMessage());
                        hideloader();
                    }
                } else {
                    hideloader();
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    try {
                        // Shows Retrofit's Response description (status line and request URL), not
                        // the error body.
                        final String responseData = response.toString();
                        Toast.makeText(getContext(), "Error " + responseData, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideloader();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                hideloader();
                Log.i("Resp onFailure: ", "" + t.getMessage());
                Toast.makeText(getContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fills Employer_my_profile's static lists and shows the result or the empty layout. A non-2xx
     * response, a network failure, or a missing "data" array also shows the empty layout.
     */
    void getMyPostedJobs(String userId, String page) {
        Log.i("user_id: ", "" + userId);
        show_progress();
        // The base URL comes from a different Utils class than the one employerprofile uses, and
        // the Service interface belongs to Employer_my_profile, not to this class.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(com.renrenix.xchange.driversxchange.DriverSection.utils.Utils.base_url).build();
        Employer_my_profile.Service service = retrofit.create(Employer_my_profile.Service.class);
        Call<ResponseBody> call = service.myJobs(userId, page);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen before the reply came.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body().string());
                        Log.i("Resp obj: ", "" + obj);

                        // getJSONArray throws when "data" is missing or not an array, which sends
                        // control to the catch and the empty layout.
                        JSONArray arr_jobdata = obj.getJSONArray("data");

                        // Both static lists are cleared together and then appended in step, so ID
                        // index i always belongs to model index i. For example, three items give
                        // IDs [a, b, c] matching models 0 to 2.
                        Employer_my_profile.myPostedJobsModelArrayList.clear();
                        Employer_my_profile.ID.clear();
                        if (arr_jobdata.length() > 0) {
                            // Called before the loop. If a later item fails to parse, the catch
                            // below shows the empty layout after it, and the lists hold only the
                            // items read before the failure.
                            show_yesdata();
                            for (int i = 0; i < arr_jobdata.length(); i++) {
                                JSONObject obj_data = arr_jobdata.getJSONObject(i);
                                MyPostedJobsModel model = new MyPostedJobsModel();
                                model.setJob_title(obj_data.getString("TITLE"));
                                model.setJob_description(obj_data.getString("CONTENT"));
                                model.setJob_posted_date(obj_data.getString("DATE_ADDED"));
                                // A null CATEGORY_TAGS becomes an empty string. TITLE, CONTENT,
                                // DATE_ADDED and ID have no such fallback, so a missing one
                                // throws.
                                if (obj_data.isNull("CATEGORY_TAGS")) {
                                    model.setCATEGORY_TAGS("");
                                } else
                                    model.setCATEGORY_TAGS(obj_data.getString("CATEGORY_TAGS"));

                                Employer_my_profile.ID.add(obj_data.getString("ID"));
                                Employer_my_profile.myPostedJobsModelArrayList.add(model);
                            }
                            setup_recycle_data();
                        } else {
                            show_nodata();

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.i("Resp Exception: ", "" + ex.getMessage());
                        show_nodata();
                        Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    show_nodata();
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    try {
                        final String responseData = response.toString();
                        Toast.makeText(getContext(), "Error " + responseData, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike the profile call, the failure is logged before the isAdded check, so it
                // is recorded even after the screen is gone.
                Log.i("Resp onFailure: ", "" + t.getMessage());
                if (!isAdded()) {
                    return;
                }
                show_nodata();
                Toast.makeText(getContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    void setup_recycle_data() {
        // A span count of 1 lays the grid out as a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView_common.setLayoutManager(mLayoutManager);
        recyclerView_common.setAdapter(myPostedJobsAdapter);
        // Forces a full rebind, because the lists were refilled in place rather than through
        // per-item notifications.
        myPostedJobsAdapter.notifyDataSetChanged();
    }


    /**
     * Shows a blocking progress dialog with the given text. Because setCancelable(false), neither
     * back nor an outside tap closes it, so only hideloader or onDestroy can remove it.
     */
    public void showloader(String text) {

        // Each call creates a new, non-cancelable dialog and replaces the dialog_progress
        // reference, dismissing the previous dialog first.
        if (dialog_progress != null) {
            dialog_progress.dismiss();
        }
        dialog_progress = new Dialog(getContext());
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        dialog_progress.setCancelable(false);
        TextView tv_text = dialog_progress.findViewById(R.id.tv_text);
        tv_text.setText(text);
    }

    /**
     * The runnable reads dialog_progress when it fires, 1200 ms later. If showloader ran again in
     * between, the newer dialog is the one that gets hidden.
     */
    public void hideloader() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_progress.hide();
            }
        }, 1200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A hidden loader still holds its window; it goes with this screen.
        if (dialog_progress != null) {
            dialog_progress.dismiss();
        }
    }

    /**
     * Profile endpoint used by employerprofile. It returns the raw body so the callback can parse
     * it by hand with org.json, and every request carries the Authkey header.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")

        @GET("employerprofile/{user_id}")
        Call<ResponseBody> employerprofile(@Path("user_id") String user_id);

    }
}
