/*
 * Shows an employer one driver's profile and lets them send that driver a job request. When the
 * view is created, init binds the views, applies the stored language's texts, wires the clicks and
 * fetches the profile for the "driver_id" argument. Both network calls use Retrofit with a raw
 * ResponseBody parsed as JSON. Each call opens a progress dialog through showloader and closes it
 * through hideloader. Every callback returns early once the fragment is no longer added. The
 * arguments and preferences fields are set in init and read again later by the request button's
 * handler.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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
 * Must be given arguments holding a "driver_id" string before its view is created, because init
 * reads it straight from the Bundle.
 */
public class Employer_SeeDriver_Profile  extends Fragment {


    View rootView;
    CircleImageView gol_image_driver;
    RecyclerView recyclerView;
    ImageView img_profile,cros;
    TextView tv_drive_name,tv_drive_dob,tv_license;
    /**
     * The loader that is showing now. showloader replaces it, hideloader hides it and onDestroy
     * dismisses it.
     */
    Dialog dialog_progress;
    EditText et_job_title,et_job_discription;
    /**
     * Kept so the request button can reuse the same driver_id that the profile fetch used.
     */
    Bundle arguments;
    TextView text_driver_profile;
    Button button_send_driver_request;
    /**
     * Default app preferences, the source of "translate_key" and "USER_ID".
     */
    SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_seedriver_profile, container,false);
        // init reads rootView, so it must run after the inflate above.
        init();
        return rootView;
    }

    void init()
    {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        arguments=this.getArguments();
        cros=rootView.findViewById(R.id.crosss);
        gol_image_driver=rootView.findViewById(R.id.gol_image_driver);
        img_profile=rootView.findViewById(R.id.img_profile);
        tv_drive_name=rootView.findViewById(R.id.tv_dri_name);
        tv_drive_dob=rootView.findViewById(R.id.tv_drive_dob);
        button_send_driver_request = rootView.findViewById(R.id.button_send_driver_request);
        cros=(ImageView)rootView.findViewById(R.id.crosss);
        et_job_title=(EditText)rootView.findViewById(R.id.et_title_job);
        et_job_discription=(EditText)rootView.findViewById(R.id.et_job_descrip);
        text_driver_profile=rootView.findViewById(R.id.text_driver_profile);
        // The order matters: translate and onClicks need the views bound above, and the fetch
        // comes last so the loader opens over a screen that is already set up.
        translate();
        onClicks();
        // Starts the profile fetch at once, and the loader stays up until the reply is handled.
        getDriverProfileData(arguments.getString("driver_id"));
    }

    public void translate(){
        // Fetches the preferences itself instead of relying on the field set in init.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String language=sharedPreferences.getString("translate_key","english");
        // Only these four values change the texts. Any other value leaves the layout's defaults in
        // place; none stored reads as english.
        if(language.equals("english")){
            button_send_driver_request.setText(getResources().getText(R.string.send_job_request));
            et_job_title.setHint(getResources().getText(R.string.job_title));
            et_job_discription.setHint(getResources().getText(R.string.job_discription));
            text_driver_profile.setText(getResources().getText(R.string.driver_profile));
        }
        else if (language.equals("hindi")){
            button_send_driver_request.setText(getResources().getText(R.string.send_job_request_hindi));
            et_job_title.setHint(getResources().getText(R.string.job_title_hindi));
            et_job_discription.setHint(getResources().getText(R.string.job_discription_hindi));
            text_driver_profile.setText(getResources().getText(R.string.driver_profile_hindi));
        }
        else if (language.equals("bengali")){
            button_send_driver_request.setText(getResources().getText(R.string.send_job_request_bengali));
            et_job_title.setHint(getResources().getText(R.string.job_title_bengali));
            et_job_discription.setHint(getResources().getText(R.string.add_job_discription_bengali));
            text_driver_profile.setText(getResources().getText(R.string.driver_profile_bengali));
        }
        else if (language.equals("urdu")){
            button_send_driver_request.setText(getResources().getText(R.string.send_job_request_urdu));
            et_job_title.setHint(getResources().getText(R.string.job_title_urdu));
            et_job_discription.setHint(getResources().getText(R.string.job_discription_urdu));
            text_driver_profile.setText(getResources().getText(R.string.driver_profile_urdu));
        }
    }
    void onClicks(){
        cros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Replaces this fragment in container_employee without adding to the back stack,
                // so Back does not return to this profile.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container_employee, new Employer_home_fragment());
                transaction.commit();


            }
        });

        button_send_driver_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // USER_ID falls back to "" when nothing is stored, and that value is sent as it
                // is.
                sendRequest(sharedPreferences.getString("USER_ID",""),arguments.getString("driver_id"));
            }
        });
    }

    void  sendRequest(String user_id,String driver_id){
        showloader("Loading Please Wait..");

        // A fresh Retrofit is built for each call with no converter, so replies arrive as a raw
        // ResponseBody.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        EmployerHomeFeedAdapter.Service api = retrofit.create(EmployerHomeFeedAdapter.Service.class);
        // Uses the requestdriver method declared on EmployerHomeFeedAdapter's Service, passing the
        // employer id first and the driver id second.
        Call<ResponseBody> call = api.requestdriver(user_id,driver_id);

        // Runs asynchronously, and on Android Retrofit delivers these callbacks on the main
        // thread, so views and toasts can be touched here.
        call.enqueue(new Callback<ResponseBody>(){

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen before the reply came.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {

                    try {
                        // An OkHttp body can be read only once, so it is read a single time into a
                        // String.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        Log.i("Resp obj: ", ""+jsonObject);
                        hideloader();

                            // Shows the server's "message". If the key is missing, getString
                            // throws a JSONException, which the catch turns into its own toast.
                            Toast.makeText(getContext(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {

                        // Reading or parsing errors land here, and the loader is still hidden
                        // before the error toast.
                        e.printStackTrace();
                        Log.i("Resp Exception: ", ""+e.getMessage());
                        hideloader();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
                else {
                    hideloader();
                    Log.i("Resp Un-Success Code: ", ""+response.code());
                    try {
                        // Response.toString() describes the HTTP response, such as its code and
                        // URL, not the error body.
                        String errbody = response.toString();

                        Toast.makeText(getActivity(), "Error " + errbody, Toast.LENGTH_LONG).show();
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
                hideloader();
                Log.i("Resp onFailure: ", ""+t.getMessage());
                Toast.makeText(getActivity(), "Failure " + t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * The driver_id comes from the fragment arguments. On success it fills the name, date-of-birth
     * and photo views from the reply's "data" object.
     */
    void getDriverProfileData(String driver_id) {

        showloader("Loading Please Wait..");

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        // Uses the driverprofile endpoint declared at the bottom of this class.
        Employer_SeeDriver_Profile.Service api = retrofit.create(Employer_SeeDriver_Profile.Service.class);
        Call<ResponseBody> call = api.driverprofile(driver_id);

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen before the reply came.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {


                    try {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        Log.i("Resp obj: ", ""+jsonObject);
                        hideloader();
                        // A reply without "data" changes no views, and only the loader is closed.
                        if (jsonObject.has("data"))
                        {
                            JSONObject newobj = jsonObject.getJSONObject("data");

                            // isNull is true both for a missing key and for a JSON null, and
                            // either case clears the text.
                            if(!newobj.isNull("NAME")) {
                                tv_drive_name.setText(newobj.getString("NAME"));
                            }else{tv_drive_name.setText("");}



                            // The date is shown exactly as the server sends it, with no parsing or
                            // formatting.
                            if(!newobj.isNull("DOB")) {
                                tv_drive_dob.setText(newobj.getString("DOB"));
                            }
                            else {
                                tv_drive_dob.setText("");
                            }
                            if(!newobj.isNull("DOB")) {
                                tv_drive_dob.setText(newobj.getString("DOB"));
                            }
                            else {
                                tv_drive_dob.setText("");
                            }
                            // When IMAGE_PATH is missing or null, the image view keeps whatever
                            // the layout gives it.
                            if(!newobj.isNull("IMAGE_PATH")) {
                                String img="";
                                img = img+newobj.getString("IMAGE_PATH");
                                // An empty path skips loading and shows the placeholder straight
                                // away.
                                if(!img.equals("")) {
                                    // Picasso loads the image asynchronously. error() puts the
                                    // placeholder in on failure, and onSuccess makes the view
                                    // visible once the image is set.
                                    Picasso.with(getActivity()).load(img).error(R.drawable.placeholder_profile).into(gol_image_driver, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            gol_image_driver.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError() {
                                            // Sets the placeholder again in code, alongside the
                                            // one error() already requested.
                                            gol_image_driver.setImageResource(R.drawable.placeholder_profile);
                                        }
                                    });
                                }else {
                                    gol_image_driver.setImageResource(R.drawable.placeholder_profile);
                                }
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        Log.i("Resp Exception: ", ""+e.getMessage());
                        hideloader();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
                else {
                    hideloader();
                    Log.i("Resp Un-Success Code: ", ""+response.code());
                    try {
                        String errbody = response.toString();

                        Toast.makeText(getContext(), "Error " + errbody, Toast.LENGTH_LONG).show();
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
                Log.i("Resp onFailure: ", ""+t.getMessage());

                Toast.makeText(getContext(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    public interface Service {
        /**
         * Every profile request sends this fixed Authkey header, and the driver id fills the
         * {driver_id} path segment.
         */
        @Headers("Authkey:YOUR_AUTH_KEY")
        @GET("driverprofile/{driver_id}")
        Call<ResponseBody> driverprofile(@Path("driver_id") String driver_id);

    }


    public void showloader(String msg) {
        // Each call creates a new Dialog and stores it in dialog_progress. A pending hideloader
        // hides whichever dialog the field holds when its delayed task runs. The previous dialog is
        // dismissed before its reference is replaced.
        if (dialog_progress != null) {
            dialog_progress.dismiss();
        }
        // Needs a non-null Context, which holds because both callers run while the fragment is
        // attached.
        dialog_progress=new Dialog(getContext());
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        // The dialog can't be closed with Back or an outside touch, so only hideloader (or
        // onDestroy) removes it. Every network path, success or failure, must call hideloader.
        dialog_progress.setCancelable(false);
        // tv_text in the dialog_progress layout shows the caller's message, for example "Loading
        // Please Wait..".
        TextView text_progress_msg = (TextView) dialog_progress.findViewById(R.id.tv_text);
        text_progress_msg.setText(msg);
    }

    public void hideloader()
    {
        // new Handler() binds to the current thread's Looper, which is the main thread for every
        // caller here. The hide runs 1200 ms later, so the loader stays visible for 1.2 s after
        // each reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the task runs, not when it is posted. hide() keeps the
                // dialog's window, which dismiss in showloader or onDestroy removes later.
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

}
