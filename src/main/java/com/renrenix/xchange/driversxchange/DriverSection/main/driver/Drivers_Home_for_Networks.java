/*
 * Builds the networks tab of the driver home screen. Three labels open the add-network, my-network
 * and request screens, and their text follows the stored language choice. A strip of suggested
 * drivers is fetched from the server. onCreateView wires the labels and calls translate(), which
 * also loads sharedPref. onViewCreated then finds the result panels and starts findnewnetworks(),
 * which reads USER_ID from that sharedPref, so this call order must hold. The reply refills the
 * static parallel lists held by AddNetworkActivity and binds SuggestedNetworkAdapter to them,
 * while the show_* and init_custom_norslt_ntwrk helpers switch between the progress, result,
 * no-result and suggested panels.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.SuggestedNetworkAdapter;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.addnetwork.AddNetworkActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.mynetwork.MyNetworkActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.network.networkrqsts.NetworkRequestsActivity;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Drivers_Home_for_Networks extends Fragment {

    /**
     * Click targets for the three navigation labels; they end up pointing at the same views as
     * add_network, my_network and network_request below.
     */
    TextView mynw,requests,addNw;

    RecyclerView recyclerView_common_ntwrk;

    /**
     * Panels looked up in the activity's layout: the progress view shown while loading, the
     * no-result message, the result area and the container of the suggested strip. The show_*
     * helpers and init_custom_norslt_ntwrk toggle them.
     */
    LinearLayout ll_progress_ntwrk,ll_noresult_ntwrk,ll_yes_result_ntwrk,ll_suggested_ntwrk;

    /**
     * The same three views again; translate() uses these fields to set their text.
     */
    TextView add_network,my_network,network_request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home_for_networks, container, false);

        addNw = (TextView) rootView.findViewById(R.id.add_network);

        mynw = (TextView) rootView.findViewById(R.id.my_network);
        requests = (TextView) rootView.findViewById(R.id.network_request);
        addNw = (TextView) rootView.findViewById(R.id.add_network);
        mynw = (TextView) rootView.findViewById(R.id.my_network);
        requests = (TextView) rootView.findViewById(R.id.network_request);

        add_network = (TextView) rootView.findViewById(R.id.add_network);
        my_network = (TextView) rootView.findViewById(R.id.my_network);
        network_request = (TextView) rootView.findViewById(R.id.network_request);


        // Each label starts its screen on top of the host activity, and no extras are put in the
        // intent.
        mynw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyNetworkActivity.class));
            }
        });

        addNw.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), AddNetworkActivity.class));
            }
        });

        requests.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), NetworkRequestsActivity.class));
            }
        });

        // translate() must run here, before onViewCreated, because it assigns sharedPref, which
        // findnewnetworks() reads for USER_ID.
        translate();
        return rootView;
    }

    /**
     * Assigned only in translate(), so it is null until onCreateView has run.
     */
    SharedPreferences sharedPref;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The panels must be found first, because findnewnetworks() calls show_progress_ntwrk(),
        // which sets their visibility at once.
        init_data_utils_ntwrk();

        findnewnetworks();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // AddNetworkActivity refills the shared suggestion lists this strip reads; rebind the strip
        // to them so each row shows, and sends to, the driver at its position.
        if (recyclerView_common_ntwrk != null && recyclerView_common_ntwrk.getAdapter() != null) {
            recyclerView_common_ntwrk.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A missing "translate_key" reads as english. Any value other than the four handled ones leaves
     * the layout's own text.
     */
    public void translate(){
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        String translate_key = sharedPref.getString("translate_key", "english");

        // Only one branch can match because the keys are distinct strings. The English text for
        // add_network is a literal, while the other labels come from string resources.
        if(translate_key.equals("english")){
            add_network.setText("Add Network");
            my_network.setText(getResources().getText(R.string.my_network));
            network_request.setText(getResources().getText(R.string.network_request));

        } else if(translate_key.equals("hindi")){
            add_network.setText(getResources().getText(R.string.add_network_hindi));
            my_network.setText(getResources().getText(R.string.my_network_hindi));
            network_request.setText(getResources().getText(R.string.network_request_hindi));
        }  if(translate_key.equals("bengali")){
            add_network.setText(getResources().getText(R.string.add_network_bengali));
            my_network.setText(getResources().getText(R.string.my_network_bengali));
            network_request.setText(getResources().getText(R.string.network_request_bengali));
        }  if(translate_key.equals("urdu")){
            add_network.setText(getResources().getText(R.string.add_network_urdu));
            my_network.setText(getResources().getText(R.string.my_network_urdu));
            network_request.setText(getResources().getText(R.string.network_request_urdu));
        }
    }

    public void init_data_utils_ntwrk(){
        // Looked up through the host activity's view tree rather than the fragment's own rootView,
        // so these ids must be reachable from the activity window. A miss leaves a field null, and
        // the later setVisibility calls then throw.
        recyclerView_common_ntwrk = (RecyclerView) getActivity().findViewById(R.id.recyclerView_common_ntwrk);

        ll_progress_ntwrk = (LinearLayout) getActivity().findViewById(R.id.ll_progress_ntwrk);
        ll_noresult_ntwrk = (LinearLayout) getActivity().findViewById(R.id.ll_noresult_ntwrk);
        ll_yes_result_ntwrk = (LinearLayout) getActivity().findViewById(R.id.ll_yes_result_ntwrk);
        ll_suggested_ntwrk = (LinearLayout) getActivity().findViewById(R.id.ll_suggested_ntwrk);

    }

    /**
     * Switches to the no-result panel with the given texts; a null title, desc or buttonText shows
     * as "null" because of the "" + concatenation. btn_action "close_app" finishes the activity
     * and ends the process, and any other value opens DriverAddPost. Every call in this class
     * passes "close_app".
     */
    public void init_custom_norslt_ntwrk(String title,String desc,String buttonText,boolean showButton,final String btn_action){
        ll_progress_ntwrk.setVisibility(View.GONE);
        ll_yes_result_ntwrk.setVisibility(View.GONE);
        ll_noresult_ntwrk.setVisibility(View.VISIBLE);

        TextView tv_title_norslt = (TextView) getActivity().findViewById(R.id.tv_title_norslt);
        TextView tv_desc_norslt = (TextView) getActivity().findViewById(R.id.tv_desc_norslt);
        final Button btn_norslt = (Button) getActivity().findViewById(R.id.btn_norslt);

        tv_title_norslt.setText(""+title);
        tv_desc_norslt.setText(""+desc);

        btn_norslt.setText(""+buttonText);

        btn_norslt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btn_action.equals("close_app")){
                    getActivity().finish();
                    // System.exit(0) ends the whole app process after finishing this activity, not
                    // only this screen.
                    System.exit(0);
                }else{
                    startActivity(new Intent(getActivity(), DriverAddPost.class));
                }
            }
        });

        // showButton false hides the button, but the listener set above stays attached.
        if(showButton){
            btn_norslt.setVisibility(View.VISIBLE);
        }else{
            btn_norslt.setVisibility(View.GONE);
        }
    }

    /**
     * Loading state: only the progress panel and the suggested container are visible.
     */
    public void show_progress_ntwrk(){
        ll_progress_ntwrk.setVisibility(View.VISIBLE);
        ll_yes_result_ntwrk.setVisibility(View.GONE);
        ll_noresult_ntwrk.setVisibility(View.GONE);
        ll_suggested_ntwrk.setVisibility(View.VISIBLE);
    }

    public void show_yesdata_ntwrk(){

        // Posting with a 0 ms delay runs the change on a later pass of this thread's message loop,
        // after the current callback returns, rather than inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // process completed
                ll_progress_ntwrk.setVisibility(View.GONE);
                ll_yes_result_ntwrk.setVisibility(View.VISIBLE);
                ll_suggested_ntwrk.setVisibility(View.VISIBLE);
                ll_noresult_ntwrk.setVisibility(View.GONE);
            }
        }, 0);
    }

    public void show_nodata_ntwrk(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the suggested container is hidden; the progress panel that
                // show_progress_ntwrk made visible stays as it is.
                ll_suggested_ntwrk.setVisibility(View.GONE);
            }
        }, 0);
    }

    /**
     * duration is in milliseconds; the fetch passes 500 for server errors and warnings.
     */
    public void vibrate_alert_ntwrk(int duration){
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(duration);
    }

    public void findnewnetworks() {

        show_progress_ntwrk();

        // A new Retrofit instance is built for each fetch with no converter factory, so the reply
        // arrives as a raw ResponseBody and is parsed by hand with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        AddNetworkActivity.Service retroService = retrofit.create(AddNetworkActivity.Service.class);


        // A missing USER_ID sends an empty string, and the second argument is always empty here.
        Call<ResponseBody> objCall = retroService.findnewnetworks(sharedPref.getString("USER_ID",""),"");
        objCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this screen before the reply came; it has no activity then.
                if (!isAdded()) {
                    return;
                }
                // isSuccessful covers HTTP codes 200 through 299; every other code goes to the
                // else branch below.
                if (response.isSuccessful()) {

                    try {
                        // The body stream can be read only once, so the text is kept in resp.
                        String resp = response.body().string();

                        JSONObject data = new JSONObject(resp);
                        Log.i("Resp success: ", "" + data);

                        // server reports an error
                        if (data.has("error")) {
                            vibrate_alert_ntwrk(500);
                            // getString throws if error_message is absent, which lands in the
                            // catch below and shows the generic error instead.
                            String error_message = data.getString("error_message");

                            // stop progress, display an error
                            init_custom_norslt_ntwrk("An unexpected error has occured.", "Error: " + error_message, "Exit", true, "close_app");

                        } else if (data.has("warning")) {
                            vibrate_alert_ntwrk(500);
                            // The warning text is read from the "message" key, not from "warning"
                            // itself.
                            String warning = data.getString("message");

                            init_custom_norslt_ntwrk("An unexpected error has occured..", "Error: " + warning, "Exit", true, "close_app");

                        } else {
                            // optJSONArray returns null when "data" is missing or is not an array;
                            // results.length() then throws, and the catch shows the generic error.
                            JSONArray results = data.optJSONArray("data");

                            if (results.length() > 0) {

                                // The lists are cleared only for a non-empty reply, so an empty
                                // array keeps the previous suggestions. All nine lists are
                                // parallel: index i in each belongs to the same driver, so every
                                // row must add exactly one entry to each list.
                                AddNetworkActivity.NAME.clear();
                AddNetworkActivity.PHONE.clear();
                AddNetworkActivity.EMAIL.clear();
                AddNetworkActivity.DOB.clear();
                AddNetworkActivity.ADDRESS.clear();
                AddNetworkActivity.ABOUT.clear();
                AddNetworkActivity.IMAGE_PATH.clear();
                AddNetworkActivity.ID.clear();
                AddNetworkActivity.rQST_SENT.clear();

                 for (int i = 0; i < results.length(); i++) {

                     JSONObject jsonObject = results.optJSONObject(i);
                     // isNull is true for a missing key as well as for a JSON null, so each list
                     // still grows by one per row. For example, a row {"NAME":"A","PHONE":null}
                     // adds "A" to NAME and "" to PHONE and to every other field list.
                     if(!jsonObject.isNull("NAME")){AddNetworkActivity.NAME.add(jsonObject.optString("NAME"));}else{AddNetworkActivity.NAME.add("");}
                     if(!jsonObject.isNull("PHONE")){AddNetworkActivity.PHONE.add(jsonObject.optString("PHONE"));}else{AddNetworkActivity.PHONE.add("");}
                     if(!jsonObject.isNull("EMAIL")){AddNetworkActivity.EMAIL.add(jsonObject.optString("EMAIL"));}else{AddNetworkActivity.EMAIL.add("");}
                     if(!jsonObject.isNull("DOB")){AddNetworkActivity.DOB.add(jsonObject.optString("DOB"));}else{AddNetworkActivity.DOB.add("");}
                     if(!jsonObject.isNull("ADDRESS")){AddNetworkActivity.ADDRESS.add(jsonObject.optString("ADDRESS"));}else{AddNetworkActivity.ADDRESS.add("");}
                     if(!jsonObject.isNull("ABOUT")){AddNetworkActivity.ABOUT.add(jsonObject.optString("ABOUT"));}else{AddNetworkActivity.ABOUT.add("");}
                     if(!jsonObject.isNull("IMAGE_PATH")){AddNetworkActivity.IMAGE_PATH.add(jsonObject.optString("IMAGE_PATH"));}else{AddNetworkActivity.IMAGE_PATH.add("");}
                     if(!jsonObject.isNull("ID")){AddNetworkActivity.ID.add(jsonObject.optString("ID"));}else{AddNetworkActivity.ID.add("");}
                     // Every fetched row starts with rQST_SENT set to "0".
                     AddNetworkActivity.rQST_SENT.add("0");

                 }

                                // show_yesdata_ntwrk only posts its panel change, so the adapter
                                // below is attached first and the panels switch afterwards.
                                show_yesdata_ntwrk();

                                setup_findnewnetworksAdapter();

                            } else {

                                show_nodata_ntwrk();

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());

                        // response.code() here is the successful status, for example 200, because
                        // this catch handles failures while reading or parsing the body.
                        init_custom_norslt_ntwrk("An unexpected error has occured.",
                                " We're working to fix it soon. \n Please Try Again later \n Error: "+response.code(),"Exit",true,"close_app");

                    }
                } else {

                    // 401 gets its own message, and any other failing code gets the generic one
                    // with the code shown.
                    if (response.code() == 401) {
                        init_custom_norslt_ntwrk("Aww Snap. Error Code: 401. Please Try again later", "You can try back Later","Exit",true, "close_app");
                        Log.i("Resp Exc 404: ",""+response.code());
                    }else{
                        Log.i("Resp Exc: ",""+response.code());

                        init_custom_norslt_ntwrk("An unexpected error has occured..",
                                " We're working to fix it soon. \n Please Try Again later \n Error: "+response.code(),"Exit",true,"close_app");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same guard as in onResponse: a detached fragment has no activity for
                // init_custom_norslt_ntwrk to use.
                if (!isAdded()) {
                    return;
                }

                Log.i("Resp onFailure: ", "" + t.getMessage());
                // Retrofit calls onFailure for network errors and for exceptions while building
                // the request or handling the reply. A null t.getMessage() shows as "null".
                init_custom_norslt_ntwrk("Something went wrong at server!",
                        " We're working to fix it soon. \n You can Try again later \n Error: "+t.getMessage(),"Exit",true,"close_app");
            }
        });
    }

    private void setup_findnewnetworksAdapter() {

        // Only the last setLayoutManager call takes effect, so the vertical manager is replaced
        // two lines down. reverseLayout true places the first item at the end edge, which is the
        // right side in a left-to-right layout.
        recyclerView_common_ntwrk.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_common_ntwrk.setVisibility(View.VISIBLE);

        recyclerView_common_ntwrk.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
        // A fresh adapter is set on each fetch that returns rows; it receives only the activity
        // and takes its rows from the AddNetworkActivity lists filled above.
        recyclerView_common_ntwrk.setAdapter(new SuggestedNetworkAdapter(getActivity()));
    }
}
