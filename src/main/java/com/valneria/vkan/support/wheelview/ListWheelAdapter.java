package com.valneria.vkan.support.wheelview;

import java.util.ArrayList;

public class ListWheelAdapter<T> implements WheelAdapter {

	/** The default items length */
	public static final int DEFAULT_LENGTH = -1;

	/** items */
	private ArrayList<T> items;
	/** length */
	private int length;

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 * @param length
	 *            the max items length
	 */
	public ListWheelAdapter(ArrayList<T> items, int length) {
		this.items = items;
		this.length = length;
	}

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 */
	public ListWheelAdapter(ArrayList<T> items) {
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes return null rather than throwing, which the WheelAdapter contract
		// allows.
		if (index >= 0 && index < items.size()) {
			return items.get(index).toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		return length;
	}

	/**
	 * Replacing the items resets the length to DEFAULT_LENGTH, so a length given to the
	 * constructor is dropped and the default wheel width applies.
	 */
	public void dataSetChanged(ArrayList<T> items) {
		this.items = items;
		this.length = DEFAULT_LENGTH;
	}

}
