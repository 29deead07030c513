/*
 * Lists the image files in the app's external pictures folder, matched by extension without regard
 * to case and sorted by path.
 */
package com.solsarex.sharingan.eyeseditor.gallery;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

/** Finds the saved edits: the image files in the app's own pictures folder. Never null. */
public class ImageFinder {
    public static File[] findImages(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when external storage is unavailable, and listFiles gives
        // null on an I/O error; both end in an empty array. The pattern must match the whole
        // lowercased name, so "A.JPEG" passes and "a.png.bak" does not.
        File[] files = folder == null ? null
                : folder.listFiles(file -> file.isFile() && file.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp)"));
        if (files == null) {
            return new File[0];
        }
        // File sorts by path text, so "10.png" comes before "2.png".
        Arrays.sort(files);
        return files;
    }
}
