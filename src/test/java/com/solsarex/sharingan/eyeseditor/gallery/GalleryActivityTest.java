/*
 * Robolectric tests of the gallery screen. Each test writes real PNG edits into the folder
 * ImageFinder scans, starts GalleryActivity, and then drives the grid cells and the delete button.
 * The tests check the empty-state hint, the selection count and dimming, the top bar, deletion
 * from disk, and the viewer launched by a tap.
 */
package com.solsarex.sharingan.eyeseditor.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.solsarex.sharingan.eyeseditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
    /**
     * Kept so the tests can check which files still exist and what uri a tap sends.
     */
    private final File[] edits = new File[3];
    private GalleryActivity activity;
    private RecyclerView grid;

    /** Edits 40, 41, 42 px high. */
    private void open(int count) throws IOException {
        // This is the folder ImageFinder reads, so files written before the activity starts are
        // listed at creation. Names 0.png to 2.png sort in index order.
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < count; i++) {
            edits[i] = new File(folder, i + ".png");
            try (FileOutputStream out = new FileOutputStream(edits[i])) {
                // Each edit is 60 px wide, under 256, so its thumbnail sample size works out to 1.
                Bitmap.createBitmap(60, 40 + i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        activity = Robolectric.setupActivity(GalleryActivity.class);
        grid = activity.findViewById(R.id.gallery);
    }

    private ImageView cell(int position) {
        // Runs queued main-thread work first, so pending grid updates are laid out before the
        // holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void noEditsShowTheHintAndAnEmptyBannerSlot() throws IOException {
        open(0);
        assertEquals(View.VISIBLE, visibility(R.id.noImagesCreatedHint));
        // showBanner's body is empty, so the banner container keeps no children.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerLayout)).getChildCount());
    }

    @Test
    public void selectCountUnselectAndDelete() throws IOException {
        open(3);
        assertEquals(3, grid.getChildCount());
        // A long press selects cell 0 and opens selection mode, so the tap on cell 2 toggles it
        // instead of opening it; that gives 2 of 3 selected.
        cell(0).performLongClick();
        cell(2).performClick();
        assertEquals("2 / 3", ((TextView) activity.findViewById(R.id.choosenView)).getText().toString());
        // A selected cell is dimmed to alpha 100, against 255 for an unselected one.
        assertTrue(cell(2).getImageAlpha() < cell(1).getImageAlpha());
        cell(0).performClick();
        cell(2).performClick();
        // Clearing both selections brings the count to 0, which hides the top bar.
        assertEquals(View.GONE, visibility(R.id.top_bar));

        cell(0).performLongClick();
        cell(1).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.top_bar));
        activity.findViewById(R.id.massDelete).performClick();
        // 0.png and 1.png are gone from disk; 2.png is left, so the rebuilt adapter holds one
        // item.
        assertFalse(edits[0].exists() || edits[1].exists());
        assertTrue(edits[2].exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(R.id.top_bar));
    }

    @Test
    public void tapOpensTheEditInTheViewer() throws IOException {
        open(2);
        // Nothing is selected, so the tap opens edit 1 and the started intent carries its file
        // uri.
        cell(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(edits[1]).toString(), intent.getStringExtra("image"));
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ImageView image = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // 1.png is 41 px high, and the viewer shows it at that size.
        assertEquals(41, image.getDrawable().getIntrinsicHeight());
    }
}
