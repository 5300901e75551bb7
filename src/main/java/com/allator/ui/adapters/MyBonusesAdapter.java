/*
 * Shows bonus transactions as item_bonus_my rows, each with a rounded image, titles and a mark
 * whose text and background reflect whether the transaction is activated. Activated rows also
 * reveal a block holding the transaction number and the activation time; other rows hide that
 * block. A tap anywhere on a row sends its position to the shared ResultReceiver with no bundle.
 * Each holder binds its views once at creation and setupViews refreshes them on every bind.
 */
package com.allator.ui.adapters;

import android.graphics.Outline;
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
import com.allator.data.beans.BonusTransaction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyBonusesAdapter extends RecyclerView.Adapter<MyBonusesAdapter.IconViewHolder> {
    private List<BonusTransaction> list;

    protected ResultReceiver receiver;

    public MyBonusesAdapter(List<BonusTransaction> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonus_my, parent, false);
        return new IconViewHolder(view, receiver);
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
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
        @BindView(R.id.textViewCode)
        TextView textViewCode;
        @BindView(R.id.textViewTime)
        TextView textViewTime;

        @BindView(R.id.layoutAuthorized)
        View layoutAuthorized;

        ResultReceiver receiver;

        /**
         * Each holder has its own formatter, using the default locale and time zone: day, month
         * and year, the literal word, then 24-hour time.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy в HH:mm");

        public IconViewHolder(View view, ResultReceiver receiver) {

            super(view);
            ButterKnife.bind(this, view);
            this.receiver = receiver;
        }

        public void setupViews(BonusTransaction transaction, int pos) {

            final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Radius from the dp15 dimension; the rectangle follows the view's size when
                    // the outline is requested.
                    int radius = itemView.getResources().getDimensionPixelSize(R.dimen.dp15);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            };
            imageViewBonus.setOutlineProvider(outlineProvider);
            imageViewBonus.setClipToOutline(true);

            Glide.with(itemView).load(transaction.getImage()).into(imageViewBonus);

            textViewTitle.setText(transaction.getTitle());
            textViewPlaceTitle.setText(transaction.getPlaceTitle());

            // Any positive value counts as activated; zero or a negative value shows the
            // needs-activation mark.
            if (transaction.getActivated() > 0) {
                textViewMark.setText(itemView.getContext().getString(R.string.activated));
                textViewMark.setBackgroundResource(R.drawable.rounded_rect_rbig_primary);
                textViewCode.setText(transaction.getTrNum());
                // When no activation time is set, the current time is shown instead.
                textViewTime.setText(sdf.format(transaction.getActivatedTime() != null ? transaction.getActivatedTime() : new Date()));
                layoutAuthorized.setVisibility(View.VISIBLE);
            } else {
                textViewMark.setText(itemView.getContext().getString(R.string.activate_need));
                textViewMark.setBackgroundResource(R.drawable.rounded_rect_rbig_bgray_sgray);
                // The code and time texts are not cleared here, but they sit inside the hidden
                // block, so stale values from a recycled row stay out of sight.
                layoutAuthorized.setVisibility(View.GONE);
            }

            // The whole row is the tap target, and the listener is replaced on each bind to carry
            // the current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    receiver.send(pos, null);
                }
            });

        }

    }
}
