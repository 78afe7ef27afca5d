/*
 * Loads the list of languages from the server's "languages" endpoint and lets the user pick one
 * before moving on to login. The response fills three static parallel lists of ids, names and
 * values, which are shown in two ways: a RecyclerView backed by Language_Adapter, and radio
 * buttons built at run time. Tapping either kind of entry writes "LANGUAGE" and "translate_key"
 * into the default SharedPreferences. Next is blocked until Selected_language is non-empty, which
 * Language_Adapter sets on a row tap. Checking a button in the layout's fixed radio group swaps
 * Next's handler for one that opens Login or EmployerHomeActivity. A progress dialog covers the
 * screen from the request until the lists are drawn or the request fails.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.languages;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.NwLoginActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerHomeActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.login.Login;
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
import retrofit2.http.GET;
import retrofit2.http.Headers;

public class Language extends AppCompatActivity {
    Button btnNext;
    RadioGroup rg;
    int POS;
    /**
     * Gets one LanguagesModel per response entry and is not cleared here, so a second call to
     * languages() appends to it.
     */
    ArrayList<LanguagesModel> languagesModelArrayList = new ArrayList<>();
    RecyclerView recyclerView;
    Language_Adapter languageAdapter;
    boolean checked = false;
    /**
     * These lists are static so Language_Adapter can read them without a reference to the
     * activity; index i in the id, name and value lists always refers to the same response entry.
     */
    public static ArrayList<String> languagesname_ArrayList =  new ArrayList<>();
    public static ArrayList<String> languagesId_ArrayList =  new ArrayList<>();
    public static ArrayList<String> languagesvalue_ArrayList =  new ArrayList<>();
    Dialog dialog_progress;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Holds the VALUE of the row last tapped in Language_Adapter; an empty string means nothing
     * has been picked yet.
     */
    public static String Selected_language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting here stops a choice left over from an earlier instance of this screen from
        // letting Next through.
        Selected_language="";
        // The fullscreen flag is set before setContentView so the first layout pass already has no
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_language);
        btnNext = (Button) findViewById(R.id.next);
        rg = (RadioGroup) findViewById(R.id.radio_group1);

        // This default handler is the only one that checks for a selection, and it stays in place
        // only until a fixed radio button is checked.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Selected_language.equals("")) {
                    Toast.makeText(Language.this, "Please Select a Language to Proceed", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(Language.this, NwLoginActivity.class));
                    finish();
                }
            }
        });

        // Checking English or Hindi replaces the Next handler, so Next then opens Login or
        // EmployerHomeActivity without the empty-selection check; any other id leaves the current
        // handler as it is.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.btnEnglish) {
                    btnNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Language.this, Login.class));
                            finish();
                        }
                    });
                } else if (checkedId == R.id.btnHindi) {
                    btnNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Language.this, EmployerHomeActivity.class));
                            finish();
                        }
                    });
                }
            }
        });


        // Runs after the views are wired, because addRadioButtons and set_recycler_data look up
        // views in this layout.
        languages();
    }

    // region; Show Progress Loader;//
    public void showloader(String title) {
        // Each call makes a new Dialog and overwrites the field, so hideloader dismisses only the
        // most recent one.
        dialog_progress = new Dialog(this);
        dialog_progress.setContentView(R.layout.dialog_progress);
        dialog_progress.show();
        // Not cancelable, so Back cannot close the loader; only hideloader removes it.
        dialog_progress.setCancelable(false);

        TextView tv = (TextView) dialog_progress.findViewById(R.id.tv_text);
        tv.setText(title);

    }

    /**
     * Dismisses the dialog 1500 ms later, not at once. showloader must have run first, or run() throws
     * a NullPointerException.
     */
    public void hideloader() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_progress.dismiss();
            }
        }, 1500);

    }
    // endregion Show Progress Loader;//


    public interface Service {
        @GET("languages")
        @Headers("Authkey:YOUR_AUTH_KEY")
        Call<ResponseBody> languages();
    }

    /**
     * Sends the request asynchronously; Retrofit on Android runs these callbacks on the main
     * thread, so they may update views. On success it expects
     * {"data":[{"ID","NAME","VALUE"},...]}, rebuilds the static lists, then draws them. Every path
     * ends in hideloader, either directly or through addRadioButtons.
     */
    public void languages() {
        showloader("Loading Please Wait..");

        // No converter is added, so the call returns a raw ResponseBody that is parsed by hand
        // with org.json.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service service_obj = retrofit.create(Service.class);

        Call<ResponseBody> call = service_obj.languages();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        // string() reads the whole body in one go and can only be called once per
                        // response.
                        String resp = response.body().string();
                        JSONObject resp_obj = new JSONObject(resp);
                        Log.i("Resp obj: ", "" + resp_obj);
                        JSONArray array = resp_obj.getJSONArray("data");

                        // Clearing first keeps the three lists aligned and free of duplicates when
                        // the data is loaded again.
                        languagesvalue_ArrayList.clear();
                        languagesname_ArrayList.clear();
                        languagesId_ArrayList.clear();


                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            LanguagesModel model = new LanguagesModel();
                            model.setID(object.getString("ID"));
                            model.setNAME(object.getString("NAME"));

                            // A missing ID, NAME or VALUE key throws JSONException and jumps to
                            // the catch below. For a "data" array of 2 entries, each list ends
                            // with size 2.
                            languagesId_ArrayList.add(""+object.getString("ID"));
                            languagesname_ArrayList.add(""+object.getString("NAME"));
                            languagesvalue_ArrayList.add(""+object.getString("VALUE"));


                            model.setVALUE(object.getString("VALUE"));
                            languagesModelArrayList.add(model);
                        }


                        // The order matters: the adapter reads the lists that were just filled,
                        // and addRadioButtons hides the loader, so it must run last.
                        set_recycler_data();
                        addRadioButtons(array.length());


                    } catch (Exception e) {
                        Log.i("Resp Exception: ", "" + e.getMessage());
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        hideloader();
                    }
                } else {
                    hideloader();
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    Toast.makeText(getApplicationContext(), "Error " + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                hideloader();

            }
        });

    }


    /**
     * The outer loop runs once and builds one vertical RadioGroup holding number buttons, labelled
     * in list order. For example, number 3 labels the buttons with names 0, 1 and 2. number must
     * not exceed the size of languagesname_ArrayList, or get(i-1) throws.
     */
    public void addRadioButtons(int number) {

        for (int row = 0; row < 1; row++) {
            RadioGroup ll = new RadioGroup(this);
            ll.setOrientation(RadioGroup.VERTICAL);




            for (int i = 1; i <= number; i++) {
                RadioButton rdbtn = new RadioButton(this);


                // The ids from generateViewId are unique in the view tree but are not list
                // positions, so the listener uses the button's position in its group.
                rdbtn.setId(View.generateViewId());
                rdbtn.setText(""+languagesname_ArrayList.get(i-1));

                // Each listener is bound to its own button, so a click can find that button's
                // position within its group.
                rdbtn.setOnClickListener(getOnClickDoSomething(rdbtn));

                ll.addView(rdbtn);
            }
            ((ViewGroup) findViewById(R.id.radio_group)).addView(ll);

        }
        hideloader();

    }
    /**
     * Saves the button's text as "LANGUAGE" and the value at the button's index within its
     * RadioGroup as "translate_key". For example, the third button has index 2, so it stores
     * languagesvalue_ArrayList.get(2). This lines up only because addRadioButtons adds the buttons
     * to a fresh group in list order. Selected_language is left unchanged, so these buttons do not
     * open the Next gate.
     */
    View.OnClickListener getOnClickDoSomething(final Button button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = true;
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                editor = sharedPreferences.edit();
                editor.putString("LANGUAGE", "" + button.getText().toString());

                Log.i("ArrayLists size: ",""+languagesvalue_ArrayList.size());
                Log.i("button.getId(): ",""+button.getId());
                Log.i("translate_key: ",""+languagesvalue_ArrayList.get(((ViewGroup) button.getParent()).indexOfChild(button)));

                editor.putString("translate_key", languagesvalue_ArrayList.get(((ViewGroup) button.getParent()).indexOfChild(button)));
                // commit writes synchronously, so both keys are saved before the click returns.
                editor.commit();

                Log.i("translate_key: ",""+languagesvalue_ArrayList.get(((ViewGroup) button.getParent()).indexOfChild(button)));

            }
        };
    }


    /**
     * Language_Adapter reads the static lists directly, so this must run after they are filled;
     * each call builds a new adapter.
     */
    void set_recycler_data() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_grid_price);
        languageAdapter = new Language_Adapter(getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(languageAdapter);
        languageAdapter.notifyDataSetChanged();
    }

}
