/*
 * Shows offers as item_offer rows in one of two shapes, chosen by the offer id. A nonzero id gets
 * a rounded dp150 image, the offer title and a subtitle that is the place title for offer type 1
 * and the day's cinema plan for any other type. An id of zero turns the row into a small arrow
 * button. Taps go to the shared ResultReceiver: an image tap sends the position, a subtitle tap
 * sends the position with a "place" bundle, and the arrow sends -1. Each branch resets what the
 * other changes, because holders are recycled between both shapes.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.data.beans.Offer;

import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.IconViewHolder> {
    private List<Offer> list;

    /**
     * One receiver handed to every holder, so all rows report to the same place.
     */
    private ResultReceiver receiver;

    public OffersAdapter(List<Offer> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer, parent, false);
        return new IconViewHolder(view, receiver);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        // The position passed here is the result code that row's taps will send.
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

        public IconViewHolder(View view, ResultReceiver receiver) {

            super(view);
            ButterKnife.bind(this, view);
            this.receiver = receiver;
        }

        public void setupViews(Offer offer, int pos) {

            // A zero id marks the entry drawn as the arrow button rather than as an offer.
            if (offer.getId() != 0) {
                // Bounds, scale type and width are set again since this holder may last have shown
                // the arrow.
                imageViewOffer.setAdjustViewBounds(true);
                imageViewOffer.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.LayoutParams layoutParams = imageViewOffer.getLayoutParams();
                layoutParams.width = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp150);
                // Reassigning the params makes the view lay out again at the dp150 width.
                imageViewOffer.setLayoutParams(layoutParams);

                final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int radius = itemView.getResources().getDimensionPixelSize(R.dimen.dp15);
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                };
                imageViewOffer.setOutlineProvider(outlineProvider);
                imageViewOffer.setClipToOutline(true);

                Glide.with(itemView).load(offer.getImage()).into(imageViewOffer);
                // Offer type 1 shows the place title; every other type id shows the cinema plan
                // text instead.
                if (offer.getOfferTypeId() == 1) {
                    textViewPlaceTitle.setText(offer.getPlaceTitle());
                } else {
                    textViewPlaceTitle.setText(offer.getCinemaPlanThisDay());
                }
                textViewOfferTitle.setText(offer.getTitle());

                imageViewOffer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the image takes the row tap; the listener is replaced on each bind
                        // to carry the current position.
                        receiver.send(pos, null);
                    }
                });


                textViewPlaceTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The bundle holds the place title even when the subtitle shows the cinema
                        // plan, so the receiver gets a place for every offer type.
                        bundle.putString("place", offer.getPlaceTitle());
                        receiver.send(pos, bundle);
                    }
                });
            } else {
                /**
                 *
                 * настройки поплавающей кнопки
                 * */
                imageViewOffer.setOutlineProvider(null);
                // Clipping is turned off with the null outline so the arrow is not cut to rounded
                // corners left from an earlier offer.
                imageViewOffer.setClipToOutline(false);

                imageViewOffer.setAdjustViewBounds(false);
                // With view bounds not adjusted, CENTER_INSIDE keeps the icon whole inside the
                // narrow dp32 width.
                imageViewOffer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                ViewGroup.LayoutParams layoutParams = imageViewOffer.getLayoutParams();
                layoutParams.width = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp32);
                imageViewOffer.setLayoutParams(layoutParams);
                // The arrow drawable goes through Glide, so it replaces any image request still
                // tied to this view from an earlier bind.
                Glide.with(itemView).load(R.drawable.ic_next).into(imageViewOffer);

                // Texts are cleared so a recycled offer row leaves nothing beside the button,
                // and the place-title tap of the offer it showed.
                textViewOfferTitle.setText("");
                textViewPlaceTitle.setText("");
                textViewPlaceTitle.setOnClickListener(null);

                imageViewOffer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // -1 is sent instead of a position, so the receiver can tell the arrow
                        // from any real offer row.
                        receiver.send(-1, null);
                    }
                });
            }

        }

    }
}
