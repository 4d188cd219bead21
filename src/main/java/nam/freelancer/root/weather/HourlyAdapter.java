/*
 * RecyclerView adapter for the hourly strip, where each column shows the time, temperature,
 * condition and icon. Binding sizes every column to a third of the display width, so three columns
 * fit across the screen. It also takes the temperature unit from the shared setting model. The
 * parent's context is kept at inflation time for the icon lookup during binding.
 */
package nam.freelancer.root.weather;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nam.freelancer.root.weather.Models.Constant;
import nam.freelancer.root.weather.Models.Hourly;

public class HourlyAdapter extends RecyclerView.Adapter<HourlyAdapter.HourlyViewHolder> {
    ArrayList<Hourly> arrayHourly;
    Context context;
    FragmentActivity fragmentActivity;

    /**
     * The activity is needed only to read the display size when each column is bound.
     */
    public HourlyAdapter(ArrayList<Hourly> arrayHourly, FragmentActivity fragmentActivity) {
        this.arrayHourly = arrayHourly;
        this.fragmentActivity = fragmentActivity;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the stable-ids promise holds only while items keep their places in
        // the list.
        return position;
    }


    static class HourlyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlRootHourly;
        TextView tvItemHours;
        TextView tvItemTemp;
        TextView tvItemMain;
        ImageView ivItemIcon;

        public HourlyViewHolder(View itemView) {
            super(itemView);

            rlRootHourly = itemView.findViewById(R.id.rlRootHourly);
            tvItemHours = itemView.findViewById(R.id.tvItemHoursHourly);
            tvItemTemp = itemView.findViewById(R.id.tvItemTempHourly);
            tvItemMain = itemView.findViewById(R.id.tvItemMainHourly);
            ivItemIcon = itemView.findViewById(R.id.ivItemIconHourly);
        }
    }

    @Override
    public HourlyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here for the icon lookup in onBindViewHolder, which runs only after a holder has
        // been created.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.colum_item_hourly, parent, false);
        HourlyViewHolder viewHolder = new HourlyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HourlyViewHolder holder, int position) {
        Hourly hourly = arrayHourly.get(position);

        Display display = fragmentActivity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Integer division by three: a 1080-pixel-wide display gives 360, and so does 1081.
        width /= 3;
        ViewGroup.LayoutParams params = holder.rlRootHourly.getLayoutParams();
        params.width = width;
        // Setting the changed params again makes the column lay out at the new width.
        holder.rlRootHourly.setLayoutParams(params);

        holder.tvItemHours.setText(hourly.dt);
        // No padding here, unlike the daily rows: 5 shows as 5ºC, and any temp value other than 0
        // shows Fahrenheit.
        if (Constant.SETTING_MODEL.temp == 0) holder.tvItemTemp.setText(String.valueOf(hourly.tempC) + "\u00baC");
        else holder.tvItemTemp.setText(String.valueOf(hourly.tempF) + "\u00baF");
        holder.tvItemMain.setText(hourly.main);

        Resources res = context.getResources();
        // Resolves a drawable named "ic_" plus the icon code; getIdentifier returns 0 when none
        // exists.
        int resID = res.getIdentifier("ic_" + hourly.icon, "drawable", context.getPackageName());
        holder.ivItemIcon.setImageResource(resID);
    }

    @Override
    public int getItemCount() {
        return arrayHourly.size();
    }
}
