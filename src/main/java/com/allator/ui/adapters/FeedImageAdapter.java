package com.allator.ui.adapters;

import android.net.Uri;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The images attached to a feedback message. The remove button sends the image's position; the
 * caller removes it from the list and notifies the adapter.
 */
public class FeedImageAdapter extends RecyclerView.Adapter<FeedImageAdapter.ViewHolder> {
    private final List<Uri> list;
    private final ResultReceiver receiver;

    public FeedImageAdapter(List<Uri> list, ResultReceiver receiver) {
        this.list = list;
        this.receiver = receiver;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(holder.itemView).load(list.get(position)).centerCrop().into(holder.imageView);
        holder.buttonRemove.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) receiver.send(pos, null);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final View buttonRemove;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageViewFeed);
            buttonRemove = itemView.findViewById(R.id.buttonRemoveImage);
        }
    }
}
