/* Stand-in for the card-stack-view library (com.yuyakaido.android.cardstackview): shows the top visibleCount cards
   stacked, each one behind scaled by the scale interval from its bottom and shifted down by the translation interval
   (dp). Dragging the top card past the swipe threshold in an allowed direction swipes it (recyclerview's
   ItemTouchHelper does the gesture), and the next card is on top. */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    static final int[] FLAGS = {ItemTouchHelper.LEFT, ItemTouchHelper.RIGHT, ItemTouchHelper.UP, ItemTouchHelper.DOWN};

    final CardStackListener listener;
    final float density;
    final ItemTouchHelper swiper = new ItemTouchHelper(new Swiper());
    int visibleCount = 3;
    int topPosition;
    float translationInterval;
    float scaleInterval = 1;
    float swipeThreshold = 0.3f;
    float maxDegree;
    /**
     * Only StackFrom.Bottom shifts the cards behind in this stub; the library also offsets them
     * for its Top, Left and Right values.
     */
    StackFrom stackFrom;
    List<Direction> directions = Direction.FREEDOM;
    boolean canScrollHorizontal = true;
    boolean canScrollVertical = true;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Any value is accepted in this stub, while the library throws IllegalArgumentException for a
     * visible count below 1.
     */
    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        swiper.attachToRecyclerView(view);
    }

    /** The top card is added last, to be drawn over the others. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        for (int position = Math.min(topPosition + visibleCount, state.getItemCount()) - 1; position >= topPosition; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            layoutDecoratedWithMargins(card, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int behind = position - topPosition;
            float scale = (float) Math.pow(scaleInterval, behind);
            card.setPivotY(card.getHeight());
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(stackFrom == StackFrom.Bottom ? behind * translationInterval * density : 0);
            card.setRotation(0);
        }
    }

    class Swiper extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView view, RecyclerView.ViewHolder card) {
            int flags = 0;
            for (Direction direction : directions) {
                boolean horizontal = direction == Direction.Left || direction == Direction.Right;
                if (card.getAdapterPosition() == topPosition && (horizontal ? canScrollHorizontal : canScrollVertical)) {
                    flags |= FLAGS[direction.ordinal()];
                }
            }
            return makeMovementFlags(0, flags);
        }

        @Override
        public boolean onMove(RecyclerView view, RecyclerView.ViewHolder card, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder card) {
            return swipeThreshold;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder card, int flag) {
            topPosition++;
            for (Direction direction : Direction.values()) {
                if (FLAGS[direction.ordinal()] == flag) {
                    // Only onCardSwiped ever reaches the listener in this stub; the library also
                    // reports cards being dragged, canceled, appearing and disappearing.
                    listener.onCardSwiped(direction);
                }
            }
            requestLayout();
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView view, RecyclerView.ViewHolder card, float dX, float dY, int state, boolean active) {
            super.onChildDraw(canvas, view, card, dX, dY, state, active);
            card.itemView.setRotation(maxDegree * dX / view.getWidth());
        }
    }
}
