/*
 * Lays out CheckBox children, inflated from a required layout resource, in rows that wrap to the
 * view's width, aligned left, centered or right, and makes them act as one group. The constructor
 * inflates the boxes counted by the styled attributes, while addItem inserts further boxes whose
 * tag Map carries a reaction flag. onClick reads that flag, unchecks the previous choice in
 * single-choice mode and notifies the listener. onMeasure counts rows into rowCount, which
 * onLayout uses to size its per-row offset array, so a layout depends on the measure before it.
 */
package com.valneria.vkan.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.valneria.vkan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类似RadioGroup,可以多行显示.并且可以方便的控制Child Checkable.
 * 
 */
public class MultiLineRadioGroup extends ViewGroup implements View.OnClickListener {
	/**
	 * gravity is compared with these values; any value other than LEFT or CENTER is laid out
	 * right-aligned.
	 */
	public final int LEFT = 1;
	public final int CENTER = 0;
	public final int RIGHT = 2;

	private int horizontalSpacing = 0;// 子CheckBox水平间距
	private int verticalSpacing = 0;// 子CheckBox垂直间距
	private int childLayoutRes = 0;// 子CheckBox布局样式
	private int childCount = 0;// 子Child个数
	private int labelsRes = 0;// 标签
	private boolean singleChoice = false;// 是否单选
	/**
	 * Index into checkBoxes of the single choice, or -1; addItem shifts it when inserting at or
	 * before it.
	 */
	private int checkedPosition = -1;// 当前选中,默认没有
	private int rowCount = 0;// 行数
	private int gravity = LEFT;// 靠左显示。
	/**
	 * Scratch state shared by onLayout's two passes; both must be zero when onLayout starts.
	 */
	private int currentLine;// 当前换到的行号，从0开始
	private int currentLineWidth;// 在当前行当前列的横向开始位置

	private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	private List<String> labels = new ArrayList<String>();
	private OnCheckChangedListener checkChangedListener;
	private boolean layoutPending;
	/**
	 * Shared by every instance; set from the tag of a flag-2 box when it becomes or stays the
	 * choice, otherwise 0.
	 */
	public static int checkedTag;
	Context context;
	public static List registry= new ArrayList();

	public MultiLineRadioGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes are read by index: 0 and 1 are spacings with 10 and 5 pixel defaults, 2 the
		// child layout, 3 the count, 4 the label array, 5 single choice defaulting to true, 6
		// gravity defaulting to LEFT.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MultiLineRadioGroup);
		horizontalSpacing = arr.getDimensionPixelSize(0, 10);
		verticalSpacing = arr.getDimensionPixelSize(1, 5);
		childLayoutRes = arr.getResourceId(2, 0);
		childCount = arr.getInt(3, 0);
		singleChoice = arr.getBoolean(5, true);
		labelsRes = arr.getResourceId(4, 0);
		gravity = arr.getInt(6, LEFT);
		if (childLayoutRes == 0) {
			throw new RuntimeException("The attr 'child_layout' must be specified!");
		}

		if (labelsRes != 0) {
			String[] labelsArr = getResources().getStringArray(labelsRes);
			for (String s : labelsArr) {
				labels.add(s);
			}
		}

		if (childCount > 0) {
			boolean hasLabel = (labels != null);

			for (int i = 0; i < childCount; i++) {
				LayoutInflater l = LayoutInflater.from(context);
				View v0 = l.inflate(childLayoutRes, null);
				if (v0 instanceof CheckBox) {
					CheckBox chk = (CheckBox) v0;
					checkBoxes.add(chk);
					addView(chk);
          
					if (hasLabel && i < labels.size()) {
						chk.setText(labels.get(i));
					} else {
						// Boxes without a label add their inflated text, so labels stays
						// index-aligned with checkBoxes.
						labels.add(chk.getText().toString());
					}

					// These boxes are tagged with a plain index, which onClick treats as flag 0;
					// only addItem sets a Map tag.
					chk.setTag(i);
					chk.setOnClickListener(this);
				} else {
					throw new RuntimeException("The attr child_layout's root must be a CheckBox!");
				}
			}

		} else {
			Log.d("tag", "childCount is 0");
		}
		arr.recycle();// 回收以便重用
	}

	public MultiLineRadioGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiLineRadioGroup(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int realWidth = getMeasuredWidth();
		childCount = getChildCount();
		int childHeight = 0;
		int row=0;
		if (childCount > 0) {
			int currentLineWidth = 0;// 在当前行当前列的横向开始位置
			for (int i = 0; i < childCount; i++) {
				View v = getChildAt(i);
				measureChild(v, widthMeasureSpec, heightMeasureSpec);
				// A child wraps when the row's used width plus the child, spacing on both its
				// sides and both paddings would exceed the width. With width 300, no padding,
				// spacing 10 and 80-wide children, each child takes 100, so the fourth goes to row
				// 1 because 300 + 100 > 300.
				if (currentLineWidth + v.getMeasuredWidth() + horizontalSpacing * 2 + getPaddingLeft() + getPaddingRight() > realWidth) {
					currentLineWidth = 0;
					row++;

				}
				// Only the last child's height is kept, so every row is taken to be that tall.
				childHeight = v.getMeasuredHeight();// 最后得到就是每一个高度一样的控件
				currentLineWidth += v.getMeasuredWidth() + horizontalSpacing * 2;

			}
			rowCount = row;
		}

		// Counts (row + 1) rows and (row + 2) vertical gaps; with height 40, spacing 5 and two
		// rows this gives 80 + 15 = 95 plus padding.
		int realHeight = childHeight * (row + 1) + verticalSpacing * (row + 2) + getPaddingBottom() + getPaddingTop();
		setMeasuredDimension(getMeasuredWidth(), realHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Runs only when the bounds changed or setGravity or addItem set layoutPending.
		if (changed || layoutPending) {
			childCount = getChildCount();
			// Sized from the rowCount of the latest onMeasure, which must have wrapped the same
			// children at the same width.
			int[] rowOffsets = new int[rowCount + 1];
			if (childCount > 0) {
				// First pass, for non-LEFT gravity only, replays the wrapping to find each row's
				// used width and turns the free space into a starting offset. For width 300 and a
				// row using 100, CENTER gives (300 - 100) / 2 = 100 and RIGHT gives 200.
				if (gravity != LEFT) {
					for (int i = 0; i < childCount; i++) {
						View v = getChildAt(i);
						if (currentLineWidth + v.getMeasuredWidth() + horizontalSpacing * 2 + getPaddingLeft() + getPaddingRight() > getWidth()) {
							if (gravity == CENTER) {
								rowOffsets[currentLine] = (getWidth() - currentLineWidth) / 2;
							} else {
								// RIGHT
								rowOffsets[currentLine] = getWidth() - currentLineWidth;
							}
			
							currentLine++;
							currentLineWidth = 0;
						}
						currentLineWidth += v.getMeasuredWidth() + horizontalSpacing * 2;
						// The last child be controlled by gravity
						if (i == childCount - 1) {
							if (gravity == CENTER) {
								rowOffsets[currentLine] = (getWidth() - currentLineWidth) / 2;
							} else {
								// RIGHT
								rowOffsets[currentLine] = getWidth() - currentLineWidth;
							}
						}
					}
					currentLine = 0;
					currentLineWidth = 0;
				}

				// The second pass places each child with the same wrapping rule, shifted by its
				// row's offset, which stays 0 for LEFT.
				for (int i = 0; i < childCount; i++) {
					View v = getChildAt(i);
					if (currentLineWidth + v.getMeasuredWidth() + horizontalSpacing * 2 + getPaddingLeft() + getPaddingRight() > getWidth()) {
						currentLine++;
						currentLineWidth = 0;
					}

					// Each child sits one horizontal spacing inside its slot: the third 80-wide
					// child of a row, with spacing 10 and no padding, starts at 200 + 10 = 210.
					int x = currentLineWidth + horizontalSpacing + getPaddingLeft() + rowOffsets[currentLine];
					int y = currentLine * v.getMeasuredHeight() + verticalSpacing * (currentLine + 1);

					v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
					currentLineWidth += v.getMeasuredWidth() + horizontalSpacing * 2;
				}

			}

			currentLine = 0;
			currentLineWidth = 0;
			layoutPending = false;
		} else {
			Log.d("tag", "onLayout:unChanged");
		}
	}

	@Override
	public void onClick(View view) {
		try{
			CheckBox chkCurr = null;
			// The tag is the Map built in addItem, holding position, flag, name and tag, or a plain
			// index for boxes from child_count, which act as flag 0. Any exception in this method
			// is swallowed.
			Object rawTag = view.getTag();
			Map<String, Object> map = rawTag instanceof Map ? (Map<String, Object>) rawTag : null;
					
			// The position is found by identity in checkBoxes, so it follows insertions; the Map's
			// stored position is not read.
			int position = checkBoxes.indexOf(view);
			 int flag = map != null ? (Integer) map.get("flag") : 0;
			// Flags 0 and 1 run the same steps, flag 2 also updates checkedTag, and any other flag
			// does nothing.
			switch (flag) {
			case 0:
				if (singleChoice) {
					// Clicking the current single choice undoes the CheckBox's own toggle and
					// returns without notifying the listener.
					if (checkedPosition == position) {
						chkCurr = checkBoxes.get(checkedPosition);
						chkCurr.setChecked(true);
						return;
					}
					// The bounds check skips unchecking when nothing has been chosen yet (-1).
					if (checkedPosition >= 0 && checkedPosition < checkBoxes.size()) {
						chkCurr = checkBoxes.get(checkedPosition);
						chkCurr.setChecked(false);
					}
					checkedPosition = position;
					if (checkChangedListener != null) {
						chkCurr = (CheckBox) view;
						checkChangedListener.onCheckChanged(this, position, true);
					}
				} else {
					if (checkChangedListener != null) {
						chkCurr = (CheckBox) view;
						// In multiple choice, the listener gets the box's state after the click
						// toggled it.
						checkChangedListener.onCheckChanged(this, position, chkCurr.isChecked());
					}
				}
				break;
			case 1:
				if (singleChoice) {
					if (checkedPosition == position) {
						chkCurr = checkBoxes.get(checkedPosition);
						chkCurr.setChecked(true);
						return;
					}
					if (checkedPosition >= 0 && checkedPosition < checkBoxes.size()) {
						chkCurr = checkBoxes.get(checkedPosition);
						chkCurr.setChecked(false);
					}
					checkedPosition = position;
					if (checkChangedListener != null) {
						chkCurr = (CheckBox) view;
						checkChangedListener.onCheckChanged(this, position, true);
					}
				} else {
					if (checkChangedListener != null) {
						chkCurr = (CheckBox) view;
						checkChangedListener.onCheckChanged(this, position, chkCurr.isChecked());
					}
				}
				break;
			case 2:
				CheckBox chkBox = (CheckBox) view;    
				// The tag is taken when the box ends up checked or is the current single choice
				// being clicked again; otherwise checkedTag falls back to 0.
				if (chkBox.isChecked() || (singleChoice && checkedPosition == position)){
					  checkedTag = (Integer) map.get("tag"); 
				} else {
					checkedTag=0;
				}
				
				if (singleChoice) {
					if (checkedPosition == position) {
						chkCurr = checkBoxes.get(checkedPosition);
						chkCurr.setChecked(true);
						return;
					}
					if (checkedPosition >= 0 && checkedPosition < checkBoxes.size()) {
						chkCurr = checkBoxes.get(checkedPosition);
						chkCurr.setChecked(false);
					}
					checkedPosition = position;
					if (checkChangedListener != null) {
						chkCurr = (CheckBox) view;
						checkChangedListener.onCheckChanged(this, position, true);
					}
				} else {
					if (checkChangedListener != null) {
						chkCurr = (CheckBox) view;
						checkChangedListener.onCheckChanged(this, position, chkCurr.isChecked());
					}
				}
				break;

			default:
				break;
			}
		}catch(Exception e){
		}

	}

	/****************************** public methods *************************/

	public void setOnCheckChangedListener(OnCheckChangedListener listener) {
		this.checkChangedListener = listener;
	}

	/**
	 * 设置内容显示位置，LEFT，CENTER，RIGHT;
	 */
	public void setGravity(int direction) {
		this.gravity = direction;
		// onLayout skips its work when the bounds are unchanged, so this flag forces the row
		// offsets to be recomputed.
		this.layoutPending = true;
		requestLayout();
	}

	public void setChildChangeAble(boolean anAble) {
		if (checkBoxes != null && checkBoxes.size() > 0) {
			for (CheckBox c : checkBoxes) {
				// Boxes that are not clickable no longer reach onClick, so neither the group logic
				// nor the listener runs for them.
				c.setClickable(anAble);
			}
		}
	}

	@SuppressLint("NewApi")
	public boolean addItem(String text, int index, String name, int reactionFlag, Context context) {

		// An index equal to the size appends at the end.
		if (index < 0 || index > checkBoxes.size())
			return false;
		LayoutInflater l = LayoutInflater.from(getContext());
		View v = l.inflate(childLayoutRes, null);
		if (v instanceof CheckBox) {
			this.context = context;
			CheckBox chk = (CheckBox) v;
			chk.setText(name);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("position", index);
			map.put("flag", reactionFlag);
			map.put("name", name);
			// text must parse as an integer, or Integer.parseInt throws NumberFormatException
			// after the box is inflated but before it is added.
			map.put("tag", Integer.parseInt(text));
			chk.setTag(map);
			chk.setOnClickListener(this);
			checkBoxes.add(index, chk);
			addView(chk,index);
			labels.add(index, name);
			// Keeps checkedPosition on the same box: with the choice at 2 and an insert at 1, it
			// becomes 3.
			if (checkedPosition >= index) {
				checkedPosition++;
			}
			childCount++;
			this.layoutPending = true;
			this.postInvalidate();
		} else {
			throw new RuntimeException("The attr child_layout's root must be a CheckBox!");
		}
		return true;
	}

	/****************************** inner interfaces *************************/
	public interface OnCheckChangedListener {

		public void onCheckChanged(MultiLineRadioGroup group, int position, boolean check);

	}

	/** The older screens' name for addItem. */
	public boolean insert(String text, int index, String name, int reactionFlag, Context context) {
		return addItem(text, index, name, reactionFlag, context);
	}

	/** The older screens' listener, told of the same changes as OnCheckChangedListener. */
	public interface OnCheckedChangedListener {

		public void onItemChecked(MultiLineRadioGroup group, int position, boolean checked);

	}

	public void setOnCheckChangedListener(final OnCheckedChangedListener listener) {
		// Wraps the older listener in the current interface; null clears the listener.
		setOnCheckChangedListener(listener == null ? (OnCheckChangedListener) null : new OnCheckChangedListener() {
			@Override
			public void onCheckChanged(MultiLineRadioGroup group, int position, boolean check) {
				listener.onItemChecked(group, position, check);
			}
		});
	}

	public void setDefaultChecked(int index) {
		// Checks the box and makes it the single choice without calling the listener, so a later
		// click on it counts as clicking the current choice again.
		if (checkBoxes != null && index < checkBoxes.size()) {
			checkBoxes.get(index).setChecked(true);
			checkedPosition = index;
		}
	}
}
