/*
 * Lets a driver write a text post and publish it. The publish tap checks the text, then addpost
 * sends it with the USER_ID from the default shared preferences through the nested Service. While
 * the request runs, a non-cancelable progress dialog covers the screen and the publish button is
 * disabled. Every reply path dismisses the dialog, and every path except a clean reply enables the
 * button again. A clean reply finishes the activity, so control returns to the screen that started
 * it.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
 * Compose screen for a new feed post. Publish sends the text with the stored USER_ID to addpost
 * and closes the screen once the server has accepted it.
 */
public class DriverAddPost extends AppCompatActivity {

    EditText et_post_content;
    Button btn_publish;
    ImageView img_back_addpost;
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_add_post);

        et_post_content = (EditText) findViewById(R.id.et_post_content);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        img_back_addpost = (ImageView) findViewById(R.id.img_back_addpost);

        // This is the same preferences store the other screens read USER_ID from; an absent key
        // gives "", which addpost sends as it is.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        img_back_addpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = et_post_content.getText().toString();
                // A post of only spaces or line breaks counts as empty.
                if (content.trim().isEmpty()) {
                    Toast.makeText(DriverAddPost.this, "Please write something to post", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The untrimmed text is sent, so leading or trailing spaces and line breaks the
                // user typed stay in the post.
                addpost(sharedPref.getString("USER_ID", ""), content);
            }
        });
    }

    /**
     * The button stays disabled while the request runs, so one tap sends one post. An error or
     * warning reply keeps the screen open with the text, so the user can try again.
     */
    public void addpost(String user_id, String content) {
        Log.i("addpost user_id: ", "" + user_id);
        btn_publish.setEnabled(false);
        final ProgressDialog pd = new ProgressDialog(DriverAddPost.this);
        pd.setMessage("Please Wait..");
        // The dialog is not cancelable, so Back cannot dismiss it while the request runs; only the
        // callbacks below do.
        pd.setCancelable(false);
        pd.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.addpost(user_id, content);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first on every response, whether the body then parses or not.
                pd.dismiss();
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        JSONObject respObject = new JSONObject(resp);
                        Log.i("Resp obj: ", "" + respObject);
                        // Either key marks the reply as refused. Both show the reply's message, or
                        // an empty toast when it has none, since optString returns "" for a
                        // missing key.
                        if (respObject.has("error") || respObject.has("warning")) {
                            btn_publish.setEnabled(true);
                            Toast.makeText(DriverAddPost.this, "" + respObject.optString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            // isNull is true for a missing key as well as a JSON null, so a reply
                            // without a message closes the screen with no toast.
                            if (!respObject.isNull("message")) {
                                Toast.makeText(DriverAddPost.this, "" + respObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exception:", "" + e.getMessage());
                        btn_publish.setEnabled(true);
                        // Reached when the body is not JSON object text, for example plain text or
                        // an HTML page; the exception's own message is shown.
                        Toast.makeText(DriverAddPost.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.i("Resp Un-Success Code: ", "" + response.code());
                    btn_publish.setEnabled(true);
                    // Shows the HTTP response summary rather than the body, so a server error page
                    // is not displayed.
                    Toast.makeText(DriverAddPost.this, "Error " + response.toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on a network or I/O failure with no HTTP reply; the dialog and button
                // are reset as in the error paths.
                Log.i("Resp onFailure: ", "" + t.getMessage());
                pd.dismiss();
                btn_publish.setEnabled(true);
                Toast.makeText(DriverAddPost.this, "Failure " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("addpost")
        Call<ResponseBody> addpost(@Field("user_id") String user_id, @Field("content") String content);
    }
}
