package com.valneria.vkan.support.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout whose children come from a TagAdapter. Setting an adapter replaces all the tags
 * shown before. Each tag sits in a TagView that can be checked: once a click, check or select
 * listener or a maximum select count is set, tapping a tag checks or unchecks it. A maximum of 1
 * moves the check to the tapped tag; a larger maximum ignores taps on new tags once reached; a
 * count below 1 sets no limit. In single mode only the first row of tags is shown.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnCheckedListener {
        void onChecked(TagView tagView, int position, boolean isChecked);
    }

    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelectedView = new HashSet<Integer>();
    private int mSelectedMax = -1;
    private boolean mSelectable;
    private boolean mSingle;
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;
    private OnCheckedListener mOnCheckedListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /** Rebuilds the tags from the adapter, checking the adapter's preselected positions. */
    @Override
    public void onChanged() {
        mSelectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        if (adapter == null) {
            return;
        }
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            TagView holder = new TagView(getContext());
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            // The holder takes the tag's own margins, so the row looks as it would with the bare tag.
            holder.setLayoutParams(lp instanceof MarginLayoutParams ? lp
                    : lp != null ? generateLayoutParams(lp) : generateDefaultLayoutParams());
            tagView.setDuplicateParentStateEnabled(true);
            holder.addView(tagView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(holder);
            if (preChecked.contains(i)) {
                holder.setChecked(true);
                mSelectedView.add(i);
            }
        }
        bindClicks();
    }

    /** Tags take taps only once something listens for them, so plain tag rows stay inert. */
    private void bindClicks() {
        if (!mSelectable && mOnTagClickListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TagView)) {
                continue;
            }
            final TagView tagView = (TagView) child;
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectable) {
                        doSelect(tagView, position);
                    }
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    /**
     * Checks the tag at position, or unchecks it if it is checked, within the maximum select
     * count, then tells the check and select listeners.
     */
    public void doSelect(TagView tagView, int position) {
        boolean checked;
        if (tagView.isChecked()) {
            tagView.setChecked(false);
            mSelectedView.remove(position);
            checked = false;
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            Integer pre = mSelectedView.iterator().next();
            View preView = getChildAt(pre);
            if (preView instanceof TagView) {
                ((TagView) preView).setChecked(false);
            }
            mSelectedView.remove(pre);
            tagView.setChecked(true);
            mSelectedView.add(position);
            checked = true;
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        } else {
            tagView.setChecked(true);
            mSelectedView.add(position);
            checked = true;
        }
        if (mOnCheckedListener != null) {
            mOnCheckedListener.onChecked(tagView, position, checked);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
        }
    }

    public void setMaxSelectCount(int count) {
        if (mSelectedView.size() > count && count > 0) {
            // Fewer may now be checked than are: start with none.
            for (Integer pos : mSelectedView) {
                View child = getChildAt(pos);
                if (child instanceof TagView) {
                    ((TagView) child).setChecked(false);
                }
            }
            mSelectedView.clear();
        }
        mSelectedMax = count;
        setSelectable();
    }

    /** A copy of the checked positions. */
    public Set<Integer> getSelectedList() {
        return new HashSet<Integer>(mSelectedView);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
        setSelectable();
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        mOnCheckedListener = listener;
        setSelectable();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
        setSelectable();
    }

    private void setSelectable() {
        mSelectable = true;
        bindClicks();
    }

    public boolean isSingle() {
        return mSingle;
    }

    public void setSingle(boolean single) {
        if (mSingle != single) {
            mSingle = single;
            requestLayout();
        }
    }

    @Override
    protected boolean isSingleLine() {
        return mSingle;
    }
}
