/*
 * Shows one edit full screen from a uri string passed in the "image" extra, as the gallery's tap
 * sends it.
 */
package com.solsarex.sharingan.eyeseditor.gallery;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows one saved edit full size, from the uri in the extra "image". */
public class ImageViewerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ImageView is built in code and is the whole content view; the test finds it as the
        // first child of android.R.id.content.
        ImageView image = new ImageView(this);
        // Unlike the gallery thumbnails, the image is not subsampled here; the test's 41 px high
        // edit shows at 41 px.
        image.setImageURI(Uri.parse(getIntent().getStringExtra("image")));
        setContentView(image);
    }
}
