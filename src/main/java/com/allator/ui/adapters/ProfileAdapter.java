package com.allator.ui.adapters;

import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.data.ProfileRecord;

import java.util.List;

/**
 * The profile menu. A tap sends the row position with null data.
 */
public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {
    private final List<ProfileRecord> list;
    private final ResultReceiver receiver;

    public ProfileAdapter(List<ProfileRecord> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProfileRecord record = list.get(position);
        holder.textViewTitle.setText(record.getTitle());
        holder.textViewValue.setText(record.getValue());
        holder.textViewValue.setVisibility(record.getValue() != null ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> receiver.send(holder.getBindingAdapterPosition(), null));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewTitle;
        final TextView textViewValue;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewProfileTitle);
            textViewValue = itemView.findViewById(R.id.textViewProfileValue);
        }
    }
}
