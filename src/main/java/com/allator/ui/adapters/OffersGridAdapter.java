/*
 * Shows a list of Offer objects as grid cells and reports taps back through the ResultReceiver
 * given to the constructor. Each holder is inflated from item_offer_grid and gets that same
 * receiver. onBindViewHolder passes the offer at a position, plus the position itself, to
 * setupViews, which fills the image and texts and installs the click listeners. Taps send the
 * position as the result code. A cell tap sends null data, and a place-text tap sends a Bundle
 * with the place title, so the receiver tells the two apart by the data.
 */
package com.allator.ui.adapters;

import android.graphics.Outline;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.data.beans.Offer;

import java.util.List;

public class OffersGridAdapter extends RecyclerView.Adapter<OffersGridAdapter.IconViewHolder> {
    /**
     * Read directly by position and for the item count; the reference is kept as passed, not
     * copied, so later changes show only after the adapter is notified.
     */
    private List<Offer> list;
    private ResultReceiver receiver;

    public OffersGridAdapter(List<Offer> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_grid, parent, false);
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
        @BindView(R.id.imageViewOffer)
        ImageView imageViewOffer;

        @BindView(R.id.textViewPlaceTitle)
        TextView textViewPlaceTitle;

        @BindView(R.id.textViewOfferTitle)
        TextView textViewOfferTitle;

        @BindView(R.id.layout)
        View layout;

        ResultReceiver receiver;

        public IconViewHolder(@NonNull View itemView, ResultReceiver receiver) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.receiver = receiver;
        }

        public void setupViews(Offer offer, final int pos) {
            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline covers the view's current width and height, with corners rounded
                    // by the dp15 dimension converted to pixels.
                    int curveRadius = itemView.getResources().getDimensionPixelSize(R.dimen.dp15);

                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), curveRadius);
                }
            };

            // With clipToOutline enabled, the loaded image is cropped to those rounded corners.
            imageViewOffer.setOutlineProvider(viewOutlineProvider);
            imageViewOffer.setClipToOutline(true);

            // Glide shows placeholder_loading until the image from offer.getImage() arrives;
            // rebinding a recycled holder starts a new request into the same view.
            Glide.with(itemView)
                    .load(offer.getImage())
                    .placeholder(R.drawable.placeholder_loading)
                    .into(imageViewOffer);
            // An offer type id of 1 shows the place title; any other value shows the cinema plan
            // text instead.
            if(offer.getOfferTypeId()==1)
                textViewPlaceTitle.setText(offer.getPlaceTitle());
            else
                textViewPlaceTitle.setText(offer.getCinemaPlanThisDay());
            textViewOfferTitle.setText(offer.getTitle());

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null data marks a tap on the whole cell; pos is the position captured when
                    // this holder was bound.
                    receiver.send(pos, null);
                }
            });
            textViewPlaceTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Bundle carries the offer's place title under the key "place", which sets
                    // this tap apart from a cell tap.
                    Bundle bundle = new Bundle();
                    bundle.putString("place", offer.getPlaceTitle());
                    receiver.send(pos, bundle);
                }
            });

        }
    }
}
