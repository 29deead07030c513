/*
 * Robolectric tests of the sticker canvas on a 500x300 view holding a 400x300 photo. Each test
 * adds two 100x100 red stickers at the photo's left edge, then drives the canvas with synthetic
 * touch events and checks focus, overlay order, the undo stack and where each sticker's matrix
 * maps its points.
 */
package com.solsarex.sharingan.eyeseditor.editing.sticker;

import static android.view.MotionEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.graphics.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraggableImageViewTest {
    /**
     * A one-element array, because the lambda can only capture effectively final locals; it holds
     * the last sticker the canvas reported.
     */
    private final StickerItem[] told = new StickerItem[1];
    private final Bitmap screen = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
    private final DraggableImageView canvas = new DraggableImageView(RuntimeEnvironment.getApplication());
    private StickerItem bottom;
    private StickerItem top;

    @Before
    public void setUp() {
        // The 400x300 photo fits centred in the 500x300 view, from x 50; both red stickers start there.
        canvas.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        canvas.layout(0, 0, 500, 300);
        canvas.draw(new Canvas(screen));
        canvas.setStickerFocusListener(item -> told[0] = item);
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Adding them in this order puts top last in the overlay list, so top is the one hit when
        // a touch falls on both.
        canvas.addItem(bottom = new StickerItem(red), 0);
        canvas.addItem(top = new StickerItem(red), 0);
    }

    /**
     * Builds one pointer from each x, y pair. Pointer ids are fixed at 0 and 1, so the method
     * takes one or two points.
     */
    private void touch(int action, float... xy) {
        PointerCoords[] coords = new PointerCoords[xy.length / 2];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        canvas.dispatchTouchEvent(obtain(0, 0, action, coords.length, new int[] {0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Maps a point in the sticker's bitmap through its matrix to view pixels, within 0.01 px.
     */
    private static void assertMaps(StickerItem item, float x, float y, float toX, float toY) {
        float[] point = {x, y};
        item.getMatrix().mapPoints(point);
        assertArrayEquals(new float[] {toX, toY}, point, 0.01f);
    }

    @Test
    public void addsAtPhotoCornerDrawsClippedAndNewPhotoDropsAll() {
        assertEquals(asList(bottom, top), canvas.getOverlayList());
        // The stack pops last in, first out: top's ADD comes off first, then bottom's NEW.
        assertEquals(EditType.ADD, canvas.undoStack.pop().type);
        assertEquals(EditType.NEW, canvas.undoStack.pop().type);
        // The sticker's corner sits at the photo's left edge, x 50.
        assertMaps(top, 0, 0, 50, 0);

        // Dragging 30 px left moves top's corner to x 20, so it spans x 20 to 120.
        touch(ACTION_DOWN, 60, 10);
        touch(ACTION_MOVE, 30, 10);
        screen.eraseColor(Color.WHITE);
        canvas.draw(new Canvas(screen));
        // x 130 is inside bottom, still at 50 to 150, so it is red. x 30 is inside top but left of
        // the photo's edge at 50, so it stays white: stickers are drawn clipped to the photo.
        assertEquals(Color.RED, screen.getPixel(130, 50));
        assertEquals(Color.WHITE, screen.getPixel(30, 50));

        // Setting a new photo drops every sticker and clears the undo stack.
        canvas.setImageBitmap(screen);
        assertFalse(canvas.hasOverlays());
        assertEquals(0, canvas.undoStack.size());
    }

    @Test
    public void touchFocusesTopmostAndDragsItTwoFingersScaleAndRotate() {
        // (60, 10) lies on both stickers; top, being last in the list, gets focus and is reported.
        touch(ACTION_DOWN, 60, 10);
        assertSame(top, told[0]);
        // The move is (20, 20), so top's corner goes from (50, 0) to (70, 20).
        touch(ACTION_MOVE, 80, 30);
        assertMaps(top, 0, 0, 70, 20);
        // Top now spans x 70 to 170 and y 20 to 120, so (55, 5) hits only bottom; focus moves to
        // it and top loses it.
        touch(ACTION_DOWN, 55, 5);
        assertSame(bottom, canvas.getFocusedItem());
        assertFalse(top.isFocused());

        // Twice as far apart, a quarter turned about (80, 50): its point (30, 50) stays.
        touch(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 60, 50, 100, 50);
        // The fingers start 40 px apart along x with midpoint (80, 50), and end 80 px apart along
        // y with the same midpoint. Bottom's point (30, 50) already maps to (80, 50), so it stays
        // put.
        touch(ACTION_MOVE, 80, 10, 80, 90);
        assertMaps(bottom, 30, 50, 80, 50);
        // One pixel right in the bitmap becomes two pixels down: scale 2, with +x turned to +y.
        assertMaps(bottom, 31, 50, 80, 52);
        // Bottom now covers x -20 to 180 and y -10 to 190, and top is still at 70 to 170, so (400,
        // 250) misses both and focus is cleared.
        touch(ACTION_DOWN, 400, 250);
        assertNull(canvas.getFocusedItem());
    }

    @Test
    public void scaleFlipBringToFrontAndRemoveActOnFocusedSticker() {
        // With nothing focused, scaling only shows a toast.
        canvas.scaleFocused(ScaleDirection.IN);
        assertEquals("First touch the image you want to scale.", ShadowToast.getTextOfLatestToast());
        touch(ACTION_DOWN, 60, 10);
        // A 100 px drag puts top's corner at (150, 0) and its point (100, 0) at x 250.
        touch(ACTION_MOVE, 160, 10);
        canvas.scaleFocused(ScaleDirection.IN);
        // IN scales by 1.1 about the mapped corner: 150 + 100 × 1.1 = 260.
        assertMaps(top, 100, 0, 260, 0);
        canvas.scaleFocused(ScaleDirection.OUT);
        // OUT scales by 0.9, so the width becomes 110 × 0.9 = 99 and the point lands at 249; OUT
        // does not exactly undo IN.
        assertMaps(top, 100, 0, 249, 0);
        canvas.flipFocused();
        // Flipping mirrors the sticker across its own width, so bitmap x 0 lands where x 100 was.
        assertMaps(top, 0, 0, 249, 0);

        // Top now spans x 150 to 249, so (55, 5) focuses bottom.
        touch(ACTION_DOWN, 55, 5);
        canvas.bringFocusedToFront();
        assertEquals(asList(top, bottom), canvas.getOverlayList());
        // Removing bottom leaves nothing focused, so the next bring-to-front leaves the list
        // unchanged.
        canvas.removeFocused();
        canvas.bringFocusedToFront();
        assertEquals(asList(top), canvas.getOverlayList());
    }
}
