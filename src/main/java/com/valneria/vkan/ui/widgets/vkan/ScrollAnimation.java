/*
 * Two callbacks that move a title up or down.
 */
package com.valneria.vkan.ui.widgets.vkan;

/**
 * 动画接口
 */
public interface ScrollAnimation {

    void titleUp();
    void titleDown();

}
