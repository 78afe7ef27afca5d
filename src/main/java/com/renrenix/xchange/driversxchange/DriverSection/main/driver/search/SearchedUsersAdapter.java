/*
 * Binds the search results that SearchFilterActivity keeps in its public static parallel lists to
 * rows of the item_user layout, using the row position as the index into every list. The row count
 * is the size of the ID list. Each row shows the name and photo, plus EXPERIENCE and DL_TYPE for
 * drivers. Tapping a row opens the driver or employer profile screen with that row's USER_ID.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.DriverSection.main.driver.ViewAnyDriverProfile.DriverViewProfile;
import com.renrenix.xchange.driversxchange.DriverSection.main.employer.EmployerProfileActivity;
import com.renrenix.xchange.driversxchange.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SearchedUsersAdapter extends RecyclerView.Adapter<SearchedUsersAdapter.MyViewHolder> {

    SharedPreferences sharedPref;
    Context mContext;
    Dialog dialog_report, dialog_adding;
    Dialog dialog_progress, dialog_translator;
    LinearLayout ll_translating, ll_translate_to;

    TextView tv_from_lang, tv_to_lang;
    String spinner1_value_target = "";
    String spinner1_value_result;
    String spinner_value_source = "en";
    String spinner_value_target = "en";
    String inputtext = "";


    /**
     * The context is used for preferences, Picasso and starting activities; SearchFilterActivity
     * passes the application context.
     */
    public SearchedUsersAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_user, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        // The type must be exactly "driver" here. Because the filter in SearchFilterActivity makes
        // every kept row's type equal the selected choice, all rows of one search take the same
        // branch.
        if(SearchFilterActivity.type.get(i).equals("driver")){
            myViewHolder.btn_view_profile.setVisibility(View.VISIBLE);
            myViewHolder.tv_exp.setVisibility(View.VISIBLE);
            myViewHolder.tv_dl_type.setVisibility(View.VISIBLE);
            myViewHolder.btn_view_profile.setVisibility(View.VISIBLE);
            myViewHolder.tv_exp.setText(SearchFilterActivity.EXPERIENCE.get(i));
            myViewHolder.tv_dl_type.setText(SearchFilterActivity.DL_TYPE.get(i));
        }else{
            myViewHolder.tv_exp.setVisibility(View.GONE);
            myViewHolder.tv_dl_type.setVisibility(View.GONE);
        }

        myViewHolder.tv_name.setText(SearchFilterActivity.NAME.get(i));

        //=================Image============================
        String image_name = "" + SearchFilterActivity.IMAGE_PATH.get(i);
        // An empty name shows the placeholder directly. Otherwise the URL is base_IMAGE_PATH
        // followed by the name, so "img/" and "a.jpg" give "img/a.jpg", and a failed load also
        // ends on the placeholder, both through error() and in onError.
        if (!image_name.equals("")) {
            Picasso.with(mContext)
                    .load(SearchFilterActivity.base_IMAGE_PATH + image_name)
                    .error(R.drawable.placeholder_profile)
                    .into(myViewHolder.img_profile, new Callback() {
                        @Override
                        public void onSuccess() {
                            myViewHolder.img_profile.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            myViewHolder.img_profile.setImageResource(R.drawable.placeholder_profile);
                        }
                    });
        } else {
            myViewHolder.img_profile.setVisibility(View.VISIBLE);
            myViewHolder.img_profile.setImageResource(R.drawable.placeholder_profile);
        }

        //=========================On Click of item: open the user's profile=====================================

        myViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time and compares ignoring case, so "driver"
                // matches; any other type opens the employer profile. The new-task flag is
                // required because the adapter's context is the application context, not an
                // Activity.
                if (SearchFilterActivity.type.get(i).equalsIgnoreCase("Driver")) {
                    Intent intent = new Intent(mContext, DriverViewProfile.class);
                    intent.putExtra("user_toview_id", SearchFilterActivity.USER_ID.get(i)+"");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, EmployerProfileActivity.class);
                    intent.putExtra("user_toview_id", SearchFilterActivity.USER_ID.get(i)+"");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // ID gets one entry per kept row, so this equals the size of every other parallel list.
        return SearchFilterActivity.ID.size();
    }

    //==============================================================================================
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        TextView tv_name, tv_dl_type, tv_exp, btn_view_profile;
        ImageView img_profile;

        /**
         * Looks up the row's views once when the row is inflated, so each bind only sets their
         * content and visibility.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_dl_type = (TextView) itemView.findViewById(R.id.tv_dl_type);
            tv_exp = (TextView) itemView.findViewById(R.id.tv_exp);
            img_profile = (ImageView) itemView.findViewById(R.id.img_profile);
            btn_view_profile = (TextView) itemView.findViewById(R.id.btn_view_profile);

        }
    }

}
