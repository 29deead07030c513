/*
 * Binds each saved edit's file to a thumbnail cell and runs a selection mode over the cells.
 * Selection state lives in a boolean array parallel to files, plus a running count. A count of
 * zero is what makes a tap open the edit through the listener instead of toggling it. Each toggle
 * asks for a partial rebind carrying the SELECTION payload, which only resets the cell's alpha,
 * and then tells the listener. The listener is called without a null check, so the host must set
 * it before any cell can be clicked.
 */
package com.solsarex.sharingan.eyeseditor.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsarex.sharingan.eyeseditor.R;

import java.io.File;
import java.util.List;

/** Thumbnails of the edits; a long press selects, a tap toggles while any is, else opens. */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Cell> {
    /**
     * Payload marker passed to notifyItemChanged. The payload bind checks only that the list is
     * not empty, so a toggle skips decoding the file again.
     */
    private static final Object SELECTION = new Object();
    private final Context context;
    private final File[] files;
    private final boolean[] selected;
    /**
     * Number of true entries in selected; only toggle changes it.
     */
    private int selectedCount = 0;
    private GalleryListener galleryListener;

    public GalleryAdapter(Context context, File[] files) {
        this.context = context;
        this.files = files;
        this.selected = new boolean[files.length];
    }

    public void setGalleryListener(GalleryListener galleryListener) {
        this.galleryListener = galleryListener;
    }

    @Override
    public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself. The cast
        // requires the root of gallery_item to be an ImageView.
        return new Cell((ImageView) LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Cell cell, int position, List<Object> payloads) {
        if (payloads.isEmpty()) { // a selection change keeps the decoded thumbnail
            onBindViewHolder(cell, position);
        }
        // Alpha is set on every bind, full or partial, so a recycled cell never keeps the dimming
        // of another position.
        cell.image.setImageAlpha(selected[position] ? 100 : 255); // dims a selected cell
    }

    @Override
    public void onBindViewHolder(Cell cell, int position) {
        String path = files[position].getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // First pass reads only the image size. The sample size then divides the width by 256: a
        // 1000 px wide edit gives 3, which BitmapFactory rounds down to 2 and decodes at 500 px.
        // Anything under 512 px wide gives 1, which is full size.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, options.outWidth / 256);
        options.inJustDecodeBounds = false;
        cell.image.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    /**
     * Flips one cell and updates the count before telling the listener, so the listener sees the
     * new state. When the last selected cell is cleared, the top bar is hidden, which ends
     * selection mode.
     */
    private void toggle(int position) {
        selected[position] = !selected[position];
        selectedCount += selected[position] ? 1 : -1;
        notifyItemChanged(position, SELECTION);
        galleryListener.onSelectionChanged(position, files[position], selected[position]);
        if (selectedCount == 0) {
            galleryListener.setTopBarVisible(false);
        }
    }

    class Cell extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final ImageView image;

        Cell(ImageView image) {
            super(image);
            this.image = image;
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Nothing is selected, so the tap opens this edit as a file uri string; during
            // selection the same tap toggles the cell instead.
            if (selectedCount == 0) {
                galleryListener.openImage(Uri.fromFile(files[getAdapterPosition()]).toString());
            } else {
                toggle(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press on an unselected cell shows the bar first and then selects it, so
            // toggle's count is at least 1. A long press on a selected cell changes nothing.
            if (!selected[getAdapterPosition()]) {
                galleryListener.setTopBarVisible(true);
                toggle(getAdapterPosition());
            }
            // Returning true consumes the long press, so no click follows it and the cell is not
            // toggled back.
            return true;
        }
    }
}
