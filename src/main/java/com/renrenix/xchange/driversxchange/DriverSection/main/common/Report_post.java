package com.renrenix.xchange.driversxchange.DriverSection.main.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;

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

/**
 * Report-a-post screen, shown in R.id.container_main by the feed tab. The user picks a reason,
 * writes a comment and submits; the report goes to reportapost with the same fields the feed
 * adapter sends. The post id comes from the optional argument "post_id" ("" when absent, as the
 * feed tab opens this screen without arguments).
 */
public class Report_post extends Fragment {
    Spinner spinner_reason;
    EditText et_comment;
    Button btn_submit;
    SharedPreferences sharedPref;
    String post_id = "";

    /**
     * The reasons offered in the spinner; the selected text is sent as "reason".
     */
    String[] list_reasons = {"Spam", "Abuse", "Fake", "Other"};

    /**
     * Form-encoded POST resolved against Utils.base_url, with the fixed Authkey header.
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_report_post, container, false);
        spinner_reason = v.findViewById(R.id.spinner_reason);
        et_comment = v.findViewById(R.id.et_comment);
        btn_submit = v.findViewById(R.id.btn_submit);

        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item, list_reasons);
        spinner_reason.setAdapter(reasonAdapter);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (getArguments() != null && getArguments().getString("post_id") != null) {
            post_id = getArguments().getString("post_id");
        }

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the report dialogs: only an empty comment is rejected.
                if (et_comment.getText().toString().equals("")) {
                    et_comment.setError("Enter a Reason");
                } else {
                    reportapost(post_id, sharedPref.getString("USER_ID", ""),
                            "" + spinner_reason.getSelectedItem(), et_comment.getText().toString());
                }
            }
        });
    }

    public void reportapost(String post_id, String user_id, String reason, String comment) {
        Log.i("post_id ", "" + post_id);
        // Disabled while the request runs, so the report is not sent twice.
        btn_submit.setEnabled(false);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.reportapost(post_id, user_id, reason, comment);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left the screen while the request ran.
                if (!isAdded()) {
                    return;
                }
                btn_submit.setEnabled(true);
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        Log.i("Resp success: ", "" + jsonObject);
                        // Error keys as in the feed adapter: "error" carries error_message,
                        // "warning" carries message. Only a clean reply leaves the screen.
                        if (jsonObject.has("error")) {
                            Toast.makeText(getActivity(), "" + jsonObject.optString("error_message"), Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("warning")) {
                            Toast.makeText(getActivity(), "" + jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "" + jsonObject.optString("message", "Thanks for reporting"), Toast.LENGTH_SHORT).show();
                            go_back();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                        Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i("Resp Exc: ", "" + response.code());
                    Toast.makeText(getActivity(), "Error " + response.code() + ", please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
                if (!isAdded()) {
                    return;
                }
                btn_submit.setEnabled(true);
                Toast.makeText(getActivity(), "Failure " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pops the back stack when there is an entry; the feed tab opens this screen with a plain
     * replace and no back-stack entry, so then the feed is put back in the container instead.
     */
    public void go_back() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            fm.beginTransaction().replace(R.id.container_main, new Driver_Explore_Add_Posts()).commit();
        }
    }
}
