/*
 * Shows bonuses as item_bonus_main rows in one of two shapes, chosen by the bonus id. A bonus with
 * a nonzero id gets a wide rounded image, titles and a price mark; an id of zero turns the row
 * into a small arrow button. Taps go to the shared ResultReceiver: an image tap sends the
 * position, a place-title tap sends the position with a "place" bundle, and the arrow sends -1.
 * Holders are recycled across both shapes, so each branch resets the image settings, texts and
 * listeners the other branch changes.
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
import com.allator.data.beans.Bonus;

import java.util.List;

public class BonusesAdapterMain extends RecyclerView.Adapter<BonusesAdapterMain.IconViewHolder> {
    private List<Bonus> list;

    protected ResultReceiver receiver;

    public BonusesAdapterMain(List<Bonus> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonus_main, parent, false);
        return new IconViewHolder(view, receiver);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        // Unlike the other bonus list, no points balance is passed, so these rows have no
        // missing-points label.
        holder.setupViews(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageViewBonus)
        ImageView imageViewBonus;

        @BindView(R.id.textViewPlaceTitle)
        TextView textViewPlaceTitle;
        @BindView(R.id.textViewTitle)
        TextView textViewTitle;
        @BindView(R.id.buttonMark)
        TextView textViewMark;

         @BindView(R.id.layout)
        View layout;

        ResultReceiver receiver;

        public IconViewHolder(View view, ResultReceiver receiver) {

            super(view);
            ButterKnife.bind(this, view);
            this.receiver = receiver;
        }

        public void setupViews(Bonus bonus, int pos) {

            // A zero id marks the entry drawn as the arrow button rather than as a bonus.
            if (bonus.getId() != 0) {
                // Bounds, scale type and width are set again because this holder may last have
                // shown the arrow with other values.
                imageViewBonus.setAdjustViewBounds(true);
                imageViewBonus.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.LayoutParams layoutParams = imageViewBonus.getLayoutParams();
                layoutParams.width = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp300);
                // Reassigning the params makes the view lay out again at the new dp300 width.
                imageViewBonus.setLayoutParams(layoutParams);

                final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The radius is read when the outline is built, so it matches the current
                        // view size.
                        int radius = itemView.getResources().getDimensionPixelSize(R.dimen.dp15);
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                };
                imageViewBonus.setOutlineProvider(outlineProvider);
                imageViewBonus.setClipToOutline(true);
                Glide.with(itemView).load(bonus.getImage()).into(imageViewBonus);


                textViewTitle.setText(bonus.getTitle());
                textViewPlaceTitle.setText(bonus.getPlaceTitle());
                textViewMark.setText(((Integer) bonus.getPrice()).toString());

                // Only the image takes the row tap here; there is no listener on the whole row.
                imageViewBonus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        receiver.send(pos, null);
                    }
                });


                textViewPlaceTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("place", bonus.getPlaceTitle());
                        receiver.send(pos, bundle);
                    }
                });

                // A price of zero or less hides the mark, which the arrow branch also hides.
                textViewMark.setVisibility(bonus.getPrice() > 0 ? View.VISIBLE : View.GONE);
            } else {
                /**
                 *
                 * настройки поплавающей кнопки
                 * */
                imageViewBonus.setOutlineProvider(null);
                // Clipping is switched off along with the null outline so the arrow is not cut to
                // rounded corners left from an earlier bonus.
                imageViewBonus.setClipToOutline(false);

                imageViewBonus.setAdjustViewBounds(false);
                // With view bounds not adjusted, CENTER_INSIDE keeps the icon whole inside the
                // narrow dp32 width.
                imageViewBonus.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                ViewGroup.LayoutParams layoutParams = imageViewBonus.getLayoutParams();
                layoutParams.width = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp32);
                imageViewBonus.setLayoutParams(layoutParams);
                // The arrow drawable goes through Glide too, so it replaces any image request
                // still tied to this view from an earlier bind.
                Glide.with(itemView).load(R.drawable.ic_next).into(imageViewBonus);

                // Texts are emptied and the place listener is removed so a recycled row shows no
                // stale bonus data and takes no stale place taps.
                textViewTitle.setText("");
                textViewPlaceTitle.setText("");
                textViewMark.setVisibility(View.GONE);
                textViewPlaceTitle.setOnClickListener(null);

                imageViewBonus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // -1 is sent in place of a position, so the receiver can tell the arrow
                        // from any real bonus row.
                        receiver.send(-1, null);
                    }
                });
            }
        }
    }
}
