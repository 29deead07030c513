/*
 * One-method callback that DraggableImageView.setStickerFocusListener takes; the tests pass a
 * lambda that records the sticker it is given.
 */
package com.solsarex.sharingan.eyeseditor.editing;

import com.solsarex.sharingan.eyeseditor.editing.sticker.StickerItem;

/** Told when a touch on the canvas focuses a sticker. */
public interface StickerFocusListener {
    void onStickerFocused(StickerItem item);
}
