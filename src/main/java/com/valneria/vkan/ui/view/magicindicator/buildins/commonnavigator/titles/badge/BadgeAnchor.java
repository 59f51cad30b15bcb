/*
 * Points a badge can be anchored to: view edges, content edges, centers and edge midpoints.
 */
package com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.titles.badge;

public enum  BadgeAnchor {
    LEFT, TOP, RIGHT, BOTTOM, CONTENT_LEFT, CONTENT_TOP, CONTENT_RIGHT, CONTENT_BOTTOM, CENTER_X, CENTER_Y,
    LEFT_EDGE_CENTER_X, TOP_EDGE_CENTER_Y, RIGHT_EDGE_CENTER_X, BOTTOM_EDGE_CENTER_Y;
}
