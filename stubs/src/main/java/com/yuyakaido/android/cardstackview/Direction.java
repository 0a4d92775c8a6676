/* Stand-in for the card-stack-view library (com.yuyakaido.android.cardstackview): the ways a card may be swiped. */
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;

    /**
     * The library also has HORIZONTAL and VERTICAL lists.
     */
    public static final List<Direction> FREEDOM = Arrays.asList(values());
}
