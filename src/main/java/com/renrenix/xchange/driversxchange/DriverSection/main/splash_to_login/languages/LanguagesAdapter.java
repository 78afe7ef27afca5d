/*
 * Recycler adapter over a LanguagesModel list supplied by the caller, inflating the item_lang
 * layout for each row. The list and the Language activity are stored by reference, so the row
 * count follows the caller's list as it is when RecyclerView next asks for it.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.languages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.R;

import java.util.ArrayList;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.MyViewHolder> {
    Context mContext;
    SharedPreferences sharedPref;
    ProgressDialog pd;
    String message_value;
    Language language;
    private ArrayList<LanguagesModel> languagesModelArrayList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView product_name, product_discounted_price, product_actual_price, tv_disc_perct,tv_sponsered;
        CardView clickable_cardview;
        ImageView product_image;

        public MyViewHolder(View view) {
            super(view);

        }
    }


    /**
     * The list is not copied, so changes the caller makes later are seen here.
     */
    public LanguagesAdapter(Context mContext, ArrayList<LanguagesModel> languagesModelArrayList, Language language) {
        this.mContext = mContext;
        this.language = language;
        this.languagesModelArrayList = languagesModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView and leaves the attaching to RecyclerView.
        View view = inflater.inflate(R.layout.item_lang, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        LanguagesModel model = languagesModelArrayList.get(position);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

    }



    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return languagesModelArrayList.size();
    }

}
