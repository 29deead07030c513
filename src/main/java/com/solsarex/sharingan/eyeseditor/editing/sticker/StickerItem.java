/*
 * Holds a sticker's bitmap, its placement matrix and its focus flag. Placement starts from the
 * parent's matrix. setParentMatrix keeps that object, refresh copies its current values into
 * initialMatrix, and activate copies initialMatrix into a new matrix only when none is set yet. So
 * refresh must run before activate to have any effect, and a later refresh does not move a sticker
 * that is already active.
 */
package com.solsarex.sharingan.eyeseditor.editing.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** A sticker; its matrix (null until set) maps it into the view, from its parent's initially. */
public class StickerItem {
    public Bitmap bitmap;
    private Matrix matrix;
    /**
     * This is the identity matrix until setParentMatrix replaces it. The object passed in is held
     * by reference, so later changes to it show up at the next refresh.
     */
    private Matrix parentMatrix = new Matrix();
    /**
     * Final, so getInitialMatrix always returns the same object; refresh overwrites its values in
     * place.
     */
    private final Matrix initialMatrix = new Matrix();
    private boolean focused;

    public StickerItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void refresh() {
        initialMatrix.set(parentMatrix);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Matrix getInitialMatrix() {
        return initialMatrix;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void activate() {
        if (matrix == null) {
            // new Matrix copies the values, so later edits to the sticker's matrix never change
            // initialMatrix.
            matrix = new Matrix(initialMatrix);
        }
    }

    public void setParentMatrix(Matrix parentMatrix) {
        this.parentMatrix = parentMatrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void onRemoved() {
        // Only the focus flag is cleared; the matrix and bitmap are kept.
        focused = false;
    }
}
