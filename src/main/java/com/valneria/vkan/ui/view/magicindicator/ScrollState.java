/*
 * Pager scroll states, with values equal to ViewPager's idle, dragging and settling.
 */
package com.valneria.vkan.ui.view.magicindicator;

public interface ScrollState {

    int SCROLL_STATE_IDLE = 0;

    int SCROLL_STATE_DRAGGING = 1;

    int SCROLL_STATE_SETTLING = 2;
}
