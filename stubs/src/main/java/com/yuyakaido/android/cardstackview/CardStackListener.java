/* Stand-in for the card-stack-view library (com.yuyakaido.android.cardstackview): what a card stack tells its page. */
package com.yuyakaido.android.cardstackview;

import android.view.View;

/**
 * Unlike the library, whose methods here are abstract, this stub gives each an empty default.
 */
public interface CardStackListener {
    default void onCardDragging(Direction direction, float ratio) {
    }

    default void onCardSwiped(Direction direction) {
    }

    default void onCardRewound() {
    }

    default void onCardCanceled() {
    }

    default void onCardAppeared(View view, int position) {
    }

    default void onCardDisappeared(View view, int position) {
    }
}
