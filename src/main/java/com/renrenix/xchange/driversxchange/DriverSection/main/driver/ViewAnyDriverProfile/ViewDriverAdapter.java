/*
 * Binds the posts held in DriverViewProfile's parallel static lists into feed rows, one
 * RecyclerView row per CONTENT entry, showing the author, elapsed time, text, an image or video,
 * like and dislike state and the counts. Taps on a row start asynchronous Retrofit calls that
 * like, dislike or report a post, open the comments screen, or open a translator dialog whose two
 * spinners pick the language codes sent to a translation service. Adapter fields hold the most
 * recently opened report and translator dialogs, the spinner choices and the translator's layout
 * parts, so network callbacks can still reach them after the dialog method has returned. Replies
 * arrive as raw text, are parsed with org.json, and update the views of the holder that made the
 * request.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile;

import android.annotation.SuppressLint;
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

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.comments.CommentsActivity;
import com.renrenix.xchange.driversxchange.DriverSection.utils.Utils;
import com.renrenix.xchange.driversxchange.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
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

/**
 * One adapter instance serves every row, so the dialog fields, language codes and translator views
 * below are overwritten by whichever row last opened a dialog, and callbacks always act on those
 * latest values.
 */
public class ViewDriverAdapter extends RecyclerView.Adapter<ViewDriverAdapter.MyViewHolder> {

    /**
     * Used for preferences, string resources, Picasso, dialogs, toasts, the vibrator and starting
     * the comments screen; row layouts are inflated from the parent's context instead.
     */
    Context mContext;
    /**
     * First assigned in onBindViewHolder and read again in dialog_translator; the like, dislike
     * and report handlers read USER_ID from it, which works because a bind always runs before a
     * row can be clicked.
     */
    SharedPreferences sharedPref;
    /**
     * Held as fields so reportapost and translate_done can dismiss them from network callbacks;
     * opening a new dialog replaces the reference, so only the most recent one of each kind is
     * dismissed.
     */
    Dialog dialog_report, dialog_translator;

    /**
     * spinner_value_target receives the code picked in the source spinner and is what
     * btn_translate sends as the source language; spinner1_value_target is the target code, empty
     * until a target is picked or preset from translate_key; spinner1_value_result keeps the
     * target's display name. They outlive each dialog, so a new dialog starts from the previous
     * one's choices.
     */
    String spinner1_value_target = "", spinner_value_source = "en", spinner_value_target = "en", spinner1_value_result;
    /**
     * Filled from CONTENT by the source spinner, then replaced with the row's displayed text just
     * before a translation request is sent.
     */
    String inputtext = "";
    /**
     * Looked up again each time dialog_translator opens; translate_process toggles the two
     * layouts, so it needs a translator dialog to have been opened first.
     */
    LinearLayout ll_translate_to, ll_translating;
    /**
     * Set by btn_translate to show the two language codes being used, e.g. "en" and "hi".
     */
    TextView tv_from_lang, tv_to_lang;

    /**
     * Retrofit endpoints resolved against the base URL given to each builder: the report, like and
     * dislike posts against Utils.base_url, and the translate requests against
     * Utils.translate_url. No converter factory is added to the builders, so every method returns
     * a raw ResponseBody that the callers parse by hand.
     */
    public interface Service {
        /**
         * Form-encoded post; the post id goes in the "post_id" field, while likepost and
         * dislikepost send it as "feed_id".
         */
        @FormUrlEncoded
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @POST("reportapost")
        Call<ResponseBody> reportapost(@Field("post_id") String feed_id,
                                       @Field("user_id") String user_id,
                                       @Field("reason") String reason,
                                       @Field("comment") String comment);

        /**
         * Returns JSON that likepost reads for error, warning, message, total_likes and
         * total_dislikes.
         */
        @FormUrlEncoded
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @POST("likepost")
        Call<ResponseBody> likepost(@Field("feed_id") String feed_id,
                                    @Field("user_id") String user_id);

        @FormUrlEncoded
        @Headers({"Authkey:YOUR_AUTH_KEY"})
        @POST("dislikepost")
        Call<ResponseBody> dislikepost(@Field("feed_id") String feed_id,
                                       @Field("user_id") String user_id);

        /**
         * get_source_lang and get_categories declare the same GET translate request; the post text
         * travels as the "input" query parameter, so it is URL-encoded into the request line.
         * SourceLanguageTranslate uses the first and translation the second.
         */
        @GET("translate")
        @Headers({"X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"})
        Call<ResponseBody> get_source_lang(@Query("source") String source,
                                           @Query("target") String target,
                                           @Query("input") String input);

        @GET("translate")
        @Headers({"X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"})
        Call<ResponseBody> get_categories(@Query("source") String source,
                                          @Query("target") String target,
                                          @Query("input") String input);
    }


    /**
     * Keeps no copy of the row data; every value is read from DriverViewProfile's static lists at
     * bind time.
     */
    public ViewDriverAdapter(Context context) {
        mContext = context;
    }

    //this method is called when we need a new view
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // LayoutInflater class to inflate the xml file
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
        // ViewHolder is returned
        return new MyViewHolder(v);
    }

    //this method is called when each item display when a user scrolling
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Read again on every bind; the same preferences supply translate_key here and USER_ID to
        // the click handlers.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Rows are recycled, so both visibilities are reset on each bind; in this adapter report
        // is always shown and remove always hidden.
        holder.report.setVisibility(View.VISIBLE);
        holder.btn_remove.setVisibility(View.GONE);

        // With no translate_key stored this reads english. Values other than english, hindi,
        // bengali and urdu leave the button text unchanged.
        String translate_key = sharedPref.getString("translate_key", "english");

        if (translate_key.equals("english")) {
            holder.report.setText(mContext.getResources().getText(R.string.report));
        } else if (translate_key.equals("hindi")) {
            holder.report.setText(mContext.getResources().getText(R.string.report_hindi));
        } else if (translate_key.equals("bengali")) {
            holder.report.setText(mContext.getResources().getText(R.string.report_bengali));
        }

        // Sits outside the else-if chain, but the four keys are distinct strings, so at most one
        // label is applied per bind.
        if (translate_key.equals("urdu")) {
            holder.report.setText(mContext.getResources().getText(R.string.report_urdu));
        }


        // These zero defaults survive a parse failure, so an unreadable date shows "0 min ago".
        int minutes = 0, hours = 0, days = 0;
        // The pattern must match DATE_UPDATED strings exactly in year-month-day hour:minute:second
        // form; parsing uses the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //Time elapsed since the post was updated
        try {
            // A ParseException skips the rest of this block, leaving all three counts at zero.
            Date past = simpleDateFormat.parse(DriverViewProfile.DATE_UPDATED.get(position));

            Date now = new Date();

            long diffInMillisec = now.getTime() - past.getTime();

            // Worked example for a difference of 1 day 3 h 25 min: days is 1, hours is 27 total
            // hours minus 24 giving 3, and minutes is 1645 total minutes minus 27 whole hours
            // (1620) giving 25.
            days = (int) TimeUnit.MILLISECONDS.toDays(diffInMillisec);
            hours = (int) (TimeUnit.MILLISECONDS.toHours(diffInMillisec) - TimeUnit.DAYS.toHours(days));
            // Subtracts every whole hour, not just the hours left after the days, so minutes
            // always stays within 0 to 59 for a past date.
            minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(diffInMillisec) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diffInMillisec)));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the largest nonzero unit is shown: days 1 and hours 3 read "1 days ago", days 0 and
        // hours 3 read "3 hours ago", and days 0 with hours 0 and minutes 25 read "25 min ago".
        if (days == 0) {
            if (hours == 0) {
                holder.tv_post_date.setText("" + minutes + " min ago");
            } else {
                holder.tv_post_date.setText("" + hours + " hours ago");
            }
        } else {
            holder.tv_post_date.setText("" + days + " days ago");
        }

        //Set Name
        holder.tv_owner_name.setText(DriverViewProfile.AUTHOR_NAME.get(position));

        // Actual line breaks, matched with line.separator as a regex, are removed first; then each
        // literal backslash followed by n becomes a real newline, so stored text with a written
        // backslash-n shows on two lines. The reset listener repeats both steps, so the two places
        // must change together.
        String line_feed = DriverViewProfile.CONTENT.get(position);
        line_feed = line_feed.replaceAll(System.getProperty("line.separator"), "");
        line_feed = line_feed.replace("\\n", "\n");
        holder.tv_post_txt.setText(line_feed);
        // A reused row shows its post untranslated, so translate is offered and reset is not.
        holder.img_translate.setVisibility(View.VISIBLE);
        holder.img_reset.setVisibility(View.GONE);

        //Count values
        holder.tv_count_likes.setText("" + DriverViewProfile.COUNT_LIKE.get(position));
        // Counts show the stored values; a successful like or dislike later overwrites the like
        // and dislike counts on this row with the server's totals.
        holder.tv_count_dislikes.setText("" + DriverViewProfile.COUNT_DISLIKE.get(position));
        holder.tv_count_comments.setText("" + DriverViewProfile.COUNT_COMMENTS.get(position));

        // Prefixing "" turns each list element into a String. A non-empty image path takes
        // priority; a video is used only when the image path is empty, and with both empty the
        // shimmer placeholder is shown.
        String image = "" + DriverViewProfile.IMAGE_PATH_400.get(position);
        String vid_url = "" + DriverViewProfile.VIDEO_PATH.get(position);

        // Image branch: the player is hidden, and the shimmer stays until Picasso reports a
        // result.
        if (!image.equals("")) {

            holder.player.setVisibility(View.GONE);

            //Success Image
            Picasso.with(mContext).load(image).error(R.drawable.placeholder_banner).into(holder.img_post, new Callback() {
                // Success hides the shimmer and reveals the loaded image.
                @Override
                public void onSuccess() {
                    holder.shimmer_view_image_post.setVisibility(View.GONE);
                    holder.img_post.setVisibility(View.VISIBLE);
                }

                // On error placeholder_banner is set and the shimmer is kept visible.
                @Override
                public void onError() {
                    holder.img_post.setImageResource(R.drawable.placeholder_banner);
                    holder.shimmer_view_image_post.setVisibility(View.VISIBLE);
                }
            });
        } else if (!vid_url.equals("")) {
            Log.i("vid_url ", "" + vid_url);

            // Video branch: image and shimmer are hidden, the player is shown, and its source is
            // set on every bind; any exception from parsing or setSource is only logged, leaving
            // the player visible.
            try {

                holder.shimmer_view_image_post.setVisibility(View.GONE);
                holder.img_post.setVisibility(View.GONE);
                holder.player.setVisibility(View.VISIBLE);

                holder.shimmer_view_image_post.setVisibility(View.GONE);
                holder.img_post.setVisibility(View.GONE);
                holder.player.setVisibility(View.VISIBLE);

                holder.player.setSource(Uri.parse(vid_url));

            } catch (Exception e) {
                Log.i("Exc ", "" + e.getMessage());
            }

        } else {
            //Loading Default Image
            holder.shimmer_view_image_post.setVisibility(View.VISIBLE);
            // Neither an image nor a video: the shimmer is shown with the banner placeholder set
            // behind the hidden image view.
            holder.player.setVisibility(View.GONE);
            holder.img_post.setVisibility(View.GONE);
            holder.img_post.setImageResource(R.drawable.placeholder_banner);
        }

        //Set Likes
        holder.like.setImageResource(R.drawable.ic_like);
        // Both icons are reset first because a recycled row may still show another post's state.
        holder.dislike.setImageResource(R.drawable.ic_dislike);

        // The flags are compared as the string "1"; if both MY_LIKE and MY_DISLIKE are "1", the
        // dislike check runs last and wins, showing thumb_down with the plain like icon.
        if (DriverViewProfile.MY_LIKE.get(position).equals("1")) {
            holder.like.setImageResource(R.drawable.ic_liked);
            holder.dislike.setImageResource(R.drawable.ic_dislike);
        }

        if (DriverViewProfile.MY_DISLIKE.get(position).equals("1")) {
            holder.like.setImageResource(R.drawable.ic_like);
            holder.dislike.setImageResource(R.drawable.thumb_down);
        }

        // The listener captures the bind-time position, and likepost updates MY_LIKE and
        // MY_DISLIKE at that same index on success.
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Send Like
                likepost(position, holder, DriverViewProfile.ID.get(position), sharedPref.getString("USER_ID", ""));
            }
        });

        // Mirrors the like handler through dislikepost, with the same captured position and
        // USER_ID, which is empty if never stored.
        holder.dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Dislike
                dislikepost(position, holder, DriverViewProfile.ID.get(position), sharedPref.getString("USER_ID", ""));
            }
        });

        // Opens a fresh report dialog for this row's post on each tap.
        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_report(holder, position);
            }
        });

        // Same scheme as the post image: a non-empty path loads through Picasso with
        // placeholder_profile as the error image, and an empty path hides the avatar.
        String image_owner = "" + DriverViewProfile.AUTHOR_IMAGE.get(position);

        if (!image_owner.equals("")) {

            //Success Image
            Picasso.with(mContext).load(image_owner).error(R.drawable.placeholder_profile).into(holder.img_owner, new Callback() {
                @Override
                public void onSuccess() {
                    // Becomes visible only on success, undoing the GONE that an empty path may
                    // have set on a recycled row.
                    holder.img_owner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    holder.img_owner.setImageResource(R.drawable.placeholder_profile);
                }
            });
        } else {
            //Loading Default Image
            holder.img_owner.setVisibility(View.GONE);
            holder.img_owner.setImageResource(R.drawable.placeholder_profile);
        }

        //Translator


        holder.img_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialog_translator reads the row position from the holder itself instead of
                // taking it as an argument.
                dialog_translator(holder);
            }
        });


        // Restores the untranslated CONTENT text with the same cleanup as the bind, then swaps the
        // icons back so a new translation can be requested.
        holder.img_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Reset the text
                String line_feed = DriverViewProfile.CONTENT.get(position);
                line_feed = line_feed.replaceAll(System.getProperty("line.separator"), "");
                line_feed = line_feed.replace("\\n", "\n");
                holder.tv_post_txt.setText(line_feed);

                holder.img_translate.setVisibility(View.VISIBLE);
                holder.img_reset.setVisibility(View.GONE);

            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The post id is passed as the "feed_id" string extra; FLAG_ACTIVITY_NEW_TASK lets
                // the start succeed when mContext is not an Activity.
                Intent i = new Intent(mContext, CommentsActivity.class);
                i.putExtra("feed_id", "" + DriverViewProfile.ID.get(position));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);

            }
        });

    }

    //total number of items you want to display
    @Override
    public int getItemCount() {
        // Every DriverViewProfile list is indexed by the same position, so each must hold at least
        // as many entries as CONTENT or a bind throws IndexOutOfBoundsException.
        return DriverViewProfile.CONTENT.size();
    }

    /**
     * Builds a new report dialog on each call, replacing the field that reportapost later
     * dismisses; the dialog stays open until a successful response is parsed.
     */
    public void dialog_report(@NonNull final MyViewHolder holder,
                              @SuppressLint("RecyclerView") final int position) {
        dialog_report = new Dialog(mContext);
        dialog_report.setContentView(R.layout.dialogue_report);
        dialog_report.show();

        Spinner spinner1 = dialog_report.findViewById(R.id.spinner1);
        EditText et_reason_reporting = dialog_report.findViewById(R.id.et_reason_reporting);
        // Submit sends the spinner's selected item as the reason field and the typed text as the
        // comment field.
        Button btn_submit = dialog_report.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Send Report us

                if (et_reason_reporting.getText().toString().equals("")) {
                    // Empty text shows an inline error and sends nothing; text of only spaces
                    // passes this check.
                    et_reason_reporting.setError("Enter a Reason");
                } else {
                    // Uses the position captured when the row was bound and the USER_ID read from
                    // preferences at tap time.
                    reportapost(holder, DriverViewProfile.ID.get(position),
                            sharedPref.getString("USER_ID", ""),
                            spinner1.getSelectedItem() + "",
                            et_reason_reporting.getText().toString());
                }

            }
        });

        // Same translate_key default and label rules as in onBindViewHolder.
        String translate_key = sharedPref.getString("translate_key", "english");

        if (translate_key.equals("english")) {
            holder.report.setText(mContext.getResources().getText(R.string.report));
        } else if (translate_key.equals("hindi")) {
            holder.report.setText(mContext.getResources().getText(R.string.report_hindi));
        } else if (translate_key.equals("bengali")) {
            holder.report.setText(mContext.getResources().getText(R.string.report_bengali));
        }

        if (translate_key.equals("urdu")) {
            holder.report.setText(mContext.getResources().getText(R.string.report_urdu));
        }

    }

    /**
     * Opens the translator for one row: it fills both spinners, presets the target from
     * translate_key and, on tap, sends the row's shown text with the chosen codes to translation.
     */
    public void dialog_translator(@NonNull final MyViewHolder holder) {
        // The row's post, which the source spinner's listener below reads from CONTENT.
        final int position = holder.getAdapterPosition();
        // Each call creates a new dialog and re-reads the layout parts into the shared fields, so
        // translate_process and translate_done act on this dialog until another is opened.
        dialog_translator = new Dialog(mContext);
        dialog_translator.setContentView(R.layout.dialog_translator);
        dialog_translator.show();

        ll_translate_to = dialog_translator.findViewById(R.id.ll_translate_to);
        ll_translating = dialog_translator.findViewById(R.id.ll_translating);

        Spinner spinner = dialog_translator.findViewById(R.id.spinner);
        Spinner spinner1 = dialog_translator.findViewById(R.id.spinner1);

        tv_from_lang = dialog_translator.findViewById(R.id.tv_from_lang);
        tv_to_lang = dialog_translator.findViewById(R.id.tv_to_lang);

        final Button btn_translate = dialog_translator.findViewById(R.id.btn_translate);

        // English is at index 0 here, so the spinner's initial selection callback sets the source
        // code to "en".
        String[] source_languages = {
                "English",
                "Arabic",
                "Bengali",
                "Bulgarian",
                "Chinese",
                "Croation",
                "Czech",
                "Danish",
                "Estonian",
                "Finnish",
                "French",
                "German",
                "Greek",
                "Hebrew",
                "Hindi",
                "Hungarian",
                "Icelandic",
                "Indonesian",
                "Italian",
                "Japanese",
                "Korean",
                "Latvian",
                "Pashto",
                "Polish",
                "Portuguese",
                "Romanian",
                "Russian",
                "Slovak",
                "Slovenian",
                "Spanish",
                "Swedish",
                "Thai",
                "turkish",
                "Ukrainian",
                "Urdu",
                "Vietnamese"
        };

        // The spinner reports the display strings; the listener below maps them back to codes by
        // exact string match.
        final ArrayAdapter source_adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, source_languages);
        spinner.setAdapter(source_adapter);

        // Starts with "Select Language", which matches no branch in spinner1's listener and so
        // leaves earlier values; English sits at index 8 here, and the setSelection indices below
        // depend on this exact order.
        String[] target_languages = {
                "Select Language",
                "Arabic",
                "Bengali",
                "Bulgarian",
                "Chinese",
                "Croation",
                "Czech",
                "Danish",
                "English",
                "Estonian",
                "Finnish",
                "French",
                "German",
                "Greek",
                "Hebrew",
                "Hindi",
                "Hungarian",
                "Icelandic",
                "Indonesian",
                "Italian",
                "Japanese",
                "Korean",
                "Latvian",
                "Pashto",
                "Polish",
                "Portuguese",
                "Romanian",
                "Russian",
                "Slovak",
                "Slovenian",
                "Spanish",
                "Swedish",
                "Thai",
                "turkish",
                "Ukrainian",
                "Urdu",
                "Vietnamese"
        };

        // A language added or moved in target_languages shifts the indices used by the
        // translate_key preset further down.
        final ArrayAdapter target_adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, target_languages);
        spinner1.setAdapter(target_adapter);

        // Each branch maps a display name to a two-letter code; names must match the array strings
        // exactly, including "Croation" and lowercase "turkish", and a name with no branch leaves
        // the previous codes and inputtext in place.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int item, long id) {
                // Sets both spinner_value_target and spinner_value_source to the picked code;
                // spinner_value_target is the one later sent as the source.
                String selectedItem = parent.getSelectedItem().toString();

                // For example choosing "Arabic" sets both code fields to "ar" and loads this row's
                // stored CONTENT into inputtext.
                if (selectedItem.equals("Arabic")) {
                    spinner_value_target = "ar";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "ar";
                } else if (selectedItem.equals("Bengali")) {
                    spinner_value_target = "bn";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "bn";
                } else if (selectedItem.equals("Bulgarian")) {
                    spinner_value_target = "bg";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "bg";
                } else if (selectedItem.equals("Chinese")) {
                    spinner_value_target = "zh";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "zh";
                } else if (selectedItem.equals("Croation")) {
                    spinner_value_target = "hr";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "hr";
                } else if (selectedItem.equals("Czech")) {
                    spinner_value_target = "cs";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "cs";
                } else if (selectedItem.equals("Danish")) {
                    spinner_value_target = "da";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "da";
                } else if (selectedItem.equals("English")) {
                    spinner_value_target = "en";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "en";
                } else if (selectedItem.equals("Estonian")) {
                    spinner_value_target = "et";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "et";
                } else if (selectedItem.equals("Finnish")) {
                    spinner_value_target = "fi";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "fi";
                } else if (selectedItem.equals("French")) {
                    spinner_value_target = "fr";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "fr";
                } else if (selectedItem.equals("German")) {
                    spinner_value_target = "de";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "de";
                } else if (selectedItem.equals("Greek")) {
                    spinner_value_target = "el";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "el";
                } else if (selectedItem.equals("Hebrew")) {
                    spinner_value_target = "he";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "he";
                } else if (selectedItem.equals("Hindi")) {
                    spinner_value_target = "hi";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "hi";
                } else if (selectedItem.equals("Hungarian")) {
                    spinner_value_target = "hu";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "hu";
                } else if (selectedItem.equals("Icelandic")) {
                    spinner_value_target = "is";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "is";
                } else if (selectedItem.equals("Indonesian")) {
                    spinner_value_target = "id";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "id";
                } else if (selectedItem.equals("Italian")) {
                    spinner_value_target = "it";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "it";
                } else if (selectedItem.equals("Japanese")) {
                    spinner_value_target = "ja";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "ja";
                } else if (selectedItem.equals("Korean")) {
                    spinner_value_target = "ko";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "ko";
                } else if (selectedItem.equals("Latvian")) {
                    spinner_value_target = "lv";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "lv";
                } else if (selectedItem.equals("Pashto")) {
                    spinner_value_target = "ps";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "ps";
                } else if (selectedItem.equals("Persian")) {
                    spinner_value_target = "fa";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "fa";
                } else if (selectedItem.equals("Polish")) {
                    spinner_value_target = "pl";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "pl";
                } else if (selectedItem.equals("Portuguese")) {
                    spinner_value_target = "pt";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "pt";
                } else if (selectedItem.equals("Romanian")) {
                    spinner_value_target = "ro";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "ro";
                } else if (selectedItem.equals("Russian")) {
                    spinner_value_target = "ru";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "ru";
                } else if (selectedItem.equals("Slovak")) {
                    spinner_value_target = "sk";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "sk";
                } else if (selectedItem.equals("Slovenian")) {
                    spinner_value_target = "sl";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "sl";
                } else if (selectedItem.equals("Spanish")) {
                    spinner_value_target = "es";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "es";
                } else if (selectedItem.equals("Swedish")) {
                    spinner_value_target = "sv";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "sv";
                } else if (selectedItem.equals("Thai")) {
                    spinner_value_target = "th";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "th";
                } else if (selectedItem.equals("turkish")) {
                    spinner_value_target = "tr";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "tr";
                } else if (selectedItem.equals("Ukrainian")) {
                    spinner_value_target = "uk";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "uk";
                } else if (selectedItem.equals("Urdu")) {
                    spinner_value_target = "ur";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "ur";
                } else if (selectedItem.equals("Vietnamese")) {
                    spinner_value_target = "vi";
                    inputtext = DriverViewProfile.CONTENT.get(position);
                    spinner_value_source = "vi";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This listener's position parameter shadows the row position captured above, so CONTENT
        // is not read here; it only records the target code and its display name.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getSelectedItem().toString();

                // For example "Hindi" gives spinner1_value_target "hi" and spinner1_value_result
                // "Hindi".
                if (selectedItem.equals("Arabic")) {
                    spinner1_value_target = "ar";
                    spinner1_value_result = "Arabic";
                } else if (selectedItem.equals("Bengali")) {
                    spinner1_value_target = "bn";
                    spinner1_value_result = "Bengali";
                } else if (selectedItem.equals("Bulgarian")) {
                    spinner1_value_target = "bg";
                    spinner1_value_result = "Bulgarian";
                } else if (selectedItem.equals("Chinese")) {
                    spinner1_value_target = "zh";
                    spinner1_value_result = "Chinese";
                } else if (selectedItem.equals("Croation")) {
                    spinner1_value_target = "hr";
                    spinner1_value_result = "Croation";
                } else if (selectedItem.equals("Czech")) {
                    spinner1_value_target = "cs";
                    spinner1_value_result = "Czech";
                } else if (selectedItem.equals("Danish")) {
                    spinner1_value_target = "da";
                    spinner1_value_result = "Danish";
                } else if (selectedItem.equals("English")) {
                    spinner1_value_target = "en";
                    spinner1_value_result = "English";
                } else if (selectedItem.equals("Estonian")) {
                    spinner1_value_target = "et";
                    spinner1_value_result = "Estonian";
                } else if (selectedItem.equals("Finnish")) {
                    spinner1_value_target = "fi";
                    spinner1_value_result = "Finnish";
                } else if (selectedItem.equals("French")) {
                    spinner1_value_target = "fr";
                    spinner1_value_result = "French";
                } else if (selectedItem.equals("German")) {
                    spinner1_value_target = "de";
                    spinner1_value_result = "German";
                } else if (selectedItem.equals("Greek")) {
                    spinner1_value_target = "el";
                    spinner1_value_result = "Greek";
                } else if (selectedItem.equals("Hebrew")) {
                    spinner1_value_target = "he";
                    spinner1_value_result = "Hebrew";
                } else if (selectedItem.equals("Hindi")) {
                    spinner1_value_target = "hi";
                    spinner1_value_result = "Hindi";
                } else if (selectedItem.equals("Hungarian")) {
                    spinner1_value_target = "hu";
                    spinner1_value_result = "Hungarian";
                } else if (selectedItem.equals("Icelandic")) {
                    spinner1_value_target = "is";
                    spinner1_value_result = "Icelandic";
                } else if (selectedItem.equals("Indonesian")) {
                    spinner1_value_target = "id";
                    spinner1_value_result = "Indonesian";
                } else if (selectedItem.equals("Italian")) {
                    spinner1_value_target = "it";
                    spinner1_value_result = "Italian";
                } else if (selectedItem.equals("Japanese")) {
                    spinner1_value_target = "ja";
                    spinner1_value_result = "Japanese";
                } else if (selectedItem.equals("Korean")) {
                    spinner1_value_target = "ko";
                    spinner1_value_result = "Korean";
                } else if (selectedItem.equals("Latvian")) {
                    spinner1_value_target = "lv";
                    spinner1_value_result = "Latvian";
                } else if (selectedItem.equals("Pashto")) {
                    spinner1_value_target = "ps";
                    spinner1_value_result = "Pashto";
                } else if (selectedItem.equals("Persian")) {
                    spinner1_value_target = "fa";
                    spinner1_value_result = "Persian";
                } else if (selectedItem.equals("Polish")) {
                    spinner1_value_target = "pl";
                    spinner1_value_result = "Polish";
                } else if (selectedItem.equals("Portuguese")) {
                    spinner1_value_target = "pt";
                    spinner1_value_result = "Portuguese";
                } else if (selectedItem.equals("Romanian")) {
                    spinner1_value_target = "ro";
                    spinner1_value_result = "Romanian";
                } else if (selectedItem.equals("Russian")) {
                    spinner1_value_target = "ru";
                    spinner1_value_result = "Russian";
                } else if (selectedItem.equals("Slovak")) {
                    spinner1_value_target = "sk";
                    spinner1_value_result = "Slovak";
                } else if (selectedItem.equals("Slovenian")) {
                    spinner1_value_target = "sl";
                    spinner1_value_result = "Slovenian";
                } else if (selectedItem.equals("Spanish")) {
                    spinner1_value_target = "es";
                    spinner1_value_result = "Spanish";
                } else if (selectedItem.equals("Swedish")) {
                    spinner1_value_target = "sv";
                    spinner1_value_result = "Swedish";
                } else if (selectedItem.equals("Thai")) {
                    spinner1_value_target = "th";
                    spinner1_value_result = "Thai";
                } else if (selectedItem.equals("turkish")) {
                    spinner1_value_target = "tr";
                    spinner1_value_result = "turkish";
                } else if (selectedItem.equals("Ukrainian")) {
                    spinner1_value_target = "uk";
                    spinner1_value_result = "Ukrainian";
                } else if (selectedItem.equals("Urdu")) {
                    spinner1_value_target = "ur";
                    spinner1_value_result = "Urdu";
                } else if (selectedItem.equals("Vietnamese")) {
                    spinner1_value_target = "vi";
                    spinner1_value_result = "Vietnamese";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Presets the target from translate_key: english selects index 8 "English", hindi index 15
        // "Hindi", bengali index 2 "Bengali" and urdu index 35 "Urdu". The codes are assigned
        // directly as well, so they are correct even before the spinner's listener reports the
        // selection.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String translate_key = sharedPref.getString("translate_key", "english");

        if (translate_key.equals("english")) {
            spinner1.setSelection(8);
            spinner1_value_target = "en";
            spinner1_value_result = "English";
        } else if (translate_key.equals("hindi")) {
            spinner1.setSelection(15);
            spinner1_value_target = "hi";
            spinner1_value_result = "Hindi";
        } else if (translate_key.equals("bengali")) {
            spinner1.setSelection(2);
            spinner1_value_target = "bn";
            spinner1_value_result = "Bengali";
        } else if (translate_key.equals("urdu")) {
            spinner1.setSelection(35);
            spinner1_value_target = "ur";
            // For any other translate_key the spinner stays at "Select Language" and
            // spinner1_value_target keeps the previous dialog's value, which is empty on first
            // use.
            spinner1_value_result = "Urdu";
        }

        // On tap both codes are shown, then the text is taken from the row's TextView rather than
        // CONTENT, so the inputtext set by the source spinner is replaced; spinner_value_target is
        // sent as the source language.
        btn_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_from_lang.setText("" + spinner_value_target);
                tv_to_lang.setText("" + spinner1_value_target);

                inputtext = holder.tv_post_txt.getText().toString();
                translation(holder, spinner_value_target, spinner1_value_target, inputtext);
            }
        });

    }

    /**
     * Hides the language pickers and shows the progress layout; it dereferences the fields set by
     * dialog_translator, so a translator dialog must have been opened first.
     */
    public void translate_process() {
        ll_translate_to.setVisibility(View.GONE);
        ll_translating.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the dismissal with zero delay through a Handler on the calling thread's looper, so it
     * runs after the current callback returns; it dismisses whichever dialog the translator field
     * holds at that moment.
     */
    public void translate_done() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_translator.dismiss();
            }
        }, 0);

    }


    /**
     * Sends a report with a per-call Retrofit instance; the holder parameter is not read here, and
     * the outcome is shown as a toast.
     */
    public void reportapost(@NonNull final MyViewHolder holder,
                            String feed_id, String user_id, String reason, String comment) {
        Log.i("feed_id ", "" + feed_id);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();

        Service endpoint = retrofit.create(Service.class);

        Call<ResponseBody> call = endpoint.reportapost(feed_id, user_id, reason, comment);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {

                // Any 2xx response is parsed; the report dialog is dismissed before the message is
                // shown, and a missing body or key throws into the catch below, where it is only
                // logged.
                if (response.isSuccessful()) {

                    try {

                        String res = response.body().string();

                        JSONObject jsonObj = new JSONObject(res);

                        Log.i("Resp success: ", "" + jsonObj);

                        dialog_report.dismiss();

                        // Presence of the key decides the branch, not its value: "error" vibrates
                        // 500 ms and shows "error_message", "warning" vibrates and shows
                        // "message", and anything else shows "message" only.
                        if (jsonObj.has("error")) {
                            vibrate_alert(500);
                            String message = jsonObj.getString("error_message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jsonObj.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonObj.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            String message = jsonObj.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();


                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());

                        //Server Error

                    }

                } else if (response.code() == 401) {
                    // Non-2xx replies are only logged, so the report dialog stays open and the
                    // user can submit again.
                    Log.i("Resp Exc 404: ", "" + response.code());

                } else {
                    Log.i("Resp Exc: ", "" + response.code());

                }

            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                // Transport failures such as no network are only logged, with the dialog left
                // open.
                Log.i("Resp onFailure: ", "" + t.getMessage());

                //Network Error
            }
        });

    }


    /**
     * On a plain success, sets MY_LIKE to "0" and MY_DISLIKE to "1" at pos so later binds of that
     * index show the dislike, then updates this holder's icons and counts from the server totals.
     */
    public void dislikepost(final int pos, @NonNull final MyViewHolder holder,
                            String feed_id, String user_id) {
        Log.i("feed_id ", "" + feed_id);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();

        Service endpoint = retrofit.create(Service.class);

        Call<ResponseBody> call = endpoint.dislikepost(feed_id, user_id);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {

                        String res = response.body().string();

                        JSONObject jsonObj = new JSONObject(res);

                        Log.i("Resp success: ", "" + jsonObj);

                        // Here the error branch reads "message", whereas reportapost reads
                        // "error_message".
                        if (jsonObj.has("error")) {
                            vibrate_alert(500);
                            String message = jsonObj.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jsonObj.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonObj.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            // Like & Dis Like
                            DriverViewProfile.MY_LIKE.set(pos, "0");
                            // The flags are written back into the shared lists so a recycled row
                            // rebinding this index shows the new state.
                            DriverViewProfile.MY_DISLIKE.set(pos, "1");
                            holder.like.setImageResource(R.drawable.ic_like);
                            holder.dislike.setImageResource(R.drawable.thumb_down);
                            new ViewDriverAdapter(mContext).notifyDataSetChanged();
                            // A missing total_likes or total_dislikes throws into the catch, after
                            // the flags and icons above have already been changed.
                            holder.tv_count_likes.setText("" + jsonObj.getString("total_likes"));
                            holder.tv_count_dislikes.setText("" + jsonObj.getString("total_dislikes"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());

                        //Server Error

                    }

                } else if (response.code() == 401) {
                    // Non-2xx replies are only logged; the icons and counts stay as they were.
                    Log.i("Resp Exc 404: ", "" + response.code());

                } else {
                    Log.i("Resp Exc: ", "" + response.code());

                }

            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());

                //Network Error
            }
        });

    }


    /**
     * Mirrors dislikepost: on a plain success it sets MY_LIKE to "1" and MY_DISLIKE to "0" at pos
     * and shows the liked icon with the server's totals; tapping again sends another like request
     * rather than an undo.
     */
    public void likepost(final int pos, @NonNull final MyViewHolder holder,
                         String feed_id, String user_id) {
        Log.i("feed_id ", "" + feed_id);

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_url).build();

        Service endpoint = retrofit.create(Service.class);

        Call<ResponseBody> call = endpoint.likepost(feed_id, user_id);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {

                        String res = response.body().string();

                        JSONObject jsonObj = new JSONObject(res);

                        Log.i("Resp success: ", "" + jsonObj);

                        // Both error and warning replies vibrate 500 ms and show "message",
                        // leaving the flags untouched.
                        if (jsonObj.has("error")) {
                            vibrate_alert(500);
                            String message = jsonObj.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else if (jsonObj.has("warning")) {
                            vibrate_alert(500);
                            String message = jsonObj.getString("message");
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                        } else {
                            // Like & Dis Like
                            DriverViewProfile.MY_LIKE.set(pos, "1");
                            // The list update happens before the views change, so a later bind of
                            // this index agrees with what the holder shows.
                            DriverViewProfile.MY_DISLIKE.set(pos, "0");
                            new ViewDriverAdapter(mContext).notifyDataSetChanged();
                            holder.like.setImageResource(R.drawable.ic_liked);
                            holder.dislike.setImageResource(R.drawable.ic_dislike);
                            // Counts come from the server response, not from incrementing the
                            // shown value, e.g. a reply with total_likes 12 and total_dislikes 3
                            // shows exactly those numbers.
                            holder.tv_count_likes.setText("" + jsonObj.getString("total_likes"));
                            holder.tv_count_dislikes.setText("" + jsonObj.getString("total_dislikes"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("Resp Exc: ", "" + e.getMessage());

                        //Server Error

                    }

                } else if (response.code() == 401) {
                    Log.i("Resp Exc 404: ", "" + response.code());

                } else {
                    Log.i("Resp Exc: ", "" + response.code());

                }

            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                Log.i("Resp onFailure: ", "" + t.getMessage());

                //Network Error
            }
        });

    }

    // Vibrates the device as an alert
    public void vibrate_alert(int millisec) {
        // Uses the VIBRATOR_SERVICE system service; the duration is in milliseconds, and every
        // caller here passes 500.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millisec);
    }


    /**
     * Translates through get_source_lang; on success it replaces the row text but, unlike
     * translation, leaves the translate and reset icons unchanged. It calls translate_done on
     * every path, including parse failures and network errors.
     */
    public void SourceLanguageTranslate(@NonNull final MyViewHolder holder,
                                        @NonNull String source_lang,
                                        String target_lang,
                                        String feed_text) {

        // Switches the dialog to its progress layout before the request goes out.
        translate_process();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.translate_url).build();

        Service endpoint = retrofit.create(Service.class);

        Call<ResponseBody> call = endpoint.get_source_lang(source_lang, target_lang, feed_text);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {

                        String res = response.body().string();

                        JSONObject jsonObj = new JSONObject(res);

                        Log.i("Resp Success", "" + jsonObj);

                        // Expects a body shaped like {"outputs":[{"output": text}]} and uses only
                        // the first element; an empty array or a missing key throws into the
                        // catch.
                        JSONArray jsonarray_output = jsonObj.getJSONArray("outputs");
                        JSONObject obj_output = jsonarray_output.getJSONObject(0);
                        String val_output = obj_output.getString("output");

                        holder.tv_post_txt.setText("" + val_output);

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

                    // Non-2xx replies dismiss the dialog and ask the user to try another language
                    // pair.
                    Toast.makeText(mContext, "Error while Translating. \n Please Try another selection", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                translate_done();
                Log.i("Resp onFailure", "" + t.getMessage());
                Toast.makeText(mContext, "Error while Translating..." + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Logs the codes and text, shows the progress layout, then sends the request through
     * get_categories; the result replaces the row's text only until reset or the next bind.
     */
    public void translation(@NonNull final MyViewHolder holder,
                            @NonNull String source_lang,
                            String target_lang,
                            String feed_text) {

        Log.i("translation source", "" + source_lang);
        Log.i("translation target", "" + target_lang);
        Log.i("translation inputtext", "" + feed_text);

        translate_process();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.translate_url).build();

        Service endpoint = retrofit.create(Service.class);

        Call<ResponseBody> call = endpoint.get_categories(source_lang, target_lang, feed_text);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    // Dismissal is posted before parsing on any 2xx, so the dialog closes even
                    // when parsing then fails and the error toast appears.
                    translate_done();

                    try {

                        String res = response.body().string();

                        JSONObject jsonObj = new JSONObject(res);

                        Log.i("Resp Success", "" + jsonObj);

                        // Same response shape as SourceLanguageTranslate: the first entry of
                        // "outputs" supplies the "output" text.
                        JSONArray jsonarray_output = jsonObj.getJSONArray("outputs");
                        JSONObject obj_output = jsonarray_output.getJSONObject(0);
                        String val_output = obj_output.getString("output");

                        holder.tv_post_txt.setText("" + val_output);

                        // After a successful translation only reset is offered, until reset
                        // restores the stored text or the row is rebound.
                        holder.img_translate.setVisibility(View.GONE);
                        holder.img_reset.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        Toast.makeText(mContext, "Error while Translating.." + e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.i("Resp Excep", "" + e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    Log.i("Resp unsuccess", "" + response.message());
                    // Non-2xx replies dismiss the dialog and show a toast, leaving the row text
                    // unchanged.
                    translate_done();
                    Toast.makeText(mContext, "Error while Translating. \n Please Try another selection", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                Log.i("Resp onFailure", "" + t.getMessage());
                // Network failures also dismiss the dialog, with the exception message added to
                // the toast.
                translate_done();
                Toast.makeText(mContext, "Error while Translating..." + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });


    }

    //holds the view
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder in the constructor and reused on every bind of this
         * row.
         */
        TextView tv_owner_name, tv_post_txt, tv_count_likes, tv_count_dislikes, tv_count_comments, tv_post_date;
        Button report, btn_remove;
        CircleImageView img_owner;
        ImageView like, dislike, img_post, img_translate, comment, img_reset;
        LinearLayout ll_item;
        ShimmerFrameLayout shimmer_view_image_post;
        BetterVideoPlayer player;


        /**
         * Finds each view by id in the item_feed layout; onBindViewHolder and the callbacks above
         * assume each of these ids exists there.
         */
        public MyViewHolder(@NonNull View view) {
            super(view);
            // The video player is shown only for posts with a video path and no image path.
            player = view.findViewById(R.id.player);
            tv_owner_name = view.findViewById(R.id.tv_owner_name);
            tv_post_txt = view.findViewById(R.id.tv_post_txt);
            tv_count_likes = view.findViewById(R.id.tv_count_likes);
            tv_count_dislikes = view.findViewById(R.id.tv_count_dislikes);
            tv_count_comments = view.findViewById(R.id.tv_count_comments);
            tv_post_date = view.findViewById(R.id.tv_post_date);
            report = view.findViewById(R.id.report);
            btn_remove = view.findViewById(R.id.btn_remove);
            img_owner = view.findViewById(R.id.img_owner);
            img_post = view.findViewById(R.id.img_post);
            like = view.findViewById(R.id.like);
            comment = view.findViewById(R.id.comment);
            dislike = view.findViewById(R.id.dislike);
            img_reset = view.findViewById(R.id.img_reset);
            ll_item = view.findViewById(R.id.ll_item);
            img_translate = view.findViewById(R.id.img_translate);
            shimmer_view_image_post = view.findViewById(R.id.shimmer_view_image_post);
        }
    }

}
