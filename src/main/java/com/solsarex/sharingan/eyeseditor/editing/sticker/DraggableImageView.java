/*
 * Lets the user place sticker bitmaps over a displayed picture and move, pinch-scale, rotate,
 * resize and flip them. The overlays list sets both draw order and hit-test order, and focusedItem
 * names the sticker that the editing methods act on. The nested touch listener calls findItemAt on
 * each first touch to pick the focus, then rewrites that sticker's matrix as fingers move. onDraw
 * records where the picture sits in view coordinates, and addItem depends on that stored
 * rectangle. Setting a new bitmap wipes all stickers, undo entries and focus.
 */
package com.solsarex.sharingan.eyeseditor.editing.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.solsarex.sharingan.eyeseditor.editing.StickerFocusListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Stack;

public class DraggableImageView extends AppCompatImageView  {
    private Paint paint = new Paint();
    /**
     * When true, onDraw tints the focused sticker's bounds; the touch listener sets it whenever a
     * first touch lands on or off a sticker.
     */
    boolean showFocus = false;

    /**
     * Stickers in paint order: later entries draw over earlier ones and win hit tests.
     */
    List<StickerItem> overlays;
    Stack<EditAction> undoStack;
    StickerItem focusedItem = null;
    /**
     * Picture rectangle in view coordinates as of the last onDraw; null after reset until the next
     * draw with a drawable.
     */
    private RectF innerBounds = null;
    StickerFocusListener stickerFocusListener;

    /**
     * Field initializers run before the constructor bodies, so this listener already exists when
     * either constructor registers it.
     */
    private View.OnTouchListener touchListener = new StickerTouchListener(this);

    public DraggableImageView(Context context, AttributeSet attr)
    {
        super(context, attr);
        overlays = new ArrayList<>();
        undoStack = new Stack<>();
        this.setOnTouchListener(touchListener);
    }

    public DraggableImageView(Context context)
    {
        super(context);
        overlays = new ArrayList<>();
        undoStack = new Stack<>();
        this.setOnTouchListener(touchListener);
    }




    /**
     * Drops every sticker, undo entry and focus, so stickers from a previous picture are never
     * drawn over a new one.
     */
    private void reset()
    {
        innerBounds = null;
        undoStack.clear();
        overlays.clear();
        focusedItem = null;
    }


    /**
     * Needs at least two pointers; returns the straight-line gap between pointers 0 and 1, e.g.
     * (0,0) and (3,4) give 5.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Checks every overlay, using its initial matrix while it has none yet. Matrix.mapRect yields
     * the axis-aligned box around the transformed bitmap, so a rotated sticker is hit anywhere in
     * that enclosing box. The test is half-open: the right and bottom edges miss. Returns -1 when
     * no sticker is under the point; otherwise the hit sticker is marked focused and activated.
     */
    private int findItemAt(float x, float y)
    {
        int size = overlays.size();

        int overlayFocusedIndex = -1;
        StickerItem overlayFocused = null;
        // the last (topmost) overlay under the point wins
        for(int i = 0 ; i < size ; i++)
        {
            StickerItem overlay = overlays.get(i);
            overlay.refresh();
            RectF bounds = new RectF(0, 0, overlay.bitmap.getWidth(), overlay.bitmap.getHeight());
            Matrix matrix;
            if(overlay.getMatrix() == null)
            {
                matrix = overlay.getInitialMatrix();
            }
            else
            {
                matrix = overlay.getMatrix();
            }

           matrix.mapRect(bounds);
            if (x >= bounds.left && x < bounds.left + bounds.width() && y >= bounds.top && y < bounds.top + bounds.height())
            {
                overlayFocusedIndex = i;
                overlayFocused = overlay;
            }

        }
        if(overlayFocused != null)
        {
            if(!overlayFocused.isFocused())
            {
                overlayFocused.setFocused(true);
            }
            overlayFocused.activate();
        }



        return overlayFocusedIndex;
    }

    /**
     * Returns null for an item without a bitmap; otherwise the bitmap's box mapped through the
     * item's current matrix.
     */
    private RectF getItemBounds(StickerItem item)
    {
        RectF bounds = null;
        if(item.bitmap != null) {
            bounds = new RectF(0, 0, item.bitmap.getWidth(), item.bitmap.getHeight());
            item.getMatrix().mapRect(bounds);
        }
        return bounds;
    }

    /**
     * Average of pointers 0 and 1, e.g. (0,0) and (10,20) give (5,10).
     */
    private void computeMidpoint(PointF point, MotionEvent e) {
        float x = e.getX(0) + e.getX(1);
        float y = e.getY(0) + e.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees of the vector from pointer 1 to pointer 0, from atan2 in the range -180 to
     * 180; pointer 0 at (10,10) and pointer 1 at (0,0) give 45.
     */
    final float angleBetween(MotionEvent e) {
        double delta_x = e.getX(0) - e.getX(1);
        double delta_y = e.getY(0) -e.getY(1);
        return (float) Math.toDegrees(Math.atan2(delta_y, delta_x));
    }

    public boolean hasOverlays()
    {
        return !overlays.isEmpty();
    }

    public void bringFocusedToFront()
    {
        // With nothing focused, the call does nothing.
        if(focusedItem == null) return;
        int index = overlays.indexOf(focusedItem);
        // Appending first leaves the old slot at index, since adding at the end shifts no earlier
        // element, so the removal then deletes the original entry and the item ends up last, drawn
        // on top.
        overlays.add(focusedItem);
        overlays.remove(index);
    }
    public StickerItem getFocusedItem()
    {
        return focusedItem;
    }
    /**
     * Maps the drawable's intrinsic size through the image matrix: a 100x50 drawable scaled by 2
     * and shifted down 30 gives (0,30)-(200,130).
     */
    public RectF getInnerBitmapSize()
    {
        RectF bitmapRect = new RectF();
        if(getDrawable() == null)
            return null;
        bitmapRect.right = this.getDrawable().getIntrinsicWidth();
        bitmapRect.bottom = this.getDrawable().getIntrinsicHeight();
        Matrix m = getImageMatrix();
        m.mapRect(bitmapRect);
        return bitmapRect;
    }

    public List<StickerItem> getOverlayList()
    {
        return overlays;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        RectF innerBitmapSize = getInnerBitmapSize();
        if(innerBitmapSize != null)
        {
            innerBounds = innerBitmapSize;
            // Clipping keeps sticker parts that stray beyond the picture from drawing over the
            // view's empty margins.
            canvas.clipRect(innerBitmapSize);
            Enumeration<StickerItem> e = Collections.enumeration(overlays);
            while(e.hasMoreElements())
            {
                StickerItem overlay = e.nextElement();

                // Stickers that have no matrix yet are skipped.
                if(overlay.getMatrix() != null)
                {
                    canvas.drawBitmap(overlay.bitmap, overlay.getMatrix(), null);

                    RectF bounds = getItemBounds(overlay);
                    if(showFocus && overlay == focusedItem) {
                        // setAlpha keeps the colour's zero RGB, so the fill becomes black at alpha
                        // 20, a faint dark tint over the focused sticker.
                        paint.setColor(Color.TRANSPARENT);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAlpha(20);
                        canvas.drawRect(bounds, paint);
                    }
                }
            }

        }
    }

    public void removeFocused() {
        // With nothing focused this does nothing; otherwise the sticker leaves the list, is told
        // it was removed, and focus is cleared.
        if(focusedItem != null) {
            overlays.remove(focusedItem);
            focusedItem.onRemoved();
            focusedItem = null;
        }
    }


    /**
     * innerBounds is only set by onDraw, so this must run after the view has drawn a picture. The
     * sticker starts at the picture's top-left corner at its bitmap's own scale, and two undo
     * entries are pushed, NEW beneath ADD.
     */
    public void addItem(StickerItem itemToAdd, float xpos)
    {

        Matrix m = new Matrix();
        m.postTranslate(innerBounds.left, innerBounds.top);
        itemToAdd.setParentMatrix(m);

        Matrix itemMatrix = new Matrix();
        itemMatrix.postConcat(m);
        itemToAdd.setMatrix(itemMatrix);



        undoStack.push(new EditAction(itemToAdd, null, EditType.NEW));
        undoStack.push(new EditAction(itemToAdd, itemToAdd.getMatrix(), EditType.ADD));

        overlays.add(itemToAdd);
    }


    public void scaleFocused(ScaleDirection direction)
    {

        if(focusedItem != null)
        {

            // The factor moves width by 10 pixels: a 100-pixel width gives 0.9 for OUT and 1.1
            // otherwise. Height is computed separately, so a 100x50 bitmap gets 0.9 by 0.8 on OUT
            // and its proportions shift slightly.
            float newScaleX = (float) (direction.equals(ScaleDirection.OUT) ?  focusedItem.bitmap.getWidth() -  10 : focusedItem.bitmap.getWidth() + 10) / focusedItem.bitmap.getWidth();
            float newScaleY =(float)  (direction.equals(ScaleDirection.OUT) ?  focusedItem.bitmap.getHeight() -  10 : focusedItem.bitmap.getHeight() + 10)  /focusedItem.bitmap.getHeight();

            Matrix oldMatrix = focusedItem.getMatrix();
            float[] values = new float[9];
            oldMatrix.getValues(values);
            float xCoord = values[Matrix.MTRANS_X];
            float yCoord = values[Matrix.MTRANS_Y];



            // postScale about the origin also scales the translation, so the old offset is put
            // back afterwards: a translation of (50,20) becomes (45,18) at 0.9, and the following
            // shift of (5,2) restores it.
            oldMatrix.postScale(newScaleX, newScaleY);
            oldMatrix.getValues(values);
            oldMatrix.postTranslate(xCoord - values[Matrix.MTRANS_X], yCoord - values[Matrix.MTRANS_Y]);
            focusedItem.setMatrix(oldMatrix);
            invalidate();


        }
        else
        {
            Toast.makeText(getContext(), "First touch the image you want to scale.", Toast.LENGTH_SHORT).show();
        }
    }

    public void flipFocused()
    {
        try
        {
            // The matrix maps x to width minus x, so a bitmap 80 wide swaps x=0 and x=80 and stays
            // in the same box. Pre-concatenating applies the flip in the sticker's own coordinates
            // before its move, scale and rotation.
            Matrix flip = new Matrix();
            flip.setScale(-1, 1);
            flip.postTranslate(focusedItem.bitmap.getWidth(), 0);
            Matrix oldMatrix = focusedItem.getMatrix();
            oldMatrix.preConcat(flip);
            focusedItem.setMatrix(oldMatrix);
            invalidate();
        }
        catch (NullPointerException npe)
        {
            Log.v("Draggable Bitmap", "active bitmap is null");
        }
        catch (Exception e)
        {
            Log.v("Draggable Bitmap", "error ocurred");
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        // Reset happens before the new bitmap is shown, so old stickers and undo history are gone
        // once it appears.
        this.reset();
        super.setImageBitmap(bitmap);
    }

    public void setStickerFocusListener(StickerFocusListener stickerFocusListener) {
        this.stickerFocusListener = stickerFocusListener;
    }
    /** One finger focuses and drags the topmost sticker under it; two pinch-scale and twist-rotate it. */
    private static class StickerTouchListener implements View.OnTouchListener {
        private final DraggableImageView view;
        private final PointF last = new PointF();
        private final PointF mid = new PointF();
        private final Matrix startMatrix = new Matrix();
        private float startDistance, startAngle;
        private boolean pinching;

        StickerTouchListener(DraggableImageView view) {
            this.view = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Read before the switch, so on ACTION_DOWN this holds the sticker focused before the
            // touch.
            StickerItem item = view.focusedItem;
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                int index = view.findItemAt(event.getX(), event.getY());
                view.focusedItem = index < 0 ? null : view.overlays.get(index);
                // The old sticker only loses its focus flag when the touch picked a different
                // sticker or none.
                if (item != null && item != view.focusedItem) {
                    item.setFocused(false);
                }
                view.showFocus = view.focusedItem != null;
                if (view.showFocus && view.stickerFocusListener != null) {
                    view.stickerFocusListener.onStickerFocused(view.focusedItem);
                }
                // The drag origin is reset on each new touch so the first move does not jump.
                last.set(event.getX(), event.getY());
                pinching = false;
            } else if (item != null && action == MotionEvent.ACTION_POINTER_DOWN) {
                startDistance = view.distance(event);
                startAngle = view.angleBetween(event);
                view.computeMidpoint(mid, event);
                startMatrix.set(item.getMatrix());
                // A zero start distance would make the later scale divide by zero, so pinching
                // stays off then.
                pinching = startDistance > 0;
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // If pointer 0 lifts, pointer 1 is taken as the one that remains; otherwise
                // pointer 0. Storing its position lets a one-finger drag resume without a jump.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stays), event.getY(stays));
                pinching = false;
            } else if (item != null && action == MotionEvent.ACTION_MOVE) {
                Matrix matrix = item.getMatrix();
                if (pinching) {
                    float scale = view.distance(event) / startDistance;
                    // Rebuilding from the snapshot each move keeps scale and rotation from
                    // compounding: fingers 100 apart at start and 200 apart now give scale 2. Both
                    // pivot on the starting midpoint, which is not updated during the pinch.
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                    matrix.postRotate(view.angleBetween(event) - startAngle, mid.x, mid.y);
                } else {
                    // Moves by the change since the last event: from (10,10) to (15,12) shifts the
                    // sticker by (5,2).
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                }
                item.setMatrix(matrix);
                view.invalidate();
            }
            // Every event is consumed so the view keeps receiving the rest of the gesture.
            return true;
        }
    }
}
