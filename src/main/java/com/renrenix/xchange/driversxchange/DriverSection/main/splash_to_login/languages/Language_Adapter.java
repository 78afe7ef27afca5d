/*
 * Recycler adapter that draws one row per language from Language's static lists and puts a check
 * mark on the row whose VALUE equals Language.Selected_language. A tap on a row sets
 * Selected_language to that row's VALUE, which opens Language's Next button, and redraws every row
 * so only one stays checked. It also saves the row's ID as "LANGUAGE" and its VALUE as
 * "translate_key"; the radio buttons in Language save the name as "LANGUAGE" instead.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.splash_to_login.languages;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.R;

public class Language_Adapter extends RecyclerView.Adapter<Language_Adapter.MyViewHolder> {
    Context mContext;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    int selectedPosition = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_language;
        LinearLayout ll_item;
        ImageView img_chck;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_language = itemView.findViewById(R.id.tv_language);
            ll_item = itemView.findViewById(R.id.ll_item);
            img_chck = itemView.findViewById(R.id.img_chck);

        }

    }


    public Language_Adapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_lang, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Looked up on every bind because the click handler edits these preferences.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        holder.tv_language.setText(Language.languagesname_ArrayList.get(position));


        // Rows are matched by VALUE, not by position, so the check mark follows the stored choice
        // however rows are recycled.
        if (Language.Selected_language.equals(Language.languagesvalue_ArrayList.get(position))) {
            holder.img_chck.setImageResource(R.drawable.checked_item);
        } else {
            holder.img_chck.setImageResource(R.drawable.unchecked_item);
        }


        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound; notifyDataSetChanged below rebinds
                // every row, so the captured positions stay current.
                selectedPosition = position;
                Language.Selected_language = "" + Language.languagesvalue_ArrayList.get(position);
                // A full refresh is needed to clear the check mark on the previously picked row as
                // well as to draw the new one.
                notifyDataSetChanged();
                editor = sharedPref.edit();
                editor.putString("LANGUAGE", "" + Language.languagesId_ArrayList.get(position));

                Log.i("ArrayLists size: ", "" + Language.languagesvalue_ArrayList.size());
                Log.i("translate_key: ", Language.languagesvalue_ArrayList.get(position));

                editor.putString("translate_key", Language.languagesvalue_ArrayList.get(position));
                editor.commit();

            }
        });


    }


    @Override
    public int getItemCount() {
        // The count comes from the id list; after a load, all three lists have the same length.
        return Language.languagesId_ArrayList.size();
    }

}
