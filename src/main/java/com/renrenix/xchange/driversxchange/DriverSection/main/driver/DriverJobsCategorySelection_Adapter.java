/*
 * Adapter for the horizontal category strip; it takes its rows straight from
 * DriverJobCategorySelectionFragment's static lists, with titles shown by position and IDs used
 * for selection. A tap on a row toggles that row's ID in postcategories_selected and swaps its
 * check icon, background and text colour. It then rebuilds Selected_categories and calls
 * FilterJobs.getFilteredJobs, so the host reloads the job list. The lists must be filled before
 * the adapter is attached, because getItemCount reads their size on demand.
 */
package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrenix.xchange.driversxchange.R;

public class DriverJobsCategorySelection_Adapter extends RecyclerView.Adapter<DriverJobsCategorySelection_Adapter.MyViewHolder> {
    Context mContext;
    FilterJobs filterJobs;
    public interface FilterJobs{
        public void getFilteredJobs();
    };
    public DriverJobsCategorySelection_Adapter(Context mContext, FilterJobs filterJobs) {
        this.mContext = mContext;
        this.filterJobs = filterJobs;
    }
    SharedPreferences sharedPreferences;
    int selectedPosition=0;
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_job_categories_fordriver, parent, false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The "" + turns a null title into the text "null" instead of passing null to setText.
        holder.title.setText(""+ DriverJobCategorySelectionFragment.postcategories_TITLE.get(position));
        holder.rl_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedPosition = position;
                // remove is given the ID as an object, so it drops the matching ID, not an index;
                // unticking restores the plain style, and ticking applies the selected style.
                if(DriverJobCategorySelectionFragment.postcategories_selected.contains(DriverJobCategorySelectionFragment.postcategories_IDD.get(position))){
                    DriverJobCategorySelectionFragment.postcategories_selected.remove(DriverJobCategorySelectionFragment.postcategories_IDD.get(position));
                    holder.img_chck.setImageResource(R.drawable.unchecked_item);
                    holder.ll_bahrvala.setBackgroundResource(R.drawable.rounded_cornr);
                    holder.title.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    DriverJobCategorySelectionFragment.postcategories_selected.add(DriverJobCategorySelectionFragment.postcategories_IDD.get(position));
                    holder.img_chck.setImageResource(R.drawable.checked_item);
                    holder.ll_bahrvala.setBackgroundResource(R.drawable.rounded_selected);
                    holder.title.setTextColor(Color.parseColor("#FFFFFF"));
                }

                // List toString joins the items with ", " inside brackets, and the brackets are
                // stripped: ticking IDs 12 then 5 gives "12, 5", and unticking both gives an empty
                // string.
                DriverJobCategorySelectionFragment.Selected_categories = ""+DriverJobCategorySelectionFragment.postcategories_selected.toString().replace("[", "").replace("]", "");
                filterJobs.getFilteredJobs();
            }
        });
    }

    @Override
    public int getItemCount() {
        return DriverJobCategorySelectionFragment.postcategories_IDD.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout rl_whole;
        ImageView img_chck;
        LinearLayout ll_bahrvala;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            rl_whole = itemView.findViewById(R.id.rl_whole);
            img_chck = itemView.findViewById(R.id.img_chck);
            ll_bahrvala = itemView.findViewById(R.id.ll_bahrvala);

        }
    }
}
