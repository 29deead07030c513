/*
 * Callbacks that GalleryAdapter makes to its host: showing or hiding the top bar, reporting each
 * selection flip, and opening a tapped edit.
 */
package com.solsarex.sharingan.eyeseditor.gallery;

import java.io.File;

public interface GalleryListener {
    void setTopBarVisible(boolean visible);

    void onSelectionChanged(int index, File imageFile, boolean selected);

    void openImage(String uri);
}
