/*
 * Shows a fixed array of drawable resource ids, one image per row, using the item_only_image
 * layout. The item count is the array length, and each bind sets the resource stored at that
 * position.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.yiluxue.R;

public class ImageOnlyAdapter extends RecyclerView.Adapter<ImageOnlyAdapter.ImageOnlyViewHolder> {

    private final LayoutInflater inflater;
    private final int[] images;

    public ImageOnlyAdapter(Context context, int[] images) {
        // The array reference is kept as passed in. Each bind reads it at the current position.
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The ImageView is looked up once when the holder is created, so binding does no view lookup.
     */
    static class ImageOnlyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        ImageOnlyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_only_pic_content);
        }
    }


    @Override
    public void onBindViewHolder(ImageOnlyViewHolder holder, int position) {
        holder.imageView.setImageResource(images[position]);
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public ImageOnlyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets the RecyclerView attach the row itself while still
        // using the parent's layout params.
        return new ImageOnlyViewHolder(inflater.inflate(R.layout.item_only_image, parent, false));
    }
}
