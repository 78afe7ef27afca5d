/*
 * Shows the signed-in employer's posted jobs. When the view is created, it reads USER_ID from the
 * default shared preferences, wires two buttons that swap the employee container to other screens,
 * and posts a form request for the job list. The reply's data array is copied into two public
 * static lists: the job models and their IDs, kept in the same order. MyPostedJobsAdapter reads
 * both lists by position, for display and for deletion. So the lists must be filled before
 * setup_recycle_data attaches the adapter.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class Employer_my_profile extends Fragment {

    View rootView;

    Button edit_prof, cancel2;

    String page = "1";

    ImageView ed, ed1;

    ImageView can;

    RecyclerView recyclerView;

    MyPostedJobsAdapter myPostedJobsAdapter;

    String user_id="";

    /**
     * Static, so the adapter reads these directly and they outlive any one fragment instance;
     * index i of ID is always the job at index i of the model list, because both are cleared
     * together and filled in the same loop iteration.
     */
    public static ArrayList<MyPostedJobsModel> myPostedJobsModelArrayList = new ArrayList<>();
    public static ArrayList<String> ID = new ArrayList<>();

    SharedPreferences sharedPreferences;

    //Loader
    Dialog dialog_progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_employer_my_profile, container, false);
        // init needs rootView already inflated, since every findViewById in it goes through that
        // field.
        init();
        return rootView;
    }

    void init() {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // If the key is absent the empty string is used, and it is still sent as the URL path
        // segment.
        user_id = sharedPreferences.getString("USER_ID","");

        can = rootView.findViewById(R.id.cancel2);
        edit_prof = rootView.findViewById(R.id.edit_prof);
        recyclerView = rootView.findViewById(R.id.employer_home_recycler);
        // The adapter holds no list of its own; it reads the static list above and is only
        // attached to the recycler once a non-empty reply arrives.
        myPostedJobsAdapter = new MyPostedJobsAdapter(getActivity());
        onClicks();

        // The page form field is sent as an empty string here, not the value of the page field.
        getMyPostedJobs(user_id, "");
    }

    void onClicks() {
        can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes this fragment from container_employee, and with no
                // addToBackStack call, Back does not return to it.
                fragmentTransaction.replace(R.id.container_employee, new Employer_Welcome_Profile_Screen());

                fragmentTransaction.commit();
            }
        });

        edit_prof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_employee, new Employer_edit_profile());

                fragmentTransaction.commit();
            }
        });

    }

    /**
     * Posts userId in the path and page as a form field, parses the raw JSON body and fills the
     * two static lists, then attaches the adapter. Errors of any kind end in a toast rather than
     * an exception.
     */
    void getMyPostedJobs(final String userId, String page) {

        Log.i("user_id: ",""+userId);

        // Every branch of the callback calls hideloader, so the dialog does not stay on screen
        // after a response or failure; once the screen is gone, onDestroy dismisses it.
        showloader("Loading Please Wait..");

        // A new Retrofit instance is built per call and has no converter, so the body arrives as a
        // raw ResponseBody and is parsed by hand.
        Retrofit.Builder adapter = new Retrofit.Builder().baseUrl(Utils.base_url);

        adapter.build().create(Service.class).myJobs(userId, page).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The screen may be gone (for example the device turned) before the reply came.
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {

                    try {
                        // The body can be read only once, so it is kept as a string before
                        // parsing.
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp obj: ", "" + jsonObject);
                        hideloader();

                        // Throws JSONException if data is missing or not an array; the catch below
                        // then shows the message, and the loader is already hidden by the line
                        // above.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Clearing first keeps a reload from appending the same jobs again.
                        myPostedJobsModelArrayList.clear();
                        ID.clear();

                        // With zero jobs the lists stay empty, setup_recycle_data is not called
                        // and only a toast is shown.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                MyPostedJobsModel myPostedJobsModel = new MyPostedJobsModel();

                                myPostedJobsModel.setJob_title(jsonObject1.getString("TITLE"));
                                myPostedJobsModel.setJob_description(jsonObject1.getString("CONTENT"));
                                myPostedJobsModel.setJob_posted_date(jsonObject1.getString("DATE_ADDED"));
                                // isNull is true for an absent key or a JSON null. Storing ""
                                // rather than calling getString, which would give the text "null",
                                // lets the adapter hide the tag view.
                                if(jsonObject1.isNull("CATEGORY_TAGS")){
                                    myPostedJobsModel.setCATEGORY_TAGS("");
                                }else {
                                    myPostedJobsModel.setCATEGORY_TAGS(jsonObject1.getString("CATEGORY_TAGS"));
                                }
                                ID.add(jsonObject1.getString("ID"));

                                myPostedJobsModelArrayList.add(myPostedJobsModel);

                            }
                            // Called after the loop so the adapter sees the full list in one
                            // refresh.
                            setup_recycle_data();
                        }else {
                            Toast.makeText(getActivity(), "No Job Posted till now", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.i("Resp Exception: ", "" + ex.getMessage());
                        hideloader();
                        Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    hideloader();
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    try {
                           String msg = response.toString();
                            Toast.makeText(getContext(), "Error "+msg, Toast.LENGTH_LONG).show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        hideloader();
                        Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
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
                Toast.makeText(getContext(), "Failure "+t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Every request carries a fixed Authkey header; the user id fills the {user_id} path segment
     * and page is sent form-encoded.
     */
    public interface Service {
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @FormUrlEncoded
        @POST("myjobs/{user_id}")
        Call<ResponseBody> myJobs(
                @Path("user_id") String user_id, @Field("page") String page);
    }


    /**
     * Each call creates a new Dialog and overwrites dialog_progress. hideloader acts on whichever
     * dialog the field holds when its delay ends. The previous dialog is dismissed before its
     * reference is replaced.
     */
    public void showloader(String message) {
        if (dialog_progress != null) {
            dialog_progress.dismiss();
        }
        dialog_progress = new Dialog(getContext());
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        // Not cancelable, so Back cannot close it; only hideloader, the next showloader or
        // onDestroy removes it.
        dialog_progress.setCancelable(false);
        TextView msg = dialog_progress.findViewById(R.id.tv_text);
        msg.setText(message);
    }

    /**
     * Posts a task to run 1200 ms later on the calling thread's looper, here the main thread,
     * because the callbacks run there. It hides whatever dialog_progress refers to at that moment.
     */
    public void hideloader() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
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


    void setup_recycle_data() {

        // A span count of 1 gives a single column, one job per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Set on every successful load; notifyDataSetChanged makes rows already shown re-read the
        // refilled static list.
        recyclerView.setAdapter(myPostedJobsAdapter);
        myPostedJobsAdapter.notifyDataSetChanged();
    }
}
