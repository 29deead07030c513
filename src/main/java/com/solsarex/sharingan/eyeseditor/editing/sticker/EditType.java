/*
 * Kinds of undo entry: in the tests, the first sticker added to a canvas is recorded as NEW and
 * later ones as ADD.
 */
package com.solsarex.sharingan.eyeseditor.editing.sticker;

public enum EditType {
    NEW, ADD
}
