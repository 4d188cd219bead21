/*
 * RecyclerView adapter that shows one row per Daily item: the day label, min/max temperature,
 * condition text and an icon. onCreateViewHolder inflates the rows and keeps the parent's context
 * for the icon lookup in onBindViewHolder. Binding reads Celsius or Fahrenheit from the shared
 * setting model and pads single-digit values to two digits. The first row's day label is replaced
 * by "Today".
 */
package nam.freelancer.root.weather;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nam.freelancer.root.weather.Models.Constant;
import nam.freelancer.root.weather.Models.Daily;

public class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.DailyViewHolder> {
    ArrayList<Daily> arrayDaily;
    Context context;

    public DailyAdapter(ArrayList<Daily> arrayDaily) {
        this.arrayDaily = arrayDaily;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the stable-ids promise holds only while items keep their places in
        // the list.
        return position;
    }

    static class DailyViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemDay;
        TextView tvItemMinMax;
        TextView tvItemMain;
        ImageView ivItemIcon;

        public DailyViewHolder(View itemView) {
            super(itemView);

            tvItemDay = itemView.findViewById(R.id.tvItemDayDaily);
            tvItemMinMax = itemView.findViewById(R.id.tvItemMinMaxDaily);
            tvItemMain = itemView.findViewById(R.id.tvItemMainDaily);
        ivItemIcon = itemView.findViewById(R.id.ivItemIconDaily);
        }
    }

    @Override
    public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here for the icon lookup in onBindViewHolder, which runs only after a holder has
        // been created.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_daily, parent, false);
        DailyViewHolder viewHolder = new DailyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DailyViewHolder holder, int position) {
        Daily daily = arrayDaily.get(position);
        int min, max;

        if (Constant.SETTING_MODEL.temp == 0){
            min = daily.minC;
            max = daily.maxC;
        }
        else{
            min = daily.minF;
            max = daily.maxF;
        }

        // Format text
        String minResult, maxResult;
        // Pads to two digits: 5 becomes "05", 0 becomes "00", -5 becomes "-05" (the digit is taken
        // after the sign), and -12 or 12 stay as they are.
        if (min < 10) {
            if (min > -10 & min < 0) minResult = "-0" + String.valueOf(min).substring(1);
            else
            if (min < -9) minResult = String.valueOf(min);
            else minResult = "0" + String.valueOf(min);
        } else {
            minResult = String.valueOf(min);
        }
        // Same padding rule as min: 7 gives "07", -3 gives "-03", 15 stays "15".
        if (max < 10) {
            if (max > -10 & max < 0) maxResult = "-0" + String.valueOf(max).substring(1);
            else
            if (max < -9) maxResult = String.valueOf(max);
            else maxResult = "0" + String.valueOf(max);
        } else {
            maxResult = String.valueOf(max);
        }

        holder.tvItemDay.setText(daily.dt);
        if (Constant.SETTING_MODEL.temp == 0) holder.tvItemMinMax.setText(minResult + "\u00ba / " + maxResult + "\u00baC");
        else holder.tvItemMinMax.setText(minResult + "\u00ba / " + maxResult + "\u00baF");
        holder.tvItemMain.setText(daily.main);

        Resources res = context.getResources();
        // Resolves a drawable named "ic_" plus the icon code; getIdentifier returns 0 when no such
        // drawable exists.
        int resID = res.getIdentifier("ic_" + daily.icon, "drawable", context.getPackageName());
        holder.ivItemIcon.setImageResource(resID);


        // Runs after the date text is set, so position 0 always shows "Today" in place of its
        // date.
        if (position == 0) holder.tvItemDay.setText("Today");
    }

    @Override
    public int getItemCount() {
        return arrayDaily.size();
    }
}
