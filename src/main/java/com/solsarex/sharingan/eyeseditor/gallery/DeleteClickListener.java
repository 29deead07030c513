/*
 * Removes the gallery's selected files, then rebuilds the grid from a fresh scan of the folder. It
 * reads and writes GalleryActivity's fields directly: selectedFiles, files, adapter and
 * noImagesHint.
 */
package com.solsarex.sharingan.eyeseditor.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solsarex.sharingan.eyeseditor.R;

import java.io.File;

/** Deletes the selected edits from disk; the grid and the hint then show what is left. */
public class DeleteClickListener implements View.OnClickListener {
    private final GalleryActivity activity;

    public DeleteClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (File file : activity.selectedFiles) {
            // The result of delete is not checked; the rescan below decides what the grid shows.
            file.delete();
        }
        activity.selectedFiles.clear();
        // A new adapter is built because GalleryAdapter sizes its file and selection arrays in its
        // constructor. It starts with no listener, so the activity is attached again before the
        // adapter goes on the grid.
        activity.files = ImageFinder.findImages(activity);
        activity.adapter = new GalleryAdapter(activity, activity.files);
        activity.adapter.setGalleryListener(activity);
        ((RecyclerView) activity.findViewById(R.id.gallery)).setAdapter(activity.adapter);
        activity.noImagesHint.setVisibility(activity.files.length == 0 ? View.VISIBLE : View.GONE);
        // The selection is now empty, so the selection top bar is hidden.
        activity.setTopBarVisible(false);
    }
}
