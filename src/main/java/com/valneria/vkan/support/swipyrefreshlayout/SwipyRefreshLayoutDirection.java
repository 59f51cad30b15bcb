/*
 * Direction setting for the swipe-refresh layout, where each constant carries an int code so that
 * a stored integer can map back to a direction.
 */
package com.valneria.vkan.support.swipyrefreshlayout;

public enum SwipyRefreshLayoutDirection {
    TOP(0),
    BOTTOM(1),
    BOTH(2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    /**
     * An unknown code such as 5 falls back to BOTH rather than null, while 0 gives TOP and 1 gives
     * BOTTOM.
     */
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        return BOTH;
    }
}
