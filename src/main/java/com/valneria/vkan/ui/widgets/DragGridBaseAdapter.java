/*
 * Contract for an adapter that moves an item from one position to another and hides the item at a
 * given position.
 */
package com.valneria.vkan.ui.widgets;

public interface DragGridBaseAdapter {
	public void reorderItems(int originalPosition, int newPosition);
	public void setHideItem(int hidePosition);
}
