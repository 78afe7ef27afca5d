/*
 * Binds a profile's feed posts into RecyclerView rows and handles each row's actions through a web
 * API. The post data sits in parallel static lists on DriverSeeDriverProfileFrag, indexed by
 * adapter position, and getItemCount takes the row count from CONTENT. onBindViewHolder fills a
 * row and wires its buttons to likepost, dislikepost, deletepost, dialog_report,
 * dialog_translator, the comments screen and a share chooser. Each network method builds a
 * Retrofit client for the nested Service interface and handles the reply asynchronously. The
 * translator flow passes state through adapter fields between the dialog's spinners, its button
 * and the translation callback, so dialog_translator must run before translation,
 * translate_process or translate_done.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.comments.CommentsActivity;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * One adapter instance serves one list, but it also holds the state of the most recently opened
 * report or translator dialog. Opening a second dialog replaces the references that an earlier
 * dialog's pending callbacks will use.
 */
public class MyFeedsAdapter extends RecyclerView.Adapter<MyFeedsAdapter.MyViewHolder> {

    /**
     * These fields hold the last dialog built by dialog_report and by dialog_translator. When a
     * reply arrives, reportapost and translate_done dismiss whichever dialog the field points at
     * then.
     */
    Dialog dialog_report, dialog_translator;
    /**
     * These views belong to the translator dialog and are assigned in dialog_translator.
     * translate_process switches which of the two is visible, so it depends on that method having
     * run first.
     */
    LinearLayout ll_translate_to, ll_translating;
    /**
     * When the translate button is pressed, these labels show the source and target language
     * codes, for example "en" and "hi", not the language names.
     */
    TextView tv_from_lang, tv_to_lang;
    /**
     * The preferences object is fetched again on every bind. The click listeners read USER_ID from
     * it and fall back to an empty string when the key is missing.
     */
    SharedPreferences sharedPref;
    /**
     * These hold the target language code and display name from the target spinner.
     * dialog_translator resets them to "hi" and "Hindi" each time it opens.
     */
    String spinner1_value_target = "", spinner1_value_result;
    /**
     * These hold the codes from the source spinner and both start at "en". The source listener
     * always writes the same code to both fields.
     */
    String spinner_value_source = "en", spinner_value_target = "en";
    /**
     * This is the text passed to translation. It starts empty and is rewritten both by the source
     * spinner listener and by the translate button.
     */
    String inputtext = "";
    /**
     * The context is used for preferences, Picasso, dialogs, intents, toasts and the vibrator.
     * deletepost casts it to AppCompatActivity, and Dialog needs an activity window, so an
     * activity should be passed.
     */
    Context mContext;
    /**
     * The constructor only stores the context. Rows are read straight from
     * DriverSeeDriverProfileFrag's static lists, so no data is passed in.
     */
    public MyFeedsAdapter(Context context) {
        mContext = context;
    }


    /**
     * Each holder caches the views of one inflated item_feed row, so binding does not repeat the
     * findViewById lookups. Because it is an inner class, every holder keeps a reference to its
     * adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView comment;

        TextView tv_owner_name, tv_post_txt, tv_count_likes, tv_count_dislikes, tv_post_date;
        Button report, btn_remove;
        CircleImageView img_owner;
        ImageView img_post, like, dislike, img_translate, img_reset, share;
        LinearLayout ll_item;
        ShimmerFrameLayout shimmer_view_image_post;


        /**
         * Each lookup expects its id to be present in item_feed. A missing id leaves the field
         * null, and the first call on it in onBindViewHolder would throw.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            comment = itemView.findViewById(R.id.comment);

            tv_owner_name = itemView.findViewById(R.id.tv_owner_name);
            tv_post_txt = itemView.findViewById(R.id.tv_post_txt);
            tv_count_likes = itemView.findViewById(R.id.tv_count_likes);
            tv_count_dislikes = itemView.findViewById(R.id.tv_count_dislikes);
            tv_post_date = itemView.findViewById(R.id.tv_post_date);

            report = itemView.findViewById(R.id.report);
            btn_remove = itemView.findViewById(R.id.btn_remove);
            img_owner = itemView.findViewById(R.id.img_owner);

            img_post = itemView.findViewById(R.id.img_post);
            like = itemView.findViewById(R.id.like);
            dislike = itemView.findViewById(R.id.dislike);
            ll_item = itemView.findViewById(R.id.ll_item);
            img_translate = itemView.findViewById(R.id.img_translate);
            shimmer_view_image_post = itemView.findViewById(R.id.shimmer_view_image_post);
            img_reset = itemView.findViewById(R.id.img_reset);
            share = itemView.findViewById(R.id.share);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only to supply layout parameters and is not attached to, because
        // RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Every listener created here captures the final position argument. A click therefore indexes
     * the static lists with the position the row had when it was last bound.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // In this adapter the remove button is always shown and report is hidden. The report
        // listener set further down cannot be reached while the button stays GONE.
        holder.report.setVisibility(View.GONE);
        holder.btn_remove.setVisibility(View.VISIBLE);


        // These stay at zero if the timestamp fails to parse, and the row then reads "0 hours
        // ago".
        int day_diff = 0, hours_diff = 0, mins_diff =0;
        try {
            /////////////// Date conversion
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date strDate = simpleDateFormat.parse(DriverSeeDriverProfileFrag.DATE_UPDATED.get(position));
            Date currentDate = new Date();
            // The gap is split into whole days, leftover hours and leftover minutes. For example,
            // 1 day 5 h 30 min gives day_diff 1, hours_diff 29 - 24 = 5 and mins_diff 1770 - 1740
            // = 30.
            long diff = currentDate.getTime() - strDate.getTime();
            day_diff = (int) TimeUnit.MILLISECONDS.toDays(diff);
            hours_diff = (int) (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(day_diff));
            mins_diff = (int) (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Under one full day the label shows whole hours, so a post 40 minutes old reads "0 hours
        // ago". From one day on it shows only days, so the example above reads "1 days ago".
        if (day_diff == 0) {
            holder.tv_post_date.setText(hours_diff + " hours ago");
        } else {
            holder.tv_post_date.setText(day_diff + " days ago");
        }

        holder.btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post's ID at the bound position is sent for deletion. On a plain success
                // reply, deletepost reloads the profile fragment instead of removing just this
                // row.
                deletepost(DriverSeeDriverProfileFrag.ID.get(position));
            }
        });

        holder.tv_owner_name.setText(DriverSeeDriverProfileFrag.AUTHOR_NAME.get(position));
            // Real line separators in the stored text are removed first. Each two-character
            // backslash-n sequence then becomes a newline, so stored text with an escaped break
            // between two words shows on two lines.
            holder.tv_post_txt.setText(DriverSeeDriverProfileFrag.CONTENT.get(position).replaceAll(System.getProperty("line.separator"), "").replace("\\n","\n"));
            // A reused row shows its post untranslated, so translate is offered and reset is not.
            holder.img_translate.setVisibility(View.VISIBLE);
            holder.img_reset.setVisibility(View.GONE);

        /////*************************************************
        //Parse Counts
        holder.tv_count_likes.setText(DriverSeeDriverProfileFrag.COUNT_LIKE.get(position) + "");
        holder.tv_count_dislikes.setText(DriverSeeDriverProfileFrag.COUNT_DISLIKE.get(position) + "");



        // Concatenating with "" turns a null entry into the text "null". Only an empty string
        // takes the placeholder branch; "null" is handed to Picasso and ends in its error path.
        String img = DriverSeeDriverProfileFrag.IMAGE_PATH_400.get(position)+"";
        if (!img.equals("")) {
            // Picasso's error() swaps in the placeholder drawable. The callback then decides
            // whether the shimmer stays: success hides it and shows the image, while an error sets
            // the placeholder again and keeps the shimmer showing.
            Picasso.with(mContext).load(img).error(R.drawable.placeholder_banner).into(holder.img_post, new Callback() {
                @Override
                public void onSuccess() {
                    holder.shimmer_view_image_post.setVisibility(View.GONE);
                    holder.img_post.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    holder.img_post.setImageResource(R.drawable.placeholder_banner);
                    holder.shimmer_view_image_post.setVisibility(View.VISIBLE);

                }
            });
        } else {
            // When there is no image path, the post image is hidden and the shimmer is shown in
            // its place. The placeholder is still set so a reused row does not keep an earlier
            // image.
            holder.shimmer_view_image_post.setVisibility(View.VISIBLE);
            holder.img_post.setVisibility(View.GONE);
            holder.img_post.setImageResource(R.drawable.placeholder_banner);
        }



        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id is read from preferences at click time, and an empty id is still
                // sent. The holder is passed so that the reply can update this row's icons and
                // counts directly.
                likepost(position, holder, DriverSeeDriverProfileFrag.ID.get(position), sharedPref.getString("USER_ID",""));
            }
        });

        holder.dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This follows the same path as like, but the reply sets MY_DISLIKE and shows the
                // thumb_down icon.
                dislikepost(position, holder, DriverSeeDriverProfileFrag.ID.get(position), sharedPref.getString("USER_ID",""));
            }
        });

        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives both the holder and the bound position. reportapost uses the
                // holder only to change the dislike icon after a successful report.
                dialog_report(holder, position);
            }
        });

        holder.img_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This restores the untranslated post with the same cleanup as the bind above. It
                // swaps the icons back, so a second translation starts from the original text.
                holder.tv_post_txt.setText(DriverSeeDriverProfileFrag.CONTENT.get(position).replaceAll(System.getProperty("line.separator"), "").replace("\\n","\n"));
                holder.img_translate.setVisibility(View.VISIBLE);
                holder.img_reset.setVisibility(View.GONE);
            }
        });


        // As with the post image, a null entry becomes "null" here, and only an empty string hides
        // the avatar.
        String img_author = DriverSeeDriverProfileFrag.AUTHOR_IMAGE.get(position)+"";

        if (!img_author.equals("")) {
            Picasso.with(mContext).load(img_author).error(R.drawable.placeholder_profile).into(holder.img_owner, new Callback() {
                @Override
                public void onSuccess() {
                    // On success the avatar is made visible again. A reused row may have hidden it
                    // in the empty branch below.
                    holder.img_owner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    holder.img_owner.setImageResource(R.drawable.placeholder_profile);

                }
            });
        } else {
            // With no author image, the avatar is hidden and given the profile placeholder.
            holder.img_owner.setVisibility(View.GONE);
            holder.img_owner.setImageResource(R.drawable.placeholder_profile);
        }

        holder.img_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives this holder, so a finished translation is written into this
                // row's text view.
                dialog_translator(holder);
            }
        });

        //comments
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentsActivity.class);
                // The post ID is passed as a string extra under the key feed_id for the comments
                // screen.
                intent.putExtra("feed_id", DriverSeeDriverProfileFrag.ID.get(position)+"");
                // The flag is needed because starting an activity from a context that is not an
                // activity throws without it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });


        // Only MY_LIKE decides the icons here. The dislike icon is set to ic_dislike in both
        // branches, so the thumb_down set by dislikepost shows only until the row is bound again.
        if (DriverSeeDriverProfileFrag.MY_LIKE.get(position).equals("1")) {
            holder.like.setImageResource(R.drawable.ic_liked);
            holder.dislike.setImageResource(R.drawable.ic_dislike);
        } else {
            holder.like.setImageResource(R.drawable.ic_like);
            holder.dislike.setImageResource(R.drawable.ic_dislike);
        }

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The share sends a fixed plain-text invitation with the app's store link, not
                    // the post's content. Any exception thrown while the chooser starts is
                    // ignored.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Share DX");

                    String sAux = "Hey, Checkout *Drivers Xchange*, an Amazing Drivers Network app, to explore Jobs, your friends, stories & much more. Check it out here: \n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.renrenix.xchange.driversxchange" + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    mContext.startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {

                }
            }
        });


    }


    /**
     * This is the Retrofit interface for both hosts; the Retrofit instance that creates it
     * supplies the host. The four post calls are used with Utils.base_url and the two translate
     * calls with Utils.translate_url. Every call returns a raw ResponseBody because no converter
     * is added, so callers parse the JSON themselves.
     */
    public interface Service {
        /**
         * The post id is put into the URL path in place of {id}. The request is a GET with an
         * Authkey header.
         */
        @GET("deletepost/{id}")
        @Headers("Authkey:YOUR_AUTH_KEY")
        Call<ResponseBody> deletepost(
                @Path("id") String id
        );

        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("reportapost")
        Call<ResponseBody> reportapost(
                @Field("post_id") String post_id,
                @Field("user_id") String user_id,
                @Field("reason") String reason,
                @Field("comment") String comment
        );

        /**
         * feed_id and user_id are sent as form fields. The reply is expected to carry total_likes
         * and total_dislikes.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("dislikepost")
        Call<ResponseBody> dislikepost(
                @Field("feed_id") String feed_id,
                @Field("user_id") String user_id
        );

        /**
         * This has the same shape as dislikepost but sends to the likepost path.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("likepost")
        Call<ResponseBody> likepost(
                @Field("feed_id") String feed_id,
                @Field("user_id") String user_id
        );

        /**
         * Both translate methods send the same three query parameters to the same path.
         * translation calls get_categories.
         */
        @GET("translate")
        @Headers("X-RapidAPI-Key: YOUR_RAPIDAPI_KEY")
        Call<ResponseBody> get_categories(
                @Query("source") String source,
                @Query("target") String target,
                @Query("input") String input
        );

        @GET("translate")
        @Headers("X-RapidAPI-Key: YOUR_RAPIDAPI_KEY")
        Call<ResponseBody> get_source_lang(
                @Query("source") String source,
                @Query("target") String target,
                @Query("input") String input
        );
    }

    /**
     * A new dialog is built on each call and stored in dialog_report, so reportapost can close it
     * once a reply parses.
     */
    public void dialog_report(final MyViewHolder holder, int position){
        dialog_report = new Dialog(mContext);
        dialog_report.setContentView(R.layout.dialogue_report);
        dialog_report.show();

        final Spinner spinner1 = dialog_report.findViewById(R.id.spinner1);

        final EditText et_reason_reporting = dialog_report.findViewById(R.id.et_reason_reporting);
        Button btn_submit = dialog_report.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment only sets an error on the field. The dialog stays open and
                // nothing is sent.
                if(et_reason_reporting.getText().toString().equals("")) {
                    et_reason_reporting.setError("Enter a Reason");
                }else{
                    // position is the index the row had at bind time. The spinner's current item
                    // is turned into text with "" and sent as the reason.
                    reportapost(holder, DriverSeeDriverProfileFrag.ID.get(position), sharedPref.getString("USER_ID",""), spinner1.getSelectedItem()+"", et_reason_reporting.getText().toString());
                }
            }
        });
    }

    /**
     * This builds a fresh translator dialog for one row and wires its two spinners and its button.
     * The spinner listeners write adapter fields that the button reads later, so nothing is sent
     * until the button is pressed.
     */
    public void dialog_translator(final MyViewHolder holder){
        // The row's post, which the source spinner's listener below reads from CONTENT.
        final int i = holder.getAdapterPosition();
        // Every call replaces dialog_translator, so translate_done closes the newest translator
        // dialog even if an older request finishes first.
        dialog_translator = new Dialog(mContext);
        dialog_translator.setContentView(R.layout.dialog_translator);
        dialog_translator.show();

        ll_translate_to = dialog_translator.findViewById(R.id.ll_translate_to);
        ll_translating = dialog_translator.findViewById(R.id.ll_translating);

        final Spinner spinner = dialog_translator.findViewById(R.id.spinner);
        final Spinner spinner1 = dialog_translator.findViewById(R.id.spinner1);

        tv_from_lang = dialog_translator.findViewById(R.id.tv_from_lang);
        tv_to_lang = dialog_translator.findViewById(R.id.tv_to_lang);

        Button btn_translate = dialog_translator.findViewById(R.id.btn_translate);

        // English is the first entry and the default selection, so the source stays "en" unless
        // another language is chosen.
        String[] source_languages = { "English", "Arabic", "Bengali","Bulgarian","Chinese","Croation","Czech","Danish","Estonian","Finnish","French","German","Greek","Hebrew","Hindi","Hungarian","Icelandic","Indonesian","Italian","Japanese","Korean","Latvian","Pashto","Polish","Portuguese","Romanian","Russian","Slovak","Slovenian","Spanish","Swedish","Thai","turkish","Ukrainian","Urdu","Vietnamese" };
        ArrayAdapter<String> source_adapter = new ArrayAdapter<>
                (mContext, android.R.layout.simple_spinner_dropdown_item, source_languages);
        spinner.setAdapter(source_adapter);


        // Index 0 is a prompt that has no matching branch in the target listener, so choosing it
        // leaves the previous target in place.
        String[] target_languages = { "Select Language", "Arabic", "Bengali","Bulgarian","Chinese","Croation","Czech","Danish","English","Estonian","Finnish","French","German","Greek","Hebrew","Hindi","Hungarian","Icelandic","Indonesian","Italian","Japanese","Korean","Latvian","Pashto","Polish","Portuguese","Romanian","Russian","Slovak","Slovenian","Spanish","Swedish","Thai","turkish","Ukrainian","Urdu","Vietnamese" };
        ArrayAdapter<String> target_adapter = new ArrayAdapter<>
                (mContext, android.R.layout.simple_spinner_dropdown_item, target_languages);
        spinner1.setAdapter(target_adapter);

        // The language code from this spinner is stored in both spinner_value_source and
        // spinner_value_target. translation() is passed spinner_value_target as its source
        // language. The labels must match source_languages exactly for a code to be set; otherwise
        // the previous code, initially "en", is kept.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int item, long l) {
                // The item's text is compared, not its position, so the order of source_languages
                // does not affect which code is chosen.
                String text = adapterView.getSelectedItem().toString();

                // For example, choosing "French" stores "fr" in both code fields and reloads
                // inputtext with the row's raw post. A label with no branch changes none of the
                // three fields.
                if (text.equals("Arabic")) {
                    spinner_value_target = "ar";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "ar";
                }else if (text.equals("Bengali")) {
                    spinner_value_target = "bn";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "bn";
                }else if (text.equals("Bulgarian")) {
                    spinner_value_target = "bg";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "bg";
                }else if (text.equals("Chinese")) {
                    spinner_value_target = "zh";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "zh";
                }else if (text.equals("Croation")) {
                    spinner_value_target = "hr";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "hr";
                }else if (text.equals("Czech")) {
                    spinner_value_target = "cs";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "cs";
                }else if (text.equals("Danish")) {
                    spinner_value_target = "da";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "da";
                }else if (text.equals("English")) {
                    spinner_value_target = "en";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "en";
                }else if (text.equals("Estonian")) {
                    spinner_value_target = "et";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "et";
                }else if (text.equals("Finnish")) {
                    spinner_value_target = "fi";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "fi";
                }else if (text.equals("French")) {
                    spinner_value_target = "fr";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "fr";
                }else if (text.equals("German")) {
                    spinner_value_target = "de";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "de";
                }else if (text.equals("Greek")) {
                    spinner_value_target = "el";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "el";
                }else if (text.equals("Hebrew")) {
                    spinner_value_target = "he";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "he";
                }else if (text.equals("Hindi")) {
                    spinner_value_target = "hi";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "hi";
                }else if (text.equals("Hungarian")) {
                    spinner_value_target = "hu";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "hu";
                }else if (text.equals("Icelandic")) {
                    spinner_value_target = "is";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "is";
                }else if (text.equals("Indonesian")) {
                    spinner_value_target = "id";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "id";
                }else if (text.equals("Italian")) {
                    spinner_value_target = "it";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "it";
                }else if (text.equals("Japanese")) {
                    spinner_value_target = "ja";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "ja";
                }else if (text.equals("Korean")) {
                    spinner_value_target = "ko";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "ko";
                }else if (text.equals("Latvian")) {
                    spinner_value_target = "lv";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "lv";
                }else if (text.equals("Pashto")) {
                    spinner_value_target = "ps";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "ps";
                }else if (text.equals("Persian")) {
                    spinner_value_target = "fa";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "fa";
                }else if (text.equals("Polish")) {
                    spinner_value_target = "pl";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "pl";
                }else if (text.equals("Portuguese")) {
                    spinner_value_target = "pt";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "pt";
                }else if (text.equals("Romanian")) {
                    spinner_value_target = "ro";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "ro";
                }else if (text.equals("Russian")) {
                    spinner_value_target = "ru";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "ru";
                }else if (text.equals("Slovak")) {
                    spinner_value_target = "sk";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "sk";
                }else if (text.equals("Slovenian")) {
                    spinner_value_target = "sl";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "sl";
                }else if (text.equals("Spanish")) {
                    spinner_value_target = "es";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "es";
                }else if (text.equals("Swedish")) {
                    spinner_value_target = "sv";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "sv";
                }else if (text.equals("Thai")) {
                    spinner_value_target = "th";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "th";
                }else if (text.equals("turkish")) {
                    spinner_value_target = "tr";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "tr";
                }else if (text.equals("Ukrainian")) {
                    spinner_value_target = "uk";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "uk";
                }else if (text.equals("Urdu")) {
                    spinner_value_target = "ur";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "ur";
                }else if (text.equals("Vietnamese")) {
                    spinner_value_target = "vi";
                    inputtext = DriverSeeDriverProfileFrag.CONTENT.get(i);
                    spinner_value_source = "vi";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The labels in target_languages must equal these strings exactly, including "Croation" and
        // lowercase "turkish". A label with no matching branch, such as "Select Language", leaves
        // the previous target and name unchanged.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = adapterView.getSelectedItem().toString();

                // For example, "Spanish" sets the code "es" and the name "Spanish". Only the code
                // is sent to translation and shown in tv_to_lang.
                if (text.equals("Arabic")) {
                    spinner1_value_target = "ar";
                    spinner1_value_result = "Arabic";
                }else if (text.equals("Bengali")) {
                    spinner1_value_target = "bn";
                    spinner1_value_result = "Bengali";
                }else if (text.equals("Bulgarian")) {
                    spinner1_value_target = "bg";
                    spinner1_value_result = "Bulgarian";
                }else if (text.equals("Chinese")) {
                    spinner1_value_target = "zh";
                    spinner1_value_result = "Chinese";
                }else if (text.equals("Croation")) {
                    spinner1_value_target = "hr";
                    spinner1_value_result = "Croation";
                }else if (text.equals("Czech")) {
                    spinner1_value_target = "cs";
                    spinner1_value_result = "Czech";
                }else if (text.equals("Danish")) {
                    spinner1_value_target = "da";
                    spinner1_value_result = "Danish";
                }else if (text.equals("English")) {
                    spinner1_value_target = "en";
                    spinner1_value_result = "English";
                }else if (text.equals("Estonian")) {
                    spinner1_value_target = "et";
                    spinner1_value_result = "Estonian";
                }else if (text.equals("Finnish")) {
                    spinner1_value_target = "fi";
                    spinner1_value_result = "Finnish";
                }else if (text.equals("French")) {
                    spinner1_value_target = "fr";
                    spinner1_value_result = "French";
                }else if (text.equals("German")) {
                    spinner1_value_target = "de";
                    spinner1_value_result = "German";
                }else if (text.equals("Greek")) {
                    spinner1_value_target = "el";
                    spinner1_value_result = "Greek";
                }else if (text.equals("Hebrew")) {
                    spinner1_value_target = "he";
                    spinner1_value_result = "Hebrew";
                }else if (text.equals("Hindi")) {
                    spinner1_value_target = "hi";
                    spinner1_value_result = "Hindi";
                }else if (text.equals("Hungarian")) {
                    spinner1_value_target = "hu";
                    spinner1_value_result = "Hungarian";
                }else if (text.equals("Icelandic")) {
                    spinner1_value_target = "is";
                    spinner1_value_result = "Icelandic";
                }else if (text.equals("Indonesian")) {
                    spinner1_value_target = "id";
                    spinner1_value_result = "Indonesian";
                }else if (text.equals("Italian")) {
                    spinner1_value_target = "it";
                    spinner1_value_result = "Italian";
                }else if (text.equals("Japanese")) {
                    spinner1_value_target = "ja";
                    spinner1_value_result = "Japanese";
                }else if (text.equals("Korean")) {
                    spinner1_value_target = "ko";
                    spinner1_value_result = "Korean";
                }else if (text.equals("Latvian")) {
                    spinner1_value_target = "lv";
                    spinner1_value_result = "Latvian";
                }else if (text.equals("Pashto")) {
                    spinner1_value_target = "ps";
                    spinner1_value_result = "Pashto";
                }else if (text.equals("Persian")) {
                    spinner1_value_target = "fa";
                    spinner1_value_result = "Persian";
                }else if (text.equals("Polish")) {
                    spinner1_value_target = "pl";
                    spinner1_value_result = "Polish";
                }else if (text.equals("Portuguese")) {
                    spinner1_value_target = "pt";
                    spinner1_value_result = "Portuguese";
                }else if (text.equals("Romanian")) {
                    spinner1_value_target = "ro";
                    spinner1_value_result = "Romanian";
                }else if (text.equals("Russian")) {
                    spinner1_value_target = "ru";
                    spinner1_value_result = "Russian";
                }else if (text.equals("Slovak")) {
                    spinner1_value_target = "sk";
                    spinner1_value_result = "Slovak";
                }else if (text.equals("Slovenian")) {
                    spinner1_value_target = "sl";
                    spinner1_value_result = "Slovenian";
                }else if (text.equals("Spanish")) {
                    spinner1_value_target = "es";
                    spinner1_value_result = "Spanish";
                }else if (text.equals("Swedish")) {
                    spinner1_value_target = "sv";
                    spinner1_value_result = "Swedish";
                }else if (text.equals("Thai")) {
                    spinner1_value_target = "th";
                    spinner1_value_result = "Thai";
                }else if (text.equals("turkish")) {
                    spinner1_value_target = "tr";
                    spinner1_value_result = "turkish";
                }else if (text.equals("Ukrainian")) {
                    spinner1_value_target = "uk";
                    spinner1_value_result = "Ukrainian";
                }else if (text.equals("Urdu")) {
                    spinner1_value_target = "ur";
                    spinner1_value_result = "Urdu";
                }else if (text.equals("Vietnamese")) {
                    spinner1_value_target = "vi";
                    spinner1_value_result = "Vietnamese";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Index 15 of target_languages is "Hindi" because "Select Language" sits at index 0. The
        // two assignments below set the fields to match, so a translation started before the
        // listener fires still targets "hi". Any change to the list order must update the index
        // and both fields together.
        spinner1.setSelection(15);
        spinner1_value_target = "hi";
        spinner1_value_result = "Hindi";

        btn_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The code fields are concatenated with "", so a null code would show as the text
                // "null".
                tv_from_lang.setText(spinner_value_target+"");
                tv_to_lang.setText(spinner1_value_target+"");

                // Because the view is read here, a second translation without reset starts from
                // already translated text. The source code still comes from the source spinner.
                inputtext = holder.tv_post_txt.getText().toString();

                // The source argument is spinner_value_target, filled by the source spinner, and
                // the target is spinner1_value_target, filled by the target spinner.
                translation(holder, spinner_value_target, spinner1_value_target, inputtext);
            }
        });
    }


    //translator
    public void translate_process() {
        // This hides the language pickers and shows the progress view. It uses views assigned in
        // dialog_translator, so that dialog must have been opened first.
        ll_translate_to.setVisibility(View.GONE);
        ll_translating.setVisibility(View.VISIBLE);
    }

    public void translate_done() {
        // A Handler created with no arguments uses the calling thread's looper. With zero delay,
        // the dismissal runs as soon as the current callback returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_translator.dismiss();
            }
        }, 0);
    }

    /**
     * This logs its arguments, switches the dialog to its progress view and queues a GET to the
     * translate endpoint. On Android, Retrofit delivers callbacks on the main thread, which is why
     * they can change views directly.
     */
    public void translation(MyViewHolder holder, String source, String target, String inputtext) {
        Log.i("translation source",""+source);
        Log.i("translation target",""+target);
        Log.i("translation inputtext",""+inputtext);
        translate_process();
        // A new Retrofit instance is built for every call. Without a converter the reply body
        // arrives unparsed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.translate_url)
                .build();
        Service retrofitAPI = retrofit.create(Service.class);
        Call<ResponseBody> call = retrofitAPI.get_categories(source, target, inputtext);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The dialog is closed before the body is parsed, so a parsing failure is
                    // reported only by the toast in the catch.
                    translate_done();

                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp Success",""+jsonObject);
                        /////convert json to output
                        JSONArray jsonArray = jsonObject.getJSONArray("outputs");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        String output_translated = jsonObject1.getString("output");
                        // On success the row shows the translated text and offers reset instead of
                        // translate.
                        holder.tv_post_txt.setText(""+output_translated);
                        holder.img_translate.setVisibility(View.GONE);
                        holder.img_reset.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Error while Translating.." + e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.i("Resp Excep", "" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx status also closes the dialog and asks the user to try another
                    // language pair.
                    Log.i("Resp unsuccess", ""+response.message());
                    translate_done();
                    Toast.makeText(mContext, "Error while Translating. \n Please Try another selection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure closes the dialog the same way and adds the throwable's
                // message to the toast.
                Log.i("Resp onFailure", ""+t.getMessage());
                translate_done();
                Toast.makeText(mContext, "Error while Translating..." + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows CONTENT, so every other static list read in onBindViewHolder needs
        // at least as many entries, or binding throws IndexOutOfBoundsException.
        return DriverSeeDriverProfileFrag.CONTENT.size();
    }


    public void deletepost(String feed_id) {
            // This sends the delete for one post id. Only a reply with no error or warning key
            // reloads the profile screen.
            Log.i("post_id ", "" + feed_id);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.base_url)
                    .build();
            Service retrofitAPI = retrofit.create(Service.class);
        Call<ResponseBody> call = retrofitAPI.deletepost(feed_id);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ", "" + jsonObject);
                        // A reply with an error or warning key vibrates for 500 ms and shows its
                        // message field. Any other parsed reply counts as a completed delete.
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            String error_message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + error_message, Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String success_message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + success_message, Toast.LENGTH_SHORT).show();
                        } else {
                            // The cast throws ClassCastException if mContext is not an
                            // AppCompatActivity. The catch below logs it, and no fragment is
                            // replaced.
                            AppCompatActivity main = (AppCompatActivity) mContext;
                            DriverSeeDriverProfileFrag myFragment = new DriverSeeDriverProfileFrag();
                            // A new profile fragment replaces whatever is in container_main. The
                            // transaction goes on the back stack, so Back returns to the previous
                            // screen.
                            main.getSupportFragmentManager().beginTransaction().replace(R.id.container_main, myFragment).addToBackStack(null).commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                    }
                } else {
                    // For an HTTP error status, both branches only log the code, and the user sees
                    // nothing.
                    if (response.code() == 401) {
                        Log.i("Resp Exc 404: ", "" + response.code());
                    } else {
                        Log.i("Resp Exc: ", "" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }


    public void vibrate_alert(int milliseconds) {
        // This vibrates for the given number of milliseconds; every error or warning reply in this
        // adapter passes 500. Vibrating requires the VIBRATE permission.
        Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(milliseconds);
    }

    public void reportapost(final MyViewHolder holder, String post_id, String user_id, String share_reason, String comment) {
            // This posts a report for one post and user. It closes the report dialog once the body
            // parses, before checking for error or warning.
            Log.i("feed_id ", "" + post_id);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.base_url)
                    .build();
            Service retrofitAPI = retrofit.create(Service.class);
            Call<ResponseBody> call = retrofitAPI.reportapost(post_id, user_id, share_reason, comment);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.i("Resp success: ", "" + jsonObject);
                        // The dialog closes on any parsed reply, including error and warning
                        // replies. An unparsable body leaves the dialog open.
                        dialog_report.dismiss();
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            // Error replies here read error_message, while the other calls in this
                            // adapter read message.
                            String error_message = jsonObject.getString("error_message");
                            Toast.makeText(mContext, "" + error_message, Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String success_message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + success_message, Toast.LENGTH_SHORT).show();
                        } else {
                            // A plain success reply only changes this row's dislike icon.
                            holder.dislike.setImageResource(R.drawable.thumb_down);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                    }
                } else {
                    if (response.code() == 401) {
                        Log.i("Resp Exc 404: ", "" + response.code());
                    } else {
                        Log.i("Resp Exc: ", "" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }

    public void dislikepost(final int position, final MyViewHolder holder, String feed_id, String user_id) {
            // This sends a dislike. On plain success it records the choice in the static lists, so
            // later binds of this index see it, and then updates the row from the totals in the
            // reply.
            Log.i("feed_id ", "" + feed_id);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.base_url)
                    .build();
            Service retrofitAPI = retrofit.create(Service.class);
            Call<ResponseBody> call = retrofitAPI.dislikepost(feed_id, user_id);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);

                        Log.i("Resp success: ", "" + jsonObject);
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            String error_message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + error_message, Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String success_message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + success_message, Toast.LENGTH_SHORT).show();
                        } else {

                            ///Replace the value Array list
                            DriverSeeDriverProfileFrag.MY_LIKE.set(position, "0");
                            // The flags and icons change before the totals are read. A reply
                            // missing total_likes or total_dislikes therefore throws after the
                            // flags change, and the old counts stay on screen.
                            DriverSeeDriverProfileFrag.MY_DISLIKE.set(position, "1");

                            holder.like.setImageResource(R.drawable.ic_like);
                            holder.dislike.setImageResource(R.drawable.thumb_down);
                            // The totals come from the reply, not from counting locally. For
                            // example, a reply with total_likes 4 and total_dislikes 2 shows 4 and
                            // 2.
                            holder.tv_count_likes.setText(jsonObject.getString("total_likes")+"");
                            holder.tv_count_dislikes.setText(jsonObject.getString("total_dislikes")+"");
                            MyFeedsAdapter feedsAdapter = new MyFeedsAdapter(mContext);
                            feedsAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                    }
                } else {
                    if (response.code() == 401) {
                        Log.i("Resp Exc 404: ", "" + response.code());
                    } else {
                        Log.i("Resp Exc: ", "" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }

    public void likepost(final int position, final MyViewHolder holder, String feed_id, String user_id) {
            // This sends a like and mirrors dislikepost's reply handling. It sets the like flag on
            // and the dislike flag off for this index.
            Log.i("feed_id ", "" + feed_id);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.base_url)
                    .build();
            Service retrofitAPI = retrofit.create(Service.class);
            Call<ResponseBody> call = retrofitAPI.likepost(feed_id, user_id);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String resp = response.body().string();
                        JSONObject jsonObject = new JSONObject(resp);

                        Log.i("Resp success: ", "" + jsonObject);
                        if (jsonObject.has("error")) {
                            vibrate_alert(500);
                            String error_message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + error_message, Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("warning")) {
                            vibrate_alert(500);
                            String success_message = jsonObject.getString("message");
                            Toast.makeText(mContext, "" + success_message, Toast.LENGTH_SHORT).show();
                        } else {

                            ///Replace the value Array list
                            DriverSeeDriverProfileFrag.MY_LIKE.set(position, "1");
                            // For example, liking the post at index 2 sets MY_LIKE to "1" and
                            // MY_DISLIKE to "0" at index 2, so the next bind of that row shows
                            // ic_liked.
                            DriverSeeDriverProfileFrag.MY_DISLIKE.set(position, "0");

                            MyFeedsAdapter feedsAdapter = new MyFeedsAdapter(mContext);
                            feedsAdapter.notifyDataSetChanged();

                            holder.like.setImageResource(R.drawable.ic_liked);
                            holder.dislike.setImageResource(R.drawable.ic_dislike);
                            // If either total key is missing here, the flags and icons are already
                            // updated, and the catch only logs the error.
                            holder.tv_count_likes.setText(jsonObject.getString("total_likes")+"");
                            holder.tv_count_dislikes.setText(jsonObject.getString("total_dislikes")+"");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());
                    }
                } else {
                    if (response.code() == 401) {
                        // As in the other calls, an HTTP error status is only logged, whatever the
                        // code.
                        Log.i("Resp Exc 404: ", "" + response.code());
                    } else {
                        Log.i("Resp Exc: ", "" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged. The icons and counts stay as they were before
                // the tap.
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }
}
