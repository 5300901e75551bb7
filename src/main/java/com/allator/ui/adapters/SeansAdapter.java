/*
 * Shows cinema schedule items as session rows with a start time and a price line, and reports taps
 * through a ResultReceiver. onBindViewHolder passes each item and its position to the holder. The
 * holder parses the item's date-time string, writes the HH:mm time and the formatted price, and
 * installs a click listener. A tap reaches the receiver only for items whose sale-allowed value is
 * above zero.
 */
package com.allator.ui.adapters;

import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allator.R;
import com.allator.data.beans.CinemaScheduleItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SeansAdapter extends RecyclerView.Adapter<SeansAdapter.IconViewHolder> {
    protected ResultReceiver receiver;
    private List<CinemaScheduleItem> list;

    public SeansAdapter(List<CinemaScheduleItem> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket, parent, false);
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
        @BindView(R.id.textViewTime)
        TextView textViewTime;

        @BindView(R.id.textViewPrice)
        TextView textViewPrice;
        ResultReceiver receiver;

        public IconViewHolder(@NonNull View itemView, ResultReceiver receiver) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.receiver = receiver;
        }

        /**
         * Each holder owns its own pair of formatters, both in the default locale. sdf reads the
         * full date-time and sdf2 keeps only hours and minutes, so a value whose time part is
         * 18:05:30 is shown as 18:05.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

        public void setupViews(CinemaScheduleItem seans, final int pos) {
            try {
                Date date = sdf.parse(seans.getDateTime());
                String dateText = sdf2.format(date);

                textViewTime.setText(dateText);
                // The from_price string is used as a format pattern, taking the item's format and
                // then its price as its two arguments.
                textViewPrice.setText(String.format(itemView.getContext().getString(R.string.from_price), seans.getFormat(), seans.getPrice()));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check runs at tap time, so an item with a sale-allowed value of 0 or
                        // less still accepts taps but sends nothing.
                        if (seans.getSaleAllowed() > 0) {
                            receiver.send(pos, null);
                        }
                    }
                });
            } catch (Exception e) {
                // A parse failure, or any other exception in the block, is printed. The texts and
                // listener after the failing step are then left unset for this bind.
                e.printStackTrace();
            }

        }
    }

}
