/*
 * Fills each RecyclerView row of a post feed and handles that row's actions: like, dislike,
 * report, share, open comments, and translate the post text on demand. Each row reads its data by
 * position from static parallel lists imported from Driver_Explore_Add_Posts, and CONTENT sets the
 * item count, so every one of those lists must have an entry for each post index. A click starts a
 * Retrofit call built for that request, and its callback updates the tapped holder's views; like
 * and dislike also write the new state back into MY_LIKE and MY_DISLIKE. The translate and report
 * dialogs keep their views and chosen languages in adapter fields, so translate_process and
 * translate_done act on whichever translator dialog was opened last. The stored "translate_key"
 * preference picks the localized report label and the default target language.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.VideoviewActivity;
import com.renrenix.xchange.driversxchange.DriverSection.main.driver.comments.CommentsActivity;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLConnection;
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
import retrofit2.http.Query;

import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.AUTHOR_IMAGE;
import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.AUTHOR_NAME;
import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.CONTENT;
import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.COUNT_COMMENTS;
import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.COUNT_DISLIKE;
import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.COUNT_LIKE;
import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.DATE_UPDATED;
import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.ID;
import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.IMAGE_PATH_400;
import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.MY_DISLIKE;
import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.MY_LIKE;
import static com.renrenix.xchange.driversxchange.DriverSection.main.driver.home_ExplorePosts.Driver_Explore_Add_Posts.VIDEO_PATH;

public class GetFeedsAdapter extends RecyclerView.Adapter<GetFeedsAdapter.MyViewHolder> {

    /**
     * Used for Picasso loads, string resources, preferences, dialogs, toasts, starting activities
     * and the vibrator service. Row inflation uses the parent's context instead.
     */
    Context mContext;

    /**
     * Target language code from the translator dialog's second spinner. It starts empty and lives
     * on the adapter, so it keeps whatever an earlier dialog left when the preference matches none
     * of the four presets and the user picks nothing.
     */
    String spinner1_value_target = "";
    String spinner_value_source = "en";
    /**
     * Despite its name, this holds the post's source language code. The first spinner sets it, and
     * the translate button sends it as the "source" parameter. It defaults to English.
     */
    String spinner_value_target = "en";
    /**
     * The source spinner fills this from CONTENT, but the translate button overwrites it with the
     * row's displayed text just before sending.
     */
    String inputtext = "";
    /**
     * Reassigned on every bind and then read by the click handlers and dialogs. Those handlers
     * only exist after a bind has run, so the field is set by the time they fire.
     */
    SharedPreferences sharedPref;
    /**
     * The display name of the chosen target language, kept in step with spinner1_value_target by
     * the target spinner and the preference presets.
     */
    String spinner1_value_result;
    /**
     * These views belong to the most recently opened translator dialog and are replaced each time
     * the dialog opens. translate_process switches them from the picker to the progress view.
     */
    LinearLayout ll_translate_to, ll_translating;
    TextView tv_from_lang, tv_to_lang;
    /**
     * Each tap replaces these references. The report callback dismisses whatever dialog_report
     * points to when the response arrives, and translate_done dismisses the current
     * dialog_translator.
     */
    Dialog dialog_report, dialog_translator;

    /**
     * Judges only by the file name's extension and reads no content. For example, "photo.jpg" maps
     * to "image/jpeg" and returns true, while a name with no known extension yields null and
     * returns false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * Uses the same extension-based guess as isImageFile. It is true only when the guessed type
     * starts with "video", and a null guess returns false.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Only the context is stored. Post data is never copied into the adapter; every bind reads it
     * from the static lists.
     */
    public GetFeedsAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the root its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Rows are recycled, so every bind sets each visibility and image explicitly. A value left
        // unset would carry over from the post this holder showed before.
        holder.report.setVisibility(View.VISIBLE);
        holder.btn_remove.setVisibility(View.GONE);

        // The stored language picks the report label (english when none is stored). Values other
        // than these four keep the text from the layout.
        String key = sharedPref.getString("translate_key", "english");
        if (key.equals("english")) {
            holder.report.setText(mContext.getResources().getText(R.string.report));
        } else if (key.equals("hindi")) {

            holder.report.setText(mContext.getResources().getText(R.string.report_hindi));

        } else if (key.equals("bengali")) {

            holder.report.setText(mContext.getResources().getText(R.string.report_bengali));

        }
        // This is a separate if, not an else-if. "urdu" cannot match the three earlier keys, so
        // the result is the same.
        if (key.equals("urdu")) {

            holder.report.setText(mContext.getResources().getText(R.string.report_urdu));

        }
        // The pattern must match the stored timestamp exactly, and parsing uses the device's
        // default time zone. If parsing fails, days, hours and min all stay 0 and the row reads "0
        // min ago".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int days = 0;
        int hours = 0;
        int min = 0;

        try {

            Date strDate = null;
            strDate = simpleDateFormat.parse(DATE_UPDATED.get(position));
            long startTime = strDate.getTime();
            long endTime = new Date().getTime();

            long difference = endTime - startTime;
            // Worked example: a difference of 26 h 15 min gives toDays 1, hours 26 − 24 = 2, and
            // min 1575 − 26·60 = 15. Because days is 1, the row shows "1 days ago".
            days = (int) TimeUnit.MILLISECONDS.toDays(difference);
            hours = (int) (TimeUnit.MILLISECONDS.toHours(difference) - TimeUnit.DAYS.toHours(days));
            // Subtracting whole hours rather than whole days keeps min as the remainder within the
            // current hour. For 2 h 5 min the result is 5.
            min = (int) (TimeUnit.MILLISECONDS.toMinutes(difference) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(difference)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the largest nonzero unit is shown. For example, 0 days and 0 hours with 45 minutes
        // gives "45 min ago", and 0 days with 2 hours gives "2 hours ago".
        if (days == 0) {
            if (hours == 0) {
                holder.tv_post_date.setText(min + " min ago");
            } else {
                holder.tv_post_date.setText(hours + " hours ago");
            }

        } else {
            holder.tv_post_date.setText(days + " days ago");
        }

        holder.tv_owner_name.setText(AUTHOR_NAME.get(position));

        // replaceAll treats the separator as a regex and removes real line breaks. The replace
        // then turns each literal backslash-n pair into a newline, so a stored "a\nb" written with
        // an escaped backslash shows as two lines.
        String post_text = CONTENT.get(position).replaceAll(System.getProperty("line.separator"), "");
        holder.tv_post_txt.setText(post_text.replace("\\n", "\n"));
        // A reused row shows its post untranslated, so translate is offered and reset is not.
        holder.img_translate.setVisibility(View.VISIBLE);
        holder.img_reset.setVisibility(View.GONE);

        // Prefixing with "" makes the value a String, so the CharSequence overload of setText runs
        // instead of setText(int), which would take a number as a resource id.
        holder.tv_count_likes.setText("" + COUNT_LIKE.get(position));
        holder.tv_count_dislikes.setText("" + COUNT_DISLIKE.get(position));
        holder.tv_count_comments.setText("" + COUNT_COMMENTS.get(position));
        // String concatenation turns a null entry into the text "null". Such an entry counts as
        // non-empty and is passed to Picasso as the URL.
        String img_url = "" + IMAGE_PATH_400.get(position);
        String vid_url = "" + VIDEO_PATH.get(position);
        // An image path wins over a video path, so a post that has both shows only the image.
        if (!img_url.equals("")) {

            holder.img_post.setVisibility(View.VISIBLE);
            holder.player.setVisibility(View.GONE);
            // The shimmer keeps whatever visibility it had until a callback fires. onSuccess hides
            // it, and onError shows the placeholder banner with the shimmer still on.
            Picasso.with(mContext).load(img_url)
                    .error(R.drawable.placeholder_banner)
                    .into(holder.img_post, new Callback() {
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
            holder.ll_play.setVisibility(View.GONE);
        } else if (!vid_url.equals("")) {
            Log.i("vid_url ", "" + vid_url);
            // If any step here throws, the exception is only logged, and the row keeps whichever
            // visibilities were applied before the failure.
            try {

                holder.shimmer_view_image_post.setVisibility(View.GONE);
                holder.img_post.setVisibility(View.GONE);
                holder.player.setVisibility(View.VISIBLE);
                holder.ll_play.setVisibility(View.GONE);
                holder.ll_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens VideoviewActivity with no extras, so the video URL is not passed
                        // along.
                        Intent intent = new Intent(mContext, VideoviewActivity.class);
                        mContext.startActivity(intent);
                    }
                });

                holder.shimmer_view_image_post.setVisibility(View.GONE);
                holder.img_post.setVisibility(View.GONE);
                holder.player.setVisibility(View.VISIBLE);
                // The player gets the raw path parsed as a URI. The image and shimmer are hidden
                // so that only the player shows.
                holder.player.setSource(Uri.parse(vid_url));

            } catch (Exception e) {

                Log.i("Exc ", "" + e.getMessage());
            }

        } else {

            // With neither path, the row shows the placeholder banner under the shimmer, and the
            // image view and player are hidden.
            holder.ll_play.setVisibility(View.GONE);
            holder.shimmer_view_image_post.setVisibility(View.VISIBLE);
            holder.img_post.setVisibility(View.GONE);
            holder.player.setVisibility(View.GONE);
            holder.img_post.setImageResource(R.drawable.placeholder_banner);
        }

        // Both icons are reset to neutral first, because the holder may still show another post's
        // like state.
        holder.like.setImageResource(R.drawable.ic_like);
        holder.dislike.setImageResource(R.drawable.ic_dislike);

        String like_status = MY_LIKE.get(position);
        String dislike_status = MY_DISLIKE.get(position);

        if (like_status.equals("1")) {
            holder.like.setImageResource(R.drawable.ic_liked);
            holder.dislike.setImageResource(R.drawable.ic_dislike);
        }


        // This check runs after the like check. If both flags are "1", the dislike icons win.
        if (dislike_status.equals("1")) {
            holder.like.setImageResource(R.drawable.ic_like);
            holder.dislike.setImageResource(R.drawable.thumb_down);
        }

        // The listener keeps the position from this bind. USER_ID is read at click time, and "" is
        // sent when none is stored.
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String feed_id = ID.get(position);
                String user_id = sharedPref.getString("USER_ID", "");
                likepost(position, holder, feed_id, user_id);

            }
        });

        holder.dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String feed_id = ID.get(position);
                String user_id = sharedPref.getString("USER_ID", "");
                dislikepost(position, holder, feed_id, user_id);
            }
        });

        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the holder so the dialog can relabel this row's report button, and the
                // position so the report names this post's ID.
                dialog_report(holder,position);
            }
        });

        // Concatenation makes a null avatar path the non-empty text "null", the same as for the
        // post image.
        String image_url = "" + AUTHOR_IMAGE.get(position);

        if (!image_url.equals("")) {

            Picasso.with(mContext).load(image_url)
                    .error(R.drawable.placeholder_profile)
                    .into(holder.img_owner, new Callback() {
                        @Override
                        public void onSuccess() {

                            // The avatar is made visible again on success. Without this, a
                            // recycled holder hidden by the empty-path branch would stay hidden.
                            holder.img_owner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            holder.img_owner.setImageResource(R.drawable.placeholder_profile);
                        }
                    });


        } else {

            // With no author image, the avatar view is hidden rather than showing the placeholder,
            // although the placeholder is still set.
            holder.img_owner.setVisibility(View.GONE);
            holder.img_owner.setImageResource(R.drawable.placeholder_profile);
        }



        // Shares a fixed plain-text invitation through the system chooser. The text is the same
        // for every post and carries nothing from this one.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share DX");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            "Hey, Checkout *Drivers Xchange*, an Amazing Drivers Network app, to explore Jobs, your friends, stories & much more. Check it out here: \n"
                                    + "https://play.google.com/store/apps/details?id=" + "com.renrenix.xchange.driversxchange" + "\n\n");

                    // Any exception from starting the chooser is caught and ignored, so the tap
                    // just does nothing.
                    mContext.startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {

                }

            }
        });

        // The translator dialog is tied to this holder, and the translated text is written back
        // into this row.
        holder.img_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog_translator(holder);
            }
        });

        holder.img_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Restores the original text with the same newline handling used at bind, then
                // swaps reset back to translate.
                String post_text = CONTENT.get(position).replaceAll(System.getProperty("line.separator"), "");
                holder.tv_post_txt.setText(post_text.replace("\\n", "\n"));
                holder.img_translate.setVisibility(View.VISIBLE);
                holder.img_reset.setVisibility(View.GONE);
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The post ID is sent as a string extra named "feed_id". FLAG_ACTIVITY_NEW_TASK
                // lets the start succeed when mContext is not an Activity.
                Intent intent = new Intent(mContext, CommentsActivity.class);
                intent.putExtra("feed_id", "" + ID.get(position));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

    }


    /**
     * Builds and shows a new report dialog on each tap. Submit requires a reason, then sends the
     * spinner's selected text as the reason and the typed text as the comment. The dialog closes
     * only when reportapost gets a successful HTTP response.
     */
    public void dialog_report(final MyViewHolder holder, final int position){

        dialog_report = new Dialog(mContext);
        dialog_report.setContentView(R.layout.dialogue_report);
        dialog_report.show();

        // The spinner's entries come from the layout. Concatenating its selected item turns a null
        // selection into "null".
        final Spinner spinner1 = (Spinner) dialog_report.findViewById(R.id.spinner1);
        final EditText et_reason_reporting = dialog_report.findViewById(R.id.et_reason_reporting);
        Button btn_submit = (Button) dialog_report.findViewById(R.id.btn_submit);


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a fully empty field is blocked. Text made only of spaces passes and is
                // sent.
                if (et_reason_reporting.getText().toString().equals("")){
                    et_reason_reporting.setError("Enter a Reason");

                }   else {

                    reportapost(holder, ID.get(position), sharedPref.getString("USER_ID", ""), "" + spinner1.getSelectedItem(), "" + et_reason_reporting.getText().toString());


                }


            }
        });

        /***************************  dialog translation   start *************************************/

        String key = sharedPref.getString("translate_key", "english");
        // Sets this row's report button label again, not the dialog's, using the same four-key
        // mapping as the bind.
        if (key.equals("english")){

            holder.report.setText(mContext.getResources().getText(R.string.report));

        }
        else if (key.equals("hindi")){

            holder.report.setText(mContext.getResources().getText(R.string.report_hindi));

        }
        else if (key.equals("bengali")){

            holder.report.setText(mContext.getResources().getText(R.string.report_bengali));

        }
        if (key.equals("urdu")){

            holder.report.setText(mContext.getResources().getText(R.string.report_urdu));

        }
        /***************************  dialog translation   ended *************************************/


    }


    public void dialog_translator(final MyViewHolder holder) {
        // The row's post, which the source spinner's listener below reads from CONTENT.
        final int position = holder.getAdapterPosition();

        // A new Dialog is created every time, and the adapter fields below are pointed at its
        // views.
        dialog_translator = new Dialog(mContext);
        dialog_translator.setContentView(R.layout.dialog_translator);
        dialog_translator.show();


        // Kept in fields so that translate_process, which takes no arguments, can reach the
        // current dialog's views.
        ll_translate_to = (LinearLayout) dialog_translator.findViewById(R.id.ll_translate_to);
        ll_translating = (LinearLayout) dialog_translator.findViewById(R.id.ll_translating);

        Spinner spinner = (Spinner) dialog_translator.findViewById(R.id.spinner);
        Spinner spinner1 = (Spinner) dialog_translator.findViewById(R.id.spinner1);

        tv_from_lang = (TextView) dialog_translator.findViewById(R.id.tv_from_lang);
        tv_to_lang = (TextView) dialog_translator.findViewById(R.id.tv_to_lang);
        Button btn_translate = (Button) dialog_translator.findViewById(R.id.btn_translate);


        // English comes first, so the spinner's initial selection maps to "en" unless the user
        // changes it.
        String[] source_languages = new String[]{"English", "Arabic", "Bengali", "Bulgarian", "Chinese", "Croation", "Czech", "Danish",
                "Estonian", "Finnish", "French", "German", "Greek", "Hebrew", "Hindi", "Hungarian", "Icelandic", "Indonesian",
                "Italian", "Japanese", "Korean", "Latvian", "Pashto", "Polish", "Portuguese", "Romanian", "Russian", "Slovak", "Slovenian",
                "Spanish", "Swedish", "Thai", "turkish", "Ukrainian", "Urdu", "Vietnamese"
        };
        ArrayAdapter<String> source_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, source_languages);
        spinner.setAdapter(source_adapter);

        // The leading "Select Language" entry maps to no code. Choosing it leaves
        // spinner1_value_target unchanged.
        String[] target_languages = new String[]{
                "Select Language",
                "Arabic", "Bengali", "Bulgarian", "Chinese", "Croation", "Czech", "Danish",
                "English", "Estonian", "Finnish", "French", "German", "Greek", "Hebrew", "Hindi", "Hungarian", "Icelandic", "Indonesian",
                "Italian", "Japanese", "Korean", "Latvian", "Pashto", "Polish", "Portuguese", "Romanian", "Russian", "Slovak", "Slovenian",
                "Spanish", "Swedish", "Thai", "turkish", "Ukrainian", "Urdu", "Vietnamese"
        };
        ArrayAdapter<String> target_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, target_languages);
        spinner1.setAdapter(target_adapter);


        // Maps the chosen name to a code. Both fields get the same code, and inputtext gets the
        // post's original text. A name that matches no branch leaves all three unchanged.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int item, long id) {

                String selectedLanguage = parent.getSelectedItem().toString();

                if (selectedLanguage.equals("Arabic")) {
                    spinner_value_target = "ar";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "ar";
                } else if (selectedLanguage.equals("Bengali")) {
                    spinner_value_target = "bn";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "bn";
                } else if (selectedLanguage.equals("Bulgarian")) {
                    spinner_value_target = "bg";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "bg";
                } else if (selectedLanguage.equals("Chinese")) {
                    spinner_value_target = "zh";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "zh";
                } else if (selectedLanguage.equals("Croation")) {
                    spinner_value_target = "hr";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "hr";
                } else if (selectedLanguage.equals("Czech")) {
                    spinner_value_target = "cs";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "cs";
                } else if (selectedLanguage.equals("Danish")) {
                    spinner_value_target = "da";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "da";
                } else if (selectedLanguage.equals("English")) {
                    spinner_value_target = "en";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "en";
                } else if (selectedLanguage.equals("Estonian")) {
                    spinner_value_target = "et";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "et";
                } else if (selectedLanguage.equals("Finnish")) {
                    spinner_value_target = "fi";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "fi";
                } else if (selectedLanguage.equals("French")) {
                    spinner_value_target = "fr";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "fr";
                } else if (selectedLanguage.equals("German")) {
                    spinner_value_target = "de";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "de";
                } else if (selectedLanguage.equals("Greek")) {
                    spinner_value_target = "el";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "el";
                } else if (selectedLanguage.equals("Hebrew")) {
                    spinner_value_target = "he";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "he";
                } else if (selectedLanguage.equals("Hindi")) {
                    spinner_value_target = "hi";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "hi";
                } else if (selectedLanguage.equals("Hungarian")) {
                    spinner_value_target = "hu";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "hu";
                } else if (selectedLanguage.equals("Icelandic")) {
                    spinner_value_target = "is";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "is";
                } else if (selectedLanguage.equals("Indonesian")) {
                    spinner_value_target = "id";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "id";
                } else if (selectedLanguage.equals("Italian")) {
                    spinner_value_target = "it";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "it";
                } else if (selectedLanguage.equals("Japanese")) {
                    spinner_value_target = "ja";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "ja";
                } else if (selectedLanguage.equals("Korean")) {
                    spinner_value_target = "ko";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "ko";
                } else if (selectedLanguage.equals("Latvian")) {
                    spinner_value_target = "lv";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "lv";
                } else if (selectedLanguage.equals("Pashto")) {
                    spinner_value_target = "ps";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "ps";
                } else if (selectedLanguage.equals("Persian")) {
                    spinner_value_target = "fa";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "fa";
                } else if (selectedLanguage.equals("Polish")) {
                    spinner_value_target = "pl";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "pl";
                } else if (selectedLanguage.equals("Portuguese")) {
                    spinner_value_target = "pt";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "pt";
                } else if (selectedLanguage.equals("Romanian")) {
                    spinner_value_target = "ro";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "ro";
                } else if (selectedLanguage.equals("Russian")) {
                    spinner_value_target = "ru";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "ru";
                } else if (selectedLanguage.equals("Slovak")) {
                    spinner_value_target = "sk";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "sk";
                } else if (selectedLanguage.equals("Slovenian")) {
                    spinner_value_target = "sl";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "sl";
                } else if (selectedLanguage.equals("Spanish")) {
                    spinner_value_target = "es";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "es";
                } else if (selectedLanguage.equals("Swedish")) {
                    spinner_value_target = "sv";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "sv";
                } else if (selectedLanguage.equals("Thai")) {
                    spinner_value_target = "th";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "th";
                } else if (selectedLanguage.equals("turkish")) {
                    spinner_value_target = "tr";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "tr";
                } else if (selectedLanguage.equals("Ukrainian")) {
                    spinner_value_target = "uk";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "uk";
                } else if (selectedLanguage.equals("Urdu")) {
                    spinner_value_target = "ur";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "ur";
                } else if (selectedLanguage.equals("Vietnamese")) {
                    spinner_value_target = "vi";
                    inputtext = CONTENT.get(position);
                    spinner_value_source = "vi";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Inside this listener, the parameter position is the spinner index and hides the outer
        // post position. CONTENT is not read here.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selectedLanguage = parent.getSelectedItem().toString();

                // Each branch stores the code in spinner1_value_target and the display name in
                // spinner1_value_result.
                if (selectedLanguage.equals("Arabic")) {
                    spinner1_value_target = "ar";
                    spinner1_value_result = "Arabic";
                } else if (selectedLanguage.equals("Bengali")) {
                    spinner1_value_target = "bn";
                    spinner1_value_result = "Bengali";
                } else if (selectedLanguage.equals("Bulgarian")) {
                    spinner1_value_target = "bg";
                    spinner1_value_result = "Bulgarian";
                } else if (selectedLanguage.equals("Chinese")) {
                    spinner1_value_target = "zh";
                    spinner1_value_result = "Chinese";
                } else if (selectedLanguage.equals("Croation")) {
                    spinner1_value_target = "hr";
                    spinner1_value_result = "Croation";
                } else if (selectedLanguage.equals("Czech")) {
                    spinner1_value_target = "cs";
                    spinner1_value_result = "Czech";
                } else if (selectedLanguage.equals("Danish")) {
                    spinner1_value_target = "da";
                    spinner1_value_result = "Danish";
                } else if (selectedLanguage.equals("English")) {
                    spinner1_value_target = "en";
                    spinner1_value_result = "English";
                } else if (selectedLanguage.equals("Estonian")) {
                    spinner1_value_target = "et";
                    spinner1_value_result = "Estonian";
                } else if (selectedLanguage.equals("Finnish")) {
                    spinner1_value_target = "fi";
                    spinner1_value_result = "Finnish";
                } else if (selectedLanguage.equals("French")) {
                    spinner1_value_target = "fr";
                    spinner1_value_result = "French";
                } else if (selectedLanguage.equals("German")) {
                    spinner1_value_target = "de";
                    spinner1_value_result = "German";
                } else if (selectedLanguage.equals("Greek")) {
                    spinner1_value_target = "el";
                    spinner1_value_result = "Greek";
                } else if (selectedLanguage.equals("Hebrew")) {
                    spinner1_value_target = "he";
                    spinner1_value_result = "Hebrew";
                } else if (selectedLanguage.equals("Hindi")) {
                    spinner1_value_target = "hi";
                    spinner1_value_result = "Hindi";
                } else if (selectedLanguage.equals("Hungarian")) {
                    spinner1_value_target = "hu";
                    spinner1_value_result = "Hungarian";
                } else if (selectedLanguage.equals("Icelandic")) {
                    spinner1_value_target = "is";
                    spinner1_value_result = "Icelandic";
                } else if (selectedLanguage.equals("Indonesian")) {
                    spinner1_value_target = "id";
                    spinner1_value_result = "Indonesian";
                } else if (selectedLanguage.equals("Italian")) {
                    spinner1_value_target = "it";
                    spinner1_value_result = "Italian";
                } else if (selectedLanguage.equals("Japanese")) {
                    spinner1_value_target = "ja";
                    spinner1_value_result = "Japanese";
                } else if (selectedLanguage.equals("Korean")) {
                    spinner1_value_target = "ko";
                    spinner1_value_result = "Korean";
                } else if (selectedLanguage.equals("Latvian")) {
                    spinner1_value_target = "lv";
                    spinner1_value_result = "Latvian";
                } else if (selectedLanguage.equals("Pashto")) {
                    spinner1_value_target = "ps";
                    spinner1_value_result = "Pashto";
                } else if (selectedLanguage.equals("Persian")) {
                    spinner1_value_target = "fa";
                    spinner1_value_result = "Persian";
                } else if (selectedLanguage.equals("Polish")) {
                    spinner1_value_target = "pl";
                    spinner1_value_result = "Polish";
                } else if (selectedLanguage.equals("Portuguese")) {
                    spinner1_value_target = "pt";
                    spinner1_value_result = "Portuguese";
                } else if (selectedLanguage.equals("Romanian")) {
                    spinner1_value_target = "ro";
                    spinner1_value_result = "Romanian";
                } else if (selectedLanguage.equals("Russian")) {
                    spinner1_value_target = "ru";
                    spinner1_value_result = "Russian";
                } else if (selectedLanguage.equals("Slovak")) {
                    spinner1_value_target = "sk";
                    spinner1_value_result = "Slovak";
                } else if (selectedLanguage.equals("Slovenian")) {
                    spinner1_value_target = "sl";
                    spinner1_value_result = "Slovenian";
                } else if (selectedLanguage.equals("Spanish")) {
                    spinner1_value_target = "es";
                    spinner1_value_result = "Spanish";
                } else if (selectedLanguage.equals("Swedish")) {
                    spinner1_value_target = "sv";
                    spinner1_value_result = "Swedish";
                } else if (selectedLanguage.equals("Thai")) {
                    spinner1_value_target = "th";
                    spinner1_value_result = "Thai";
                } else if (selectedLanguage.equals("turkish")) {
                    spinner1_value_target = "tr";
                    spinner1_value_result = "turkish";
                } else if (selectedLanguage.equals("Ukrainian")) {
                    spinner1_value_target = "uk";
                    spinner1_value_result = "Ukrainian";
                } else if (selectedLanguage.equals("Urdu")) {
                    spinner1_value_target = "ur";
                    spinner1_value_result = "Urdu";
                } else if (selectedLanguage.equals("Vietnamese")) {
                    spinner1_value_target = "vi";
                    spinner1_value_result = "Vietnamese";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The preference is read again here so the target spinner can start on the user's app
        // language.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String key = sharedPref.getString("translate_key", "english");
        if (key.equals("english")){

            // These indices point into target_languages and must follow its order: 8 is English, 15
            // Hindi, 2 Bengali and 35 Urdu, counting "Select Language" as 0. Adding, removing or
            // reordering an entry in target_languages silently preselects the wrong language.
            spinner1.setSelection(8);
            spinner1_value_target = "en";
            spinner1_value_result = "English";

        }
        else if (key.equals("hindi")){
            // Index 15 in target_languages is "Hindi", matching the code set just below.
            spinner1.setSelection(15);
            spinner1_value_target = "hi";
            spinner1_value_result = "Hindi";



        }
        else if (key.equals("bengali")){
            // Index 2 is "Bengali", the entry right after "Arabic".
            spinner1.setSelection(2);
            spinner1_value_target = "bn";
            spinner1_value_result = "Bengali";


        }

        // Also a separate if. An unmatched key leaves the target spinner on "Select Language".
        if (key.equals("urdu")){
            // Index 35 is "Urdu", the second-to-last entry, with "Vietnamese" at 36.
            spinner1.setSelection(35);
            spinner1_value_target = "ur";
            spinner1_value_result = "Urdu";
        }

        btn_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so the latest spinner choices apply. The
                // dialog shows the two codes being used.
                tv_from_lang.setText("" + spinner_value_target);
                tv_to_lang.setText("" + spinner1_value_target);
                // The displayed text is sent, so after one translation a second tap translates the
                // already-translated text from the selected source language.
                inputtext = holder.tv_post_txt.getText().toString();
                translation(holder, spinner_value_target, spinner1_value_target, inputtext);
            }
        });

    }

    /**
     * Hides the language picker and shows the progress view in the last opened translator dialog.
     * It needs dialog_translator to have set ll_translate_to and ll_translating first.
     */
    public void translate_process() {

        ll_translate_to.setVisibility(View.GONE);
        ll_translating.setVisibility(View.VISIBLE);
    }

    /**
     * Posting with a 0 delay to a Handler on the calling thread's Looper runs the dismissal after
     * the current callback returns, rather than inside it.
     */
    public void translate_done() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog_translator.dismiss();
            }
        }, 0);

    }

    @Override
    public int getItemCount() {
        // The row count comes from CONTENT alone. Every other list indexed by position must be at
        // least this long.
        return CONTENT.size();
    }

    /**
     * Switches the dialog to progress, then enqueues a GET to Utils.translate_url. Retrofit
     * handles ResponseBody without an added converter, and on Android the callbacks run on the
     * main thread, so they can touch views directly.
     */
    public void translation(final MyViewHolder holder, final String source, final String target, final String inputtext) {


        Log.i("translation source", "" + source);
        Log.i("translation target", "" + target);
        Log.i("translation inputtext", "" + inputtext);
        translate_process();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.translate_url)
                .build();

        Service service = retrofit.create(Service.class);

        Call<ResponseBody> req = service.get_categories(source, target, inputtext);
        req.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if (response.isSuccessful()) {

                    // The dialog is dismissed before parsing, so a parse error shows its toast
                    // with the dialog already closed.
                    translate_done();

                    try {

                        // body().string() reads and consumes the body once. The expected shape is
                        // {"outputs":[{"output":...}]}, and a missing key or empty array throws
                        // into the catch below.
                        JSONObject jo = new JSONObject(response.body().string());
                        Log.i("Resp Success", "" + jo);
                        JSONArray jarray = jo.getJSONArray("outputs");

                        JSONObject jobj = jarray.getJSONObject(0);
                        String output = jobj.getString("output");


                        // The post shows the translation, and translate is swapped for reset so
                        // the original can be restored from CONTENT.
                        holder.tv_post_txt.setText("" + output);
                        holder.img_translate.setVisibility(View.GONE);
                        holder.img_reset.setVisibility(View.VISIBLE);


                    } catch (Exception e) {

                        Toast.makeText(mContext, "Error while Translating.." + e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.i("Resp Excep", "" + e.getMessage());
                        e.printStackTrace();
                    }

                } else {

                    // A non-2xx reply closes the dialog and shows a toast. The post text is left
                    // unchanged.
                    Log.i("Resp unsuccess", "" + response.message());
                    translate_done();

                    Toast.makeText(mContext, "Error while Translating. \n Please Try another selection", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure", "" + t.getMessage());
                // On a network failure the dialog still closes, so the progress view never stays
                // up.
                translate_done();
                Toast.makeText(mContext, "Error while Translating..." + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Sends the same kind of request through get_source_lang. Unlike translation, it writes the
     * output before dismissing and does not swap the translate and reset icons.
     */
    public void SourceLanguageTranslate(final MyViewHolder holder, final String source, final String target, final String inputtext) {


        translate_process();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.translate_url)
                .build();

        Service service = retrofit.create(Service.class);

        Call<ResponseBody> req = service.get_source_lang(source, target, inputtext);
        req.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // On success, translate_done runs after the text is set. It also runs in every
                // error branch, so the dialog closes whatever happens.
                if (response.isSuccessful()) {
                    try {

                        JSONObject jo = new JSONObject(response.body().string());
                        Log.i("Resp Success", "" + jo);
                        JSONArray jarray = jo.getJSONArray("outputs");

                        JSONObject jobj = jarray.getJSONObject(0);
                        String output = jobj.getString("output");


                        holder.tv_post_txt.setText("" + output);

                        translate_done();
                    } catch (Exception e) {

                        translate_done();
                        Log.i("Resp Excep", "" + e.getMessage());
                        Toast.makeText(mContext, "Error while Translating.." + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else {
                    translate_done();
                    Log.i("Resp unsuccess", "" + response.message());

                    Toast.makeText(mContext, "Error while Translating. \n Please Try another selection", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                translate_done();
                Log.i("Resp onFailure", "" + t.getMessage());
                Toast.makeText(mContext, "Error while Translating..." + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Each method maps to a path under the base URL of the Retrofit that created it. Callers pair
     * likepost, dislikepost and reportapost with Utils.base_url, and the translate calls with
     * Utils.translate_url. Header values are fixed per method.
     */
    public interface Service {
        /**
         * FormUrlEncoded sends the Field parameters as an application/x-www-form-urlencoded POST
         * body.
         */
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("likepost")
        Call<ResponseBody> likepost(@Field("feed_id") String feed_id,
                                    @Field("user_id") String user_id);

        /**
         * The source, target and input values travel as URL-encoded query parameters. Long post
         * text therefore makes the request URL longer.
         */
        @Headers({"X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"})
        @GET("translate")
        Call<ResponseBody> get_categories(@Query(value = "source") String source,
                                          @Query(value = "target") String target,
                                          @Query(value = "input") String inputText);

        @Headers({"X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"})
        @GET("translate")
        Call<ResponseBody> get_source_lang(@Query(value = "source") String source,
                                           @Query(value = "target") String target,
                                           @Query(value = "input") String inputText);

        /**
         * Takes the same two form fields as likepost; only the path differs.
         */
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("dislikepost")
        Call<ResponseBody> dislikepost(@Field("feed_id") String feed_id,
                                       @Field("user_id") String user_id);


        /**
         * The post is sent under "post_id", while the like endpoints use "feed_id".
         */
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("reportapost")
        Call<ResponseBody> reportapost(@Field("post_id") String post_id,
                                       @Field("user_id") String user_id,
                                       @Field("reason") String reason,
                                       @Field("comment") String comment);

    }

    /**
     * Builds a client for Utils.base_url and posts the report. On a parsed success response it
     * closes the report dialog and toasts the server message, with a vibration for error and
     * warning replies.
     */
    public void reportapost(final MyViewHolder holder, String feed_id, String user_id, String reason, String comment) {

        Log.i("feed_id ", "" + feed_id);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service Service = retrofit.create(Service.class);

        Call<ResponseBody> userCall = Service.reportapost(feed_id, user_id, reason, comment);
        userCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {


                    try {
                        String jsonRes = response.body().string();

                        JSONObject jo = new JSONObject(jsonRes);

                        Log.i("Resp success: ", "" + jo);
                        // The dialog closes as soon as a 2xx body parses as JSON, before the error
                        // and warning flags are checked.
                        dialog_report.dismiss();

                        // Error replies read "error_message", while the warning and success
                        // branches read "message". A missing key throws into the catch, which only
                        // logs, so no toast appears.
                        if (jo.has("error")) {

                            vibrate_alert(500);
                            String message = jo.getString("error_message");

                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jo.has("warning")) {

                            vibrate_alert(500);

                            String message = jo.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            String message = jo.getString("message");

                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());

                    }

                } else if (response.code() == 401) {
                    // Non-2xx replies, including 401, are only logged, and the report dialog stays
                    // open.
                    Log.i("Resp Exc 404: ", "" + response.code());
                } else {
                    Log.i("Resp Exc: ", "" + response.code());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are only logged, and the dialog stays open.
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }


    /**
     * Posts a like for this feed and user. On a 2xx reply with no error or warning flag, it
     * updates the shared state lists and this holder's icons and counts from the server's totals.
     */
    public void likepost(final int position, final MyViewHolder holder, String feed_id, String user_id) {

        Log.i("feed_id ", "" + feed_id);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service Service = retrofit.create(Service.class);

        Call<ResponseBody> userCall = Service.likepost(feed_id, user_id);
        userCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {


                    try {
                        String jsonRes = response.body().string();

                        JSONObject jo = new JSONObject(jsonRes);

                        Log.i("Resp success: ", "" + jo);

                        if (jo.has("error")) {

                            vibrate_alert(500);
                            // Unlike reportapost, the error branch here reads "message", and each
                            // error or warning also vibrates for 500 ms.
                            String message = jo.getString("message");

                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jo.has("warning")) {

                            vibrate_alert(500);

                            String message = jo.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else {


                            // Writing to the shared lists makes a later bind of this position show
                            // the liked state. Clearing MY_DISLIKE keeps the two flags exclusive.
                            MY_LIKE.set(position, "1");
                            MY_DISLIKE.set(position, "0");
                            GetFeedsAdapter adapter = new GetFeedsAdapter(mContext);
                            adapter.notifyDataSetChanged();
                            // The tapped holder's icons are set directly, so the row changes
                            // without waiting for a rebind.
                            holder.like.setImageResource(R.drawable.ic_liked);
                            holder.dislike.setImageResource(R.drawable.ic_dislike);

                            // The counts come from the reply. If either key is missing, the throw
                            // happens after the lists and icons have already changed, so the old
                            // counts stay on screen.
                            String total_likes = jo.getString("total_likes");
                            holder.tv_count_likes.setText("" + total_likes);
                            String total_dislikes = jo.getString("total_dislikes");
                            holder.tv_count_dislikes.setText("" + total_dislikes);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());

                    }

                } else if (response.code() == 401) {
                    // A non-2xx reply leaves the lists and icons unchanged and is only logged.
                    Log.i("Resp Exc 404: ", "" + response.code());
                } else {
                    Log.i("Resp Exc: ", "" + response.code());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });
    }


    /**
     * Mirrors likepost for a dislike. On a clean 2xx reply, MY_DISLIKE becomes "1", MY_LIKE
     * becomes "0", and the row's icons and counts follow the server's totals.
     */
    public void dislikepost(final int position, final MyViewHolder holder, String feed_id, String user_id) {

        Log.i("feed_id ", "" + feed_id);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();
        Service Service = retrofit.create(Service.class);

        Call<ResponseBody> userCall = Service.dislikepost(feed_id, user_id);
        userCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {


                    try {
                        String jsonRes = response.body().string();

                        JSONObject jo = new JSONObject(jsonRes);

                        Log.i("Resp success: ", "" + jo);

                        if (jo.has("error")) {

                            vibrate_alert(500);
                            String message = jo.getString("message");

                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jo.has("warning")) {

                            vibrate_alert(500);

                            String message = jo.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else {

                            // Sets the reverse of likepost's flags, so the next bind of this
                            // position shows the thumb-down icon.
                            MY_LIKE.set(position, "0");
                            MY_DISLIKE.set(position, "1");
                            holder.like.setImageResource(R.drawable.ic_like);
                            holder.dislike.setImageResource(R.drawable.thumb_down);
                            GetFeedsAdapter adapter = new GetFeedsAdapter(mContext);
                            adapter.notifyDataSetChanged();
                            // Like likepost, a missing total throws after the flags and icons have
                            // already been updated.
                            String total_likes = jo.getString("total_likes");
                            holder.tv_count_likes.setText("" + total_likes);
                            String total_dislikes = jo.getString("total_dislikes");
                            holder.tv_count_dislikes.setText("" + total_dislikes);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());

                    }

                } else if (response.code() == 401) {
                    Log.i("Resp Exc 404: ", "" + response.code());
                } else {
                    Log.i("Resp Exc: ", "" + response.code());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());
            }
        });


    }

    /**
     * Vibrates for the given number of milliseconds. The like, dislike and report callbacks call
     * it with 500 on error and warning replies.
     */
    public void vibrate_alert(int time_in_millisecond) {
        Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(time_in_millisecond);
    }

    /**
     * An inner, non-static class, so each holder is tied to its adapter instance. It looks up its
     * views once, and onBindViewHolder reuses them for every post the holder shows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        BetterVideoPlayer player;

        TextView tv_owner_name, tv_post_txt, tv_count_likes, tv_count_dislikes, tv_count_comments, tv_post_date;
        Button report, btn_remove;
        CircleImageView img_owner;
        ImageView img_post, like, comment, dislike, img_reset, img_translate;

        LinearLayout ll_item, ll_play;
        ShimmerFrameLayout shimmer_view_image_post;
        ImageView share;
        /**
         * The lookups happen once per inflated row, so a bind never searches the view tree. Every
         * id used here must exist in item_feed.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);


            ll_play = itemView.findViewById(R.id.ll_play);
            player = itemView.findViewById(R.id.player);

            tv_owner_name = (TextView) itemView.findViewById(R.id.tv_owner_name);
            tv_post_txt = (TextView) itemView.findViewById(R.id.tv_post_txt);
            tv_count_likes = (TextView) itemView.findViewById(R.id.tv_count_likes);
            tv_count_dislikes = (TextView) itemView.findViewById(R.id.tv_count_dislikes);
            tv_count_comments = (TextView) itemView.findViewById(R.id.tv_count_comments);
            tv_post_date = (TextView) itemView.findViewById(R.id.tv_post_date);
            report = itemView.findViewById(R.id.report);
            btn_remove = itemView.findViewById(R.id.btn_remove);
            img_owner = itemView.findViewById(R.id.img_owner);
            img_post = itemView.findViewById(R.id.img_post);
            like = itemView.findViewById(R.id.like);
            comment = itemView.findViewById(R.id.comment);
            dislike = itemView.findViewById(R.id.dislike);
            img_reset = itemView.findViewById(R.id.img_reset);

            ll_item = itemView.findViewById(R.id.ll_item);
            img_translate = itemView.findViewById(R.id.img_translate);
            shimmer_view_image_post = itemView.findViewById(R.id.shimmer_view_image_post);

            share = itemView.findViewById(R.id.share);

        }
    }
}
