/*
 * Shows the driver's profile card: the name and date of birth come from the default shared
 * preferences, while the card number and blood group are fetched from the server using the stored
 * USER_ID. onViewCreated finds the card views, starts the request and fills in the local fields.
 * The request's callback then fills the remaining fields, or toasts the server's error or warning
 * message, or the failure.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public class DriverProfileCard extends Fragment {
    SharedPreferences sharedPref ;
    TextView tv_card_nbr,tv_card_name,tv_bloodgroup,tv_dob;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_card, container, false);

        ImageView back = view.findViewById(R.id.back);
        // Back starts DriverHomeActivity as a new activity instead of popping this fragment.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DriverHomeActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The text views are found through the activity and must be set before driverprofile is
        // called, because its callback writes into them.
        tv_dob = getActivity().findViewById(R.id.tv_dob);
        tv_card_name = getActivity().findViewById(R.id.tv_card_name);
        tv_card_nbr = getActivity().findViewById(R.id.textView3);
        tv_bloodgroup = getActivity().findViewById(R.id.tv_bloodgroup);
        // The request is only enqueued here, so the name and date of birth below are shown before
        // any reply arrives.
        driverprofile(sharedPref.getString("USER_ID",""));

        tv_card_name.setText(""+sharedPref.getString("NAME",""));
        tv_dob.setText(""+sharedPref.getString("DOB",""));

        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Describes a GET to driverprofile/{user_id} with the user ID in the path and the fixed
     * Authkey header; driverprofile below builds its call from
     * Driver_welcome_profile_card.Service.
     */
    public interface Service {
        @GET("driverprofile/{user_id}")
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        Call<ResponseBody> driverprofile(@Path("user_id") String user_id);
    }

    public void driverprofile(final String user_id){
        Log.i("user_id: " , ""+user_id);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Driver_welcome_profile_card.Service service = retrofit.create(Driver_welcome_profile_card.Service.class);

        Call<ResponseBody> userProfileCall = service.driverprofile(user_id);
        userProfileCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left the card while the request ran.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()){
                    try {
                        ResponseBody body = response.body();

                        String resp = body.string();
                        JSONObject respObj = new JSONObject(resp);
                        Log.i("Resp obj: " , ""+respObj);
                        // "error" is checked before "warning", and both show the same "message"
                        // field; a reply with neither key is read as data.
                        if (respObj.has("error")){
                            String err = respObj.getString("message");
                            Toast.makeText(getActivity(), " " + err, Toast.LENGTH_LONG).show();
                        } else if (respObj.has("warning")){
                            String war = respObj.getString("message");
                            Toast.makeText(getActivity(), " " + war, Toast.LENGTH_LONG).show();
                        } else {

                            // Without "data", nothing on the card changes.
                            if (respObj.has("data")){
                                JSONObject dt = respObj.getJSONObject("data");
                                // A null card number leaves the card number view with whatever
                                // text the layout gave it.
                                if (!dt.isNull("CARD_NUMBER")){
                                    StringBuilder builder=new StringBuilder(dt.getString("CARD_NUMBER"));
                                    // group the card number in blocks of four digits
                                    for (int i = 4; i < builder.length(); i+= 5) {
                                        builder.insert(i, " ");
                                    }
                                    tv_card_nbr.setText(builder.toString());
                                }
                                // isNull is also true when the key is absent, so a missing or null
                                // blood group both show "Not Specified".
                                if (!dt.isNull("BLOOD_GROUP")){
                                    tv_bloodgroup.setText(dt.getString("BLOOD_GROUP"));
                                }else {
                                    tv_bloodgroup.setText("Not Specified");
                                }
                                }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception:", ""+e.getMessage());
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Log.i("Resp Un-Success Code: " , ""+response.code());
                    try {
                        // The toast shows the Response object's string form rather than its error
                        // body.
                        String errBody = response.toString();
                        Toast.makeText(getActivity(),"Error " + errBody, Toast.LENGTH_LONG).show();
                    } catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // As in onResponse, a reply that arrives after the fragment is detached is
                // ignored, since getActivity() could then be null.
                if (!isAdded()) {
                    return;
                }
                Log.i("Resp onFailure: " , ""+t.getMessage());
                Toast.makeText(getActivity(), "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
