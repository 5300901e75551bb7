/*
 * Shows a list of strings as item_menu rows and reports which row was tapped. Every holder
 * receives the adapter's ResultReceiver. setupViews sets the text and a click listener that sends
 * the bound position with null data, so the receiver gets the index rather than the string.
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

import java.util.List;

public class SimpleStringAdapter extends RecyclerView.Adapter<SimpleStringAdapter.IconViewHolder> {
    /**
     * Read by position on every bind and for the item count; the reference is kept as passed, not
     * copied.
     */
    private List<String> list;
    private ResultReceiver receiver;

    public SimpleStringAdapter(List<String> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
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
        ResultReceiver receiver;

        @BindView(R.id.textViewText)
        TextView textViewText;

        public IconViewHolder(@NonNull View itemView, ResultReceiver receiver) {
            super(itemView);
            // Butter Knife fills textViewText from itemView here, so the field is set before
            // setupViews first runs.
            ButterKnife.bind(this, itemView);
            this.receiver = receiver;
        }

        public void setupViews(String text, final int pos) {
            textViewText.setText(text);
            // The listener is replaced on every bind, so a recycled row reports its current
            // position rather than an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiver.send(pos, null);
                }
            });
        }
    }
}
