package nam.freelancer.root.weather;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows saved city names. The list comes from EditLocationsActivity, so removals here change that
 * list too.
 */
public class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.LocationsViewHolder> {
    ArrayList<String> locations;
    Context context;

    public LocationsAdapter(ArrayList<String> locations) {
        this.locations = locations;
        setHasStableIds(true);
    }

    public class LocationsViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemNameLocation;
        ImageView ivItemDeleteLocation;

        public LocationsViewHolder(View itemView) {
            super(itemView);

            tvItemNameLocation = itemView.findViewById(R.id.tvItemNameLocation);

            ivItemDeleteLocation = itemView.findViewById(R.id.ivItemDeleteLocation);
            ivItemDeleteLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes the city and its stored weather before removing it from the list.
                    // Both lookups must run first, while getAdapterPosition still points at this
                    // city.
                    // A second tap while the row is on its way out finds no position: already gone.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    SQLHelper sqlHelper = new SQLHelper(context);
                    // Delete location
                    sqlHelper.deleteLocation(locations.get(getAdapterPosition()));
                    // Delete weather location
                    sqlHelper.deleteWeather(locations.get(getAdapterPosition()));

                    locations.remove(getAdapterPosition());
                    // Animates only this row out instead of rebinding the whole list.
                    notifyItemRemoved(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public LocationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_location, parent, false);
        LocationsViewHolder viewHolder = new LocationsViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LocationsViewHolder holder, int position) {
        String location = locations.get(position);
        holder.tvItemNameLocation.setText(location);
    }

    @Override
    public long getItemId(int position) {
        // The ids that setHasStableIds promises: the duplicate check keeps each saved name apart.
        return locations.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }
}
