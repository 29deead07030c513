/*
 * Shows the user's saved edits, as found by ImageFinder, in a three-column grid and reacts to the
 * adapter's callbacks. Selection callbacks add or remove files in selectedFiles and update a
 * "selected / total" counter. A tap on an image opens it in ImageViewerActivity, and the adapter
 * can show or hide the top bar. The mass-delete button is handled by DeleteClickListener, which
 * gets this activity.
 */
package com.solsarex.sharingan.eyeseditor.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsarex.sharingan.eyeseditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ads.BannerAdInitializer;

public class GalleryActivity extends AppCompatActivity implements GalleryListener
{
    GalleryAdapter adapter;
    File[] files;
    List<File> selectedFiles = new ArrayList<>();
    RelativeLayout topBar;
    TextView selectedText;
    TextView noImagesHint;

    @Override
    public void setTopBarVisible(boolean visible)
    {
        // GONE rather than INVISIBLE, so the hidden bar frees its space in the layout.
        topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private boolean paused;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);
        setTitle(getString(R.string.your_edits));
        RecyclerView gallery = findViewById(R.id.gallery);
        topBar = findViewById(R.id.top_bar);
        selectedText = findViewById(R.id.choosenView);
        noImagesHint = findViewById(R.id.noImagesCreatedHint);

        ImageButton massDelete = findViewById(R.id.massDelete);
        massDelete.setOnClickListener(new DeleteClickListener(this));

        files = ImageFinder.findImages(this);

        // The hint is only made visible here; with images present it keeps the layout's own
        // visibility.
        if(files.length == 0) {
            noImagesHint.setVisibility(View.VISIBLE);
        }

        adapter = new GalleryAdapter(this, files);


        assert gallery != null;
        gallery.setLayoutManager(new GridLayoutManager(this, 3));
        gallery.setAdapter(adapter);

        adapter.setGalleryListener(this);

        BannerAdInitializer.getInstance().showBanner(this, this, R.id.bannerLayout);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        paused = true;
    }


    @Override
    public void onSelectionChanged(int index, File imageFile, boolean selected)
    {
        // Deselecting removes the first equal entry; the counter then reads, for example, "2 / 9"
        // for two picked out of nine images.
        if(selected)
            selectedFiles.add(imageFile);
        else {
            selectedFiles.remove(imageFile);
        }
        selectedText.setText(selectedFiles.size() + " / " + files.length);
    }

    @Override
    public void openImage(String uri) {

        Intent viewImage = new Intent(this,ImageViewerActivity.class);
        // The viewer receives the image's URI as a string under the "image" key.
        viewImage.putExtra("image", uri);
        startActivity(viewImage);
    }
}
