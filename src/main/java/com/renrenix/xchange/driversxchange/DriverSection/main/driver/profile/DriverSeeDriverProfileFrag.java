/*
 * Shows the driver's own posts using a three-state panel. onViewCreated reads USER_ID and starts
 * getmyfeeds, which shows the loading panel first. On reply it either fills the ten static lists
 * and builds the list, or shows the message panel. The lists are static and shared with
 * MyFeedsAdapter, and they outlive this fragment. They are cleared and refilled only when a reply
 * carries neither an error nor a warning key. The edit button swaps container_main to the edit
 * form.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.DriverEditProfile;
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

/**
 * The logged-in driver's own profile page: their posts (from getmyfeeds, shown through
 * MyFeedsAdapter) and a button to edit the profile.
 */
public class DriverSeeDriverProfileFrag extends Fragment {
    /**
     * Parallel lists with one entry per post of the last getmyfeeds reply ("" for a null or
     * missing field), read and partly written by MyFeedsAdapter at the same index.
     */
    public static ArrayList<String> ID = new ArrayList<>(),
            CONTENT = new ArrayList<>(),
            AUTHOR_NAME = new ArrayList<>(),
            AUTHOR_IMAGE = new ArrayList<>(),
            IMAGE_PATH_400 = new ArrayList<>(),
            COUNT_LIKE = new ArrayList<>(),
            COUNT_DISLIKE = new ArrayList<>(),
            DATE_UPDATED = new ArrayList<>(),
            MY_LIKE = new ArrayList<>(),
            MY_DISLIKE = new ArrayList<>();

    SharedPreferences sharedPref;
    RecyclerView recyclerView_common;
    /**
     * Loading, list and message panels; the show_* methods and init_custom_norslt each make
     * exactly one of them visible.
     */
    LinearLayout ll_progress, ll_noresult, ll_yes_result;
    Button btn_edit_profile;

    /**
     * Form-encoded POST resolved against Utils.base_url, with the fixed Authkey header. The same
     * endpoint DriverViewProfile uses, here with the driver's own id as both user_id and my_id.
     */
    public interface Service {
        /**
         * All three fields are sent on every call; an empty string is still sent as a field.
         */
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("getmyfeeds")
        Call<ResponseBody> getmyfeeds(@Field("user_id") String user_id, @Field("my_id") String my_id, @Field("employer_id") String employer_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_driver_see_profile, container, false);
        // Views are looked up in this fragment's own layout, so ids that other screens reuse, such
        // as recyclerView_common, resolve to this screen's views.
        recyclerView_common = v.findViewById(R.id.recyclerView_common);
        ll_progress = v.findViewById(R.id.ll_progress);
        ll_noresult = v.findViewById(R.id.ll_noresult);
        ll_yes_result = v.findViewById(R.id.ll_yes_result);
        btn_edit_profile = v.findViewById(R.id.btn_edit_profile);

        btn_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain replace adds no back-stack entry, so Back from the edit form does not
                // bring this page back; the profile tab in the bottom bar loads it again.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container_main, new DriverEditProfile());
                transaction.commit();
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Runs on each view creation, so returning to this page reloads the posts; a missing
        // USER_ID sends "" as both ids.
        getmyfeeds(sharedPref.getString("USER_ID", ""));
    }

    public void show_progress() {
        ShimmerFrameLayout shimmer_view = getView().findViewById(R.id.shimmer_view);
        shimmer_view.startShimmer();
        ll_progress.setVisibility(View.VISIBLE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);
    }

    public void show_yesdata() {
        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.VISIBLE);
        ll_noresult.setVisibility(View.GONE);
    }

    /**
     * Shows the message panel with a title and a description.
     */
    public void init_custom_norslt(String title, String description) {
        ll_progress.setVisibility(View.GONE);
        ll_yes_result.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.VISIBLE);
        TextView tv_title = getView().findViewById(R.id.tv_title_norslt);
        TextView tv_desc = getView().findViewById(R.id.tv_desc_norslt);
        tv_title.setText("" + title);
        tv_desc.setText("" + description);
    }

    /**
     * Loads the driver's own posts. The reply's "data" array fills the static lists; an empty
     * array shows the no-posts panel.
     */
    public void getmyfeeds(String user_id) {
        Log.i("user_id ", "" + user_id);
        // Shows the loading panel before the request, so a reload replaces whichever panel was
        // visible.
        show_progress();
        // A new Retrofit client is built from Utils.base_url on each call, with no converter, so
        // the body comes back as a raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service service = retrofit.create(Service.class);
        // A driver sends an empty employer_id.
        Call<ResponseBody> call = service.getmyfeeds(user_id, user_id, "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen while the request ran.
                if (!isAdded() || getView() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ", "" + jsonObject);
                        // An "error" key takes precedence over "warning". Each puts the server's
                        // own text in the description, and a missing text becomes "" there.
                        if (jsonObject.has("error")) {
                            init_custom_norslt("An unexpected error has occured.", "Error: " + jsonObject.optString("error_message"));
                        } else if (jsonObject.has("warning")) {
                            init_custom_norslt("An unexpected error has occured..", "Error: " + jsonObject.optString("message"));
                        } else {
                            // getJSONArray throws when "data" is missing or not an array, which
                            // lands in the catch below with the HTTP code shown; the lists are
                            // still untouched at that point.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // All ten lists are cleared together before refilling, since
                            // MyFeedsAdapter reads them by the same index.
                            ID.clear();
                            CONTENT.clear();
                            AUTHOR_NAME.clear();
                            AUTHOR_IMAGE.clear();
                            IMAGE_PATH_400.clear();
                            COUNT_LIKE.clear();
                            COUNT_DISLIKE.clear();
                            DATE_UPDATED.clear();
                            MY_LIKE.clear();
                            MY_DISLIKE.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getJSONObject throws when an element is not an object; the lists
                                // are then partly filled and the catch shows the error panel.
                                JSONObject jsonObject_data = jsonArray.getJSONObject(i);
                                // One entry per post in every list, "" for null or missing, so
                                // the lists stay aligned.
                                ID.add(Utils.field(jsonObject_data, "ID"));
                                CONTENT.add(Utils.field(jsonObject_data, "CONTENT"));
                                AUTHOR_NAME.add(Utils.field(jsonObject_data, "AUTHOR_NAME"));
                                AUTHOR_IMAGE.add(Utils.field(jsonObject_data, "AUTHOR_IMAGE"));
                                IMAGE_PATH_400.add(Utils.field(jsonObject_data, "IMAGE_PATH_400"));
                                COUNT_LIKE.add(Utils.field(jsonObject_data, "COUNT_LIKE"));
                                COUNT_DISLIKE.add(Utils.field(jsonObject_data, "COUNT_DISLIKE"));
                                DATE_UPDATED.add(Utils.field(jsonObject_data, "DATE_UPDATED"));
                                MY_LIKE.add(Utils.field(jsonObject_data, "MY_LIKE"));
                                MY_DISLIKE.add(Utils.field(jsonObject_data, "MY_DISLIKE"));
                            }
                            // CONTENT gets one entry per array element, so its size is the post
                            // count: a data array of 3 gives 3 rows, and [] gives the no-posts
                            // panel.
                            if (CONTENT.size() > 0) {
                                setup_myfeeds();
                                show_yesdata();
                            } else {
                                init_custom_norslt("No Post Yet", "Your posts will show here");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                        // The code shown here belongs to a successful response, as the exception
                        // came from reading or parsing its body.
                        init_custom_norslt("An unexpected error has occured.", " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code());
                    }
                } else {
                    Log.i("Resp Exc: ", "" + response.code());
                    // A non-2xx status; only the code is shown, and the error body is not read.
                    init_custom_norslt("An unexpected error has occured..", " We're working to fix it soon. \n Please Try Again later \n Error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
                // Logged before the check, so the failure is recorded even after the user has left
                // the screen.
                if (!isAdded() || getView() == null) {
                    return;
                }
                // Reached on a network or I/O failure with no HTTP reply, so the exception's
                // message is shown where other paths show a status code.
                init_custom_norslt("Something went wrong at server!", " We're working to fix it soon. \n You can Try again later \n Error: " + t.getMessage());
            }
        });
    }

    /**
     * MyFeedsAdapter gets the hosting activity: it casts it to AppCompatActivity after a delete
     * and opens its dialogs on it.
     */
    private void setup_myfeeds() {
        // Vertical and not reversed, so rows run top to bottom in the order of the data array.
        recyclerView_common.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A new adapter is built on each clean reply rather than an old one being notified.
        recyclerView_common.setAdapter(new MyFeedsAdapter(getActivity()));
    }
}
