/*
 * Vertical index strip of 28 characters, a star, A to Z and '#', that jumps a ListView to a
 * section on touch and highlights the section of the list's current position. The caller supplies
 * the list, a popup TextView and section data; touches and index updates do nothing until
 * setSectionsAndPositions has been given three non-null collections. The SectionIndexer is taken
 * lazily from the list's adapter, unwrapping a HeaderViewListAdapter when the list has header
 * views. The row height is estimated from the screen at construction and replaced on each draw by
 * the view's height divided by 28.
 */
package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valneria.vkan.comm.tool.ViewTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示右侧通讯录字母列表，A-Z字母列表
 * 
 */
public class SideBar extends View {
	private Context mContext;
	public TextView mDialogText;
	public ListView list;
	private List<String> mFriendsSections;
	private List<Integer> mFriendsPositions;
	/**
	 * Maps a section letter to its list position, counted without header views; updateIndex
	 * searches it backwards by value.
	 */
	private HashMap<String, Integer> mSectionsPositions;
	// 当前字母
	private int index;

	private float mScale;

	private int mScreenWidth;
	private int mScreenHeight;
	// A-Z字母文字
	private char[] letters;

	private SectionIndexer sectionIndexter = null;

	// 每个item的高度
	private int m_nItemHeight;
	private boolean isMove = false;

	private boolean scrollEnable = false;

	public SideBar(Context context) {
		super(context);
		this.mContext = context;

		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

		init();
	}

	public void setSectionsAndPositions(List<String> friendsSections,
			List<Integer> friendsPositions, Map<String, Integer> sectionsPositions) {
		mFriendsSections = friendsSections;
		mFriendsPositions = friendsPositions;
		// The cast requires a HashMap or null; any other Map implementation throws
		// ClassCastException here.
		mSectionsPositions = (HashMap<String, Integer>) sectionsPositions;
		if (mFriendsSections != null && mFriendsPositions != null
				&& mSectionsPositions != null) {
			scrollEnable = true;
		}
	}

	private void init() {

		// Initial row height is the screen height less the pixel sizes ViewTool.dip2px gives for
		// 10 and 120, split over 28 rows; onDraw overwrites it with the measured value.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		mScale = dm.density;
		mScreenWidth = dm.widthPixels;// 宽
		mScreenHeight = dm.heightPixels;// 高
		// 用10来填补默认的边界大小
		m_nItemHeight = (mScreenHeight - ViewTool.dip2px(mContext,10)-ViewTool.dip2px(mContext,120) ) / 28;

		// 初始化字母边界
		letters = new char[] { '☆', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
				'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
				'U', 'V', 'W', 'X', 'Y', 'Z','#' };

	}

	public void setListView(ListView _list) {
		list = _list;
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	public void setSectionIndexter(SectionIndexer _sectionIndexter) {
		this.sectionIndexter = _sectionIndexter;
	}

	public void setViewHeight(int searchViewHeight) {
	}

	// 当滚动列表时，右则字符同时滚动
	public void updateIndex(int position) {
		// Skipped while a finger is on the strip, so list scrolling caused by the touch does not
		// override the touched letter.
		if (!isMove && scrollEnable) {
			if (list != null) {
				if (sectionIndexter == null) {
					if (list.getHeaderViewsCount() > 0) {
						HeaderViewListAdapter ha = (HeaderViewListAdapter) list
								.getAdapter();
						sectionIndexter = (SectionIndexer) ha
								.getWrappedAdapter();

					} else {
						sectionIndexter = (SectionIndexer) list.getAdapter();
					}
				}

				String temp = null;
				// Goes from list position to section number, then through mFriendsPositions to
				// that section's start position, then to the letter mapped to that position; if
				// several keys match, the last one iterated wins.
				int sPosition = sectionIndexter.getSectionForPosition(position);
				if (sPosition >= 0 && sPosition < mFriendsPositions.size()) {
					int tempPosition = mFriendsPositions.get(sPosition);
					for(String key : mSectionsPositions.keySet()){
						if(mSectionsPositions.get(key) == tempPosition){
							temp = key;
						}
					}
					// Sets index to the letter's slot in letters; a letter not in the strip leaves
					// index unchanged.
					for (int i = 0; i < letters.length; i++) {
						if (temp.equals(String.valueOf(letters[i]))) {
							index = i;
						}
					}
					invalidate();
				}
			}
		}
	}

	/**
	 * Linear search comparing each char with the int section code; for example, 'A' (65) gives 1,
	 * and a code not in the strip gives -1.
	 */
	public int getIndexForSection(int section) {
		int index = 0;
		while (index < letters.length) {
			if (letters[index] == section)
				return index;
			index++;
		}
		return -1;
	}

	// 触屏事件处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (scrollEnable) {
			// 点击Y坐标
			int i = (int) event.getY();
			// 点击项目坐标
			int idx = i / m_nItemHeight;
			// Clamps the row to 0..27, so touches below the strip select '#'; for example, y = 130
			// with 54-pixel rows gives row 2, 'B'.
			if (idx >= letters.length) {
				idx = letters.length - 1;
			} else if (idx < 0) {
				idx = 0;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				// Marks a touch in progress so updateIndex leaves the highlight to the finger.
				isMove = true;
				// 字母列表被按下
				mDialogText.setVisibility(View.VISIBLE);
				// 放大按下的字母
				mDialogText.setText("" + letters[idx]);

				if (list != null) {
					if (sectionIndexter == null) {
						if (list.getHeaderViewsCount() > 0) {
							HeaderViewListAdapter ha = (HeaderViewListAdapter) list
									.getAdapter();
							sectionIndexter = (SectionIndexer) ha
									.getWrappedAdapter();

						} else {
							sectionIndexter = (SectionIndexer) list
									.getAdapter();
						}
					}
				}

				// 得到当前字母要跳转到的位置
				int position = -1;
				// A letter with no section leaves position at -1, so the list and highlight stay
				// put while the popup still shows the letter.
				if (mFriendsSections.contains(String.valueOf(letters[idx]))) {
					position = mSectionsPositions.get(String
							.valueOf(letters[idx]));
				}

				if (position != -1) {
					// Adds the header count, since ListView positions count header views first.
					list.setSelection(position
							+ list.getHeaderViewsCount());
					index = idx;
					invalidate();
					setBackgroundColor(0x80808080);
				}

			} else {
				// Up, cancel and any other action clear the touch flag, hide the popup, drop the
				// grey background and clear the highlight with index -1.
				isMove = false;
				// 字母列表被松开
				if (mDialogText != null)
					mDialogText.setVisibility(View.INVISIBLE);// 隐藏字母列表
				setBackgroundColor(0x00000000);
				index = -1;
			}
		}
		// Always consumes the event, even when scrolling is disabled, so the strip keeps receiving
		// the rest of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		int height = this.getHeight();
		int width = this.getWidth();

		// Example: a 560-pixel-tall view gives 20-pixel rows and 12-pixel text, with letter i
		// drawn on baseline y = 20 * (i + 1), the bottom of its row.
		int singleHeight = height / letters.length;
		// Keeps touch hit-testing in step with the rows as drawn.
		m_nItemHeight = singleHeight;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(0xff777777);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight - 8);
			Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
			paint.setTypeface(font);
			// 当前被选中的字母
			if (i == index) {
				paint.setColor(0xff595c61);
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(String.valueOf(letters[i])) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(String.valueOf(letters[i]), xPos, yPos, paint);
			// Reset clears fake bold and colour, so only the selected row keeps the highlight.
			paint.reset();
		}

		super.onDraw(canvas);
	}
	
	/**
	 * Converts pixels to dp using the display density, rounding to nearest; for example, 90 pixels
	 * at density 3 gives 30.
	 */
	public int px2dip(float pxValue) {  
        return (int) (pxValue / mScale + 0.5f);  
    }
}
