/* Stand-in for the card-stack-view library (com.yuyakaido.android.cardstackview): the side that the cards behind show on. */
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    /**
     * The library has more values than Bottom.
     */
    Bottom
}
