package com.renrenix.xchange.driversxchange.DriverSection.main.employer;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.search.SearchFilterActivity;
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

/**
 * Employer home: a feed of driver cards shown through EmployerHomeFeedAdapter. The drivers come
 * from POST searchusers with an empty keyword (the same call SearchFilterActivity makes on open);
 * only the rows whose type is "driver" are kept.
 */
public class Employer_home_fragment extends Fragment {

    /**
     * Read by EmployerHomeFeedAdapter for its row count and every row. Static because the adapter
     * reaches it through a field that is never assigned.
     */
    public static ArrayList<EmployerHomeFeedsModel> employerHomeFeedsModelArrayList = new ArrayList<>();
    /**
     * True when the last load found no driver. EmployerHomeFeedAdapter then shows its notice on
     * the first row; with an empty list this fragment shows its own message instead.
     */
    public static boolean nodata = false;

    View rootView;
    RecyclerView recyclerView;
    ProgressBar pb_employer_feed;
    TextView tv_employer_feed_msg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_employer_home, container, false);
        init();
        return rootView;
    }

    void init() {
        recyclerView = rootView.findViewById(R.id.employer_feed_recycler);
        pb_employer_feed = rootView.findViewById(R.id.pb_employer_feed);
        tv_employer_feed_msg = rootView.findViewById(R.id.tv_employer_feed_msg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadDrivers();
    }

    /**
     * Loads every user with an empty keyword and keeps the drivers. The reply carries a base
     * IMAGE_PATH at the top level and a file name per row; USER_ID (falling back to ID) is the
     * id that DriverViewProfile and requestdriver take.
     */
    void loadDrivers() {
        pb_employer_feed.setVisibility(View.VISIBLE);
        tv_employer_feed_msg.setVisibility(View.GONE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        SearchFilterActivity.Service service = retrofit.create(SearchFilterActivity.Service.class);
        Call<ResponseBody> call = service.searchusers("");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have switched to another screen before the reply came.
                if (!isAdded() || rootView == null) {
                    return;
                }
                pb_employer_feed.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        String content = response.body().string();
                        JSONObject jsonobject = new JSONObject(content);
                        Log.i("Resp success: ", "" + jsonobject);
                        if (jsonobject.has("error")) {
                            show_message("Error: " + jsonobject.optString("error_message"));
                        } else if (jsonobject.has("warning")) {
                            show_message("Error: " + jsonobject.optString("message"));
                        } else {
                            String base_image = "";
                            if (!jsonobject.isNull("IMAGE_PATH")) {
                                base_image = jsonobject.optString("IMAGE_PATH");
                            }
                            // A missing "data" array throws into the catch below.
                            JSONArray data = jsonobject.getJSONArray("data");
                            ArrayList<EmployerHomeFeedsModel> drivers = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.getJSONObject(i);
                                if (!"driver".equalsIgnoreCase(Utils.field(obj, "type"))) {
                                    continue;
                                }
                                EmployerHomeFeedsModel model = new EmployerHomeFeedsModel();
                                String id = Utils.field(obj, "USER_ID");
                                if (id.equals("")) {
                                    id = Utils.field(obj, "ID");
                                }
                                model.setID(id);
                                model.setNAME(Utils.field(obj, "NAME"));
                                model.setPHONE(Utils.field(obj, "PHONE"));
                                model.setEMAIL(Utils.field(obj, "EMAIL"));
                                model.setDOB(Utils.field(obj, "DOB"));
                                model.setADDRESS(Utils.field(obj, "ADDRESS"));
                                model.setABOUT(Utils.field(obj, "ABOUT"));
                                String image = Utils.field(obj, "IMAGE_PATH");
                                model.setIMAGE_PATH(image.equals("") ? "" : base_image + image);
                                drivers.add(model);
                            }
                            employerHomeFeedsModelArrayList.clear();
                            employerHomeFeedsModelArrayList.addAll(drivers);
                            nodata = drivers.isEmpty();
                            if (nodata) {
                                show_message("No drivers available right now.\nYou may try back later.");
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            // The adapter builds popup menus and dialogs, so it gets the activity.
                            recyclerView.setAdapter(new EmployerHomeFeedAdapter(getActivity()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception: ", "" + e.getMessage());
                        show_message("An unexpected error has occured.\nPlease try again later.");
                    }
                } else {
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    show_message("An unexpected error has occured.\nError: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
                if (!isAdded() || rootView == null) {
                    return;
                }
                pb_employer_feed.setVisibility(View.GONE);
                show_message("Something went wrong at server!\nYou can try again later.");
            }
        });
    }

    void show_message(String message) {
        recyclerView.setVisibility(View.GONE);
        tv_employer_feed_msg.setText(message);
        tv_employer_feed_msg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }
}
