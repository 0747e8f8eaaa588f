/*
 * Adds drag reordering on top of the shared list state. attachTouchHelper must run first; until
 * then a touch on a drag handle does nothing. A drag starts on a long press or when a bound drag
 * handle is pressed down. MedicationSortingCallback keeps moves inside the first reorderableCount
 * items, swaps them in items and sets orderChanged. When the selection goes back to idle, it calls
 * the subclass saveOrder once. onChildDraw paints a highlight strip behind the moving row and
 * stops the row at the top and bottom edges.
 */
package com.braneren.bloodpressure.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.ui.fragments.MedicationGroupFragment;
import com.braneren.bloodpressure.ui.viewholders.MedicationViewHolder;

import java.util.Collections;

/**
 * Adds drag-to-reorder, restricted to the first reorderableCount items. The order is saved when a
 * drag ends after at least one move.
 */
public abstract class MedicationOrderListAdapter<T extends Medication> extends MedicationListAdapter<T>
{
    private ItemTouchHelper touchHelper;
    private boolean orderChanged = false;
    /**
     * The color is resolved once in the constructor; the Paint that uses it is built on the first
     * draw.
     */
    private final int highlightColor;
    private Paint highlightPaint;

    MedicationOrderListAdapter(Context context)
    {
        highlightColor = ContextCompat.getColor(context, R.color.movement_background_color);
    }

    private Paint getHighlightPaint()
    {
        if (highlightPaint == null)
        {
            highlightPaint = new Paint();
            highlightPaint.setColor(highlightColor);
        }
        return highlightPaint;
    }

    private boolean onDragTouch(MedicationViewHolder medicationViewHolder, View view, MotionEvent event)
    {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN)
            startDrag(medicationViewHolder);
        // Returns false so the touch is not consumed and the view's normal handling still runs.
        return false;
    }

    private void startDrag(MedicationViewHolder medicationViewHolder)
    {
        // touchHelper stays null until attachTouchHelper runs.
        if (touchHelper != null)
            touchHelper.startDrag(medicationViewHolder);
    }

    public void attachTouchHelper(RecyclerView recycler)
    {
        ItemTouchHelper.Callback callback = new MedicationSortingCallback();
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycler);
    }

    @SuppressLint("ClickableViewAccessibility")
    void bindDragListener(MedicationViewHolder medicationViewHolder)
    {
        medicationViewHolder.getDragHandle().setOnTouchListener((view, event) -> onDragTouch(medicationViewHolder, view, event));
    }

    protected abstract void saveOrder();

    public void setupTouchListeners(RecyclerView recycler, MedicationGroupFragment fragment)
    {
        // Optional interface
    }

    private class MedicationSortingCallback extends ItemTouchHelper.Callback
    {
        private boolean isAtBottom(RecyclerView recycler, View view)
        {
            // This is the last reorderable row. It is null when that row is off screen or the
            // count is 0, and then the downward stop does not apply.
            RecyclerView.ViewHolder bottomViewHolder = recycler.findViewHolderForAdapterPosition(reorderableCount - 1);
            return (bottomViewHolder != null && view.getBottom() == bottomViewHolder.itemView.getBottom());
        }

        private void moveItem(int from, int to)
        {
            // Adjacent swaps carry the item one step at a time. Moving from 1 to 3 swaps (1,2) and
            // then (2,3), so the item lands at 3 and the old items 2 and 3 move up to 1 and 2.
            if (from < to)
            {
                for (int i = from; i<to; i++)
                    Collections.swap(items, i, i+1);
            }
            else for (int i=from; i>to; i--)
                Collections.swap(items, i, i-1);

            // Notifies after the list is updated, so the views match the new data.
            notifyItemMoved(from, to);
            orderChanged = true;
        }

        private void drawDragBackground(Canvas canvas, float dy, View itemView)
        {
            // When dragging down (dy > 0), the strip covers the top dy pixels of the row: a row
            // whose top is 100 with dy 30 gets a rectangle from 100 to 130. When dragging up, the
            // strip covers the bottom dy pixels instead.
            if (dy > 0)
                canvas.drawRect(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getTop() + dy, getHighlightPaint());
            else if (dy < 0)
                canvas.drawRect(itemView.getLeft(), itemView.getBottom() + dy, itemView.getRight(), itemView.getBottom(), getHighlightPaint());
        }

        @Override
        public boolean isItemViewSwipeEnabled()
        {
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled()
        {
            return true;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
        {
            super.clearView(recyclerView, viewHolder);

            if (viewHolder instanceof MedicationViewHolder)
                ((MedicationViewHolder)viewHolder).showDragIcon();
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
        {
            int dragFlags = 0;
            int position = viewHolder.getAdapterPosition();

            // With a count of 3, position 0 can only move down, 1 can move both ways and 2 can
            // only move up. With a count of 1, or a row past the prefix, no flags are set and the
            // row cannot be dragged. Swipe flags are always 0.
            if (reorderableCount > 1 && position < reorderableCount)
            {
                if (position > 0)
                    dragFlags |= ItemTouchHelper.UP;
                if (position < reorderableCount - 1)
                    dragFlags |= ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dx, float dy, int actionState, boolean isCurrentlyActive)
        {
            View itemView = viewHolder.itemView;

            // Sets dy to 0 for a row moving up from the top edge, or moving down past the last
            // reorderable row, and draws no highlight then.
            if ((dy < 0 && itemView.getTop() == 0) ||
                (dy > 0 && isAtBottom(recyclerView, itemView)))
                    dy = 0;
            else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG)
                drawDragBackground(canvas, dy, itemView);

            super.onChildDraw(canvas, recyclerView, viewHolder, dx, dy, actionState, isCurrentlyActive);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recycler, @NonNull RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
        {
            // Refuses any target outside the prefix, so disabled and non-member rows never swap
            // with reorderable ones.
            return target.getAdapterPosition() < reorderableCount;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
        {
            // No action for swipe listener
        }

        @Override
        public void onMoved(@NonNull RecyclerView recycler, @NonNull RecyclerView.ViewHolder from, int fromPos, @NonNull RecyclerView.ViewHolder to, int toPos, int x, int y)
        {
            super.onMoved(recycler, from, fromPos, to, toPos, x, y);
            // moveItem updates items and sets orderChanged for the save that follows when the drag
            // ends.
            moveItem(fromPos, toPos);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
        {
            super.onSelectedChanged(viewHolder, actionState);

            // The pressed icon is shown when a drag starts; clearView brings back the normal icon
            // when it ends.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof MedicationViewHolder)
                ((MedicationViewHolder)viewHolder).showDragIconPressed();
            else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && orderChanged)
            {
                // Saves only if at least one move happened. Clearing the flag stops a later drag
                // with no moves from saving again.
                saveOrder();
                orderChanged = false;
            }
        }
    }
}
