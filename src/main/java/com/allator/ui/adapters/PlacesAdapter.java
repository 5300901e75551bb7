/*
 * Lists Place objects as rows with a logo, a title and a favorite star, and reports taps through a
 * shared ResultReceiver. Each holder is given the adapter's receiver when it is created.
 * onBindViewHolder passes the place at a position, with that position, to setupViews, which fills
 * the row and sets two click listeners. A row tap sends the position with null data, while a star
 * tap sends it with an empty Bundle. The receiver therefore tells the two taps apart only by
 * whether the data is null.
 */
package com.allator.ui.adapters;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.data.beans.Place;

import java.util.List;

public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.IconViewHolder> {
    protected ResultReceiver receiver;
    /**
     * Read by position on every bind and for the item count; the reference is kept as passed.
     */
    private List<Place> list;

    public PlacesAdapter(List<Place> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false);
        return new IconViewHolder(view, receiver);
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        holder.setupViews(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        /**
         * Tag for the debug message logged on every bind.
         */
        private static final String TAG = "com.allator.ui.adapters.PlacesAdapter$IconViewHolder";

        @BindView(R.id.imageViewPlace)
        ImageView imageViewPlace;

        @BindView(R.id.imageViewStar)
        ImageView imageViewStar;

        @BindView(R.id.textViewPlace)
        TextView textViewPlace;

        @BindView(R.id.rootLayout)
        View rootLayout;

        @BindView(R.id.layoutStar)
        View layoutStar;

        ResultReceiver receiver;

        public IconViewHolder(@NonNull View itemView, ResultReceiver receiver) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.receiver = receiver;
        }

        public void setupViews(Place place, final int pos) {
            Log.d(TAG, "setup place");
            // The logo is loaded with no placeholder, so a recycled row can show its previous logo
            // until the new one arrives.
            Glide.with(itemView)
                    .load(place.getLogo())
                    .into(imageViewPlace);

            // A favorite value of 0 shows the empty star; any other value, such as 1, shows the
            // filled star.
            imageViewStar.setImageResource(place.getFavorite() == 0 ? R.drawable.star_empty : R.drawable.star_filled);

            textViewPlace.setText(place.getTitle());

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap sends null data, with the bound position as the result code.
                    receiver.send(pos, null);
                }
            });

            layoutStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty but non-null Bundle, carrying no keys, marks a tap on the star
                    // area.
                    receiver.send(pos, new Bundle());
                }
            });
        }
    }
}
