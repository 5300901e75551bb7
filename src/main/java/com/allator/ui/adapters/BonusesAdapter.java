/*
 * Shows bonuses as item_bonus rows in a RecyclerView and reports taps to one ResultReceiver, with
 * the row position as the result code. Each holder binds its views once when created and is
 * refilled by setupViews on every bind. The points balance given to the adapter drives an optional
 * label telling how many points each bonus still needs. A row tap sends a null bundle, while a
 * place-title tap sends a bundle holding the place title under "place", so the receiver tells them
 * apart by the bundle.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.data.beans.Bonus;

import java.util.List;

public class BonusesAdapter extends RecyclerView.Adapter<BonusesAdapter.IconViewHolder> {
    private List<Bonus> list;
    /**
     * One balance shared by all rows; it is read only to work out the missing-points label.
     */
    private int balls;

    protected ResultReceiver receiver;

    public BonusesAdapter(List<Bonus> list, int balls, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
        this.balls = balls;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonus, parent, false);
        // Every holder gets the same receiver, so all rows report to one place.
        return new IconViewHolder(view, receiver);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        // The position passed here becomes the result code the receiver gets when this row is
        // tapped.
        holder.setupViews(list.get(position), position, balls);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected static class IconViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageViewBonus)
        ImageView imageViewBonus;

        @BindView(R.id.textViewPlaceTitle)
        TextView textViewPlaceTitle;
        @BindView(R.id.textViewTitle)
        TextView textViewTitle;
        @BindView(R.id.buttonMark)
        TextView textViewMark;
        @Nullable
        @BindView(R.id.textViewRest)
        TextView textViewRest;
        @BindView(R.id.layout)
        View layout;

        ResultReceiver receiver;



        public IconViewHolder(View view, ResultReceiver receiver) {

            super(view);
            ButterKnife.bind(this, view);
            this.receiver = receiver;
        }

        public void setupViews(Bonus bonus, int pos, int balls) {

            final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The radius comes from the dp15 dimension and the rectangle from the view's
                    // current size, so the clip follows the image as it resizes.
                    int radius = itemView.getResources().getDimensionPixelSize(R.dimen.dp15);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            };

            imageViewBonus.setOutlineProvider(outlineProvider);
            imageViewBonus.setClipToOutline(true);


            Glide.with(itemView).load(bonus.getImage()).into(imageViewBonus);

            textViewTitle.setText(bonus.getTitle());
            textViewPlaceTitle.setText(bonus.getPlaceTitle());
            // The int price is boxed only to turn it into text.
            textViewMark.setText(((Integer) bonus.getPrice()).toString());

            // A price of zero or less hides the price mark.
            textViewMark.setVisibility(bonus.getPrice() > 0 ? View.VISIBLE : View.GONE);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new listener is set on each bind, so a recycled holder reports the
                    // position it was bound to last, not its first one.
                    receiver.send(pos, null);
                }
            });

            // Optional view: shows how many points are still missing
            if (textViewRest != null) {
                // Shown only when the balance is non-negative and below the price: balance 30 and
                // price 100 gives 70; a negative balance or one at or above the price hides it.
                if (balls < bonus.getPrice() && balls >= 0) {
                    textViewRest.setVisibility(View.VISIBLE);
                    textViewRest.setText(String.format(itemView.getContext().getString(R.string.balls_rest),
                            bonus.getPrice() - balls));
                } else {
                    textViewRest.setVisibility(View.GONE);
                }
            }

            textViewPlaceTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("place", bonus.getPlaceTitle());
                    // The same position goes out as for a row tap; only the bundle marks this as a
                    // place tap.
                    receiver.send(pos, bundle);
                }
            });
        }
    }

}
