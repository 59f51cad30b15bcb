package com.valneria.vkan.ui.widgets.coverflow;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapater used to populate CoverFlowView with cover views.
 */

public interface ICoverFlowAdapter {

	/**
	 * Returns the number of covers
	 */
	public int getCount();

	/**
	 * Returns the cover view for the given position
	 */
	public View getView(int position, View convertView, ViewGroup parent);

	/**
	 * Returns the item at the given position
	 */
	public Object getItem(int i);

	/**
	 * Returns the id of the item at the given position
	 */
	public long getItemId(int i);
	
	/**
	 * Sets the caption data for the given cover position on the caption view.
	 * @param captionView
	 * @param coverFlowPosition
	 */
	public void getData(View captionView, int coverFlowPosition);
	
}
