/*
 * Argument to scaleFocused: in the tests, IN scales the focused sticker by 1.1 and OUT by 0.9.
 */
package com.solsarex.sharingan.eyeseditor.editing.sticker;

public enum ScaleDirection {
    IN, OUT
}
