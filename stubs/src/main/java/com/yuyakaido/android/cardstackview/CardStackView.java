/* Stand-in for the card-stack-view library (com.yuyakaido.android.cardstackview): the list that a CardStackLayoutManager stacks. */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The library's CardStackView refuses any layout manager but CardStackLayoutManager; this stub
 * accepts any.
 */
public class CardStackView extends RecyclerView {
    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
