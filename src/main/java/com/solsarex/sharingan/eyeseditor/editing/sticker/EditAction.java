/*
 * Undo records for the sticker canvas. The fields are package-private, so code in this package
 * (such as the tests) reads an entry straight off the canvas's undo stack.
 */
package com.solsarex.sharingan.eyeseditor.editing.sticker;

import android.graphics.Matrix;

/** An undo entry: the sticker, a copy of its matrix then (or null), and what was done. */
public class EditAction {
    final StickerItem item;
    final Matrix matrix;
    final EditType type;

    public EditAction(StickerItem item, Matrix matrix, EditType type) {
        this.item = item;
        // The matrix is copied, so later changes to the sticker's live matrix leave this saved
        // state unchanged; null stays null.
        this.matrix = matrix == null ? null : new Matrix(matrix);
        this.type = type;
    }
}
