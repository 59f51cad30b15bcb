/*
 * Flattens an optional header block, the data rows, a load-more row and an optional footer block
 * into one position space for RecyclerView; getItemCount and getItemViewType follow the same
 * layout rules. All header views share one vertical LinearLayout, and so do all footer views, so
 * each block takes a single row however many views it holds. The load-more row appears only while
 * loading is enabled, a listener is set and the data holds at least pageSize entries. Binding that
 * row calls the listener once, until notifyDataChangedAfterLoadMore or setNewData clears the
 * in-progress flag.
 */
package com.valneria.vkan.ui.view.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valneria.vkan.ui.view.adapter.animation.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for one item layout. Rows are laid out as: header block, data rows,
 * load-more row, footer block; with no data and an empty view set, the empty view takes the
 * data's place. Subclasses bind a row in {@link #convert(BaseViewHolder, Object)}.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    /**
     * Reserved view types for the special rows. Types returned by getDefItemViewType must not use
     * these values.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * Values accepted by openLoadAnimation(int); any other value falls back to the fade-in.
     */
    public static final int ALPHAIN = 0x00000001;
    public static final int SCALEIN = 0x00000002;
    public static final int SLIDEIN_BOTTOM = 0x00000003;
    public static final int SLIDEIN_LEFT = 0x00000004;
    public static final int SLIDEIN_RIGHT = 0x00000005;

    /**
     * Set when the first view holder is created, from the RecyclerView's context.
     */
    protected Context mContext;
    /**
     * Layout inflated for each data row when no content view is set.
     */
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    /**
     * Backing list. A list passed in is stored as is, not copied, so later changes through the
     * adapter also reach the caller's list.
     */
    protected List<T> mData;

    /**
     * A single view instance; it is detached and reused for the data row.
     */
    private View mContentView;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mLoadingView;
    private View mEmptyView;
    /**
     * When set, the header block still shows next to the empty view; mFootAndEmptyEnable does the
     * same for the footer block.
     */
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;

    /**
     * Whether another page may be requested; cleared when a load reports no next page.
     */
    private boolean mNextLoadEnable = false;
    /**
     * True from the moment a load is requested until it is ended, which blocks duplicate requests
     * while the loading row rebinds.
     */
    private boolean mLoadingMoreEnable = false;
    /** Set by openLoadMore(false): new data does not turn loading more back on. */
    private boolean mLoadMoreClosed = false;
    /**
     * Minimum data size before the load-more row appears. The default of 1 means any non-empty
     * list.
     */
    private int mPageSize = 1;
    private RequestLoadMoreListener mRequestLoadMoreListener;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnRecyclerViewItemChildClickListener mChildClickListener;

    private boolean mOpenAnimationEnable = false;
    private BaseAnimation mAnimation;
    /**
     * Highest layout position already animated. Rows at or above it in the list do not animate
     * again when scrolled back into view.
     */
    private int mLastPosition = -1;
    private static final int DURATION = 300;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list is replaced by an empty one, so mData is never null.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /**
     * The content view is one view, so it serves one row: only the first data row shows.
     */
    public BaseQuickAdapter(View contentView, List<T> data) {
        // Goes through the list constructor with no layout, so mLayoutResId stays 0 and the
        // content view supplies the data row.
        this(0, data);
        mContentView = contentView;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * position is an index into getData(), not an adapter position that includes the header row.
     */
    public T getItem(int position) {
        return mData.get(position);
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // New data reopens loading only when a listener is set and loading was not turned off with
        // openLoadMore(false).
        if (mRequestLoadMoreListener != null && !mLoadMoreClosed) {
            mNextLoadEnable = true;
        }
        mLoadingMoreEnable = false;
        // Resets the animation mark so rows of the new data animate from the top.
        mLastPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Removes the data row at position (an index into getData()).
     */
    public void remove(int position) {
        // If exactly one row disappeared, only that row is animated out, at its position shifted
        // past the header block; with a header, data index 2 is adapter position 3. Any other
        // change in count, such as the empty view taking over or the load-more row vanishing below
        // pageSize, refreshes everything.
        int before = getItemCount();
        mData.remove(position);
        if (getItemCount() == before - 1) {
            notifyItemRemoved(position + getHeaderLayoutCount());
        } else {
            notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- header / footer / empty

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // The block is created lazily, using the context of the first header added.
            mHeaderLayout = newBlock(header.getContext());
        }
        // Detaching first lets a view move here from another parent without an exception.
        detach(header);
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View header) {
        if (mHeaderLayout == null) return;
        mHeaderLayout.removeView(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout == null) return;
        mHeaderLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        addFooterView(footer, -1);
    }

    public void addFooterView(View footer, int index) {
        if (mFooterLayout == null) {
            mFooterLayout = newBlock(footer.getContext());
        }
        detach(footer);
        // A negative or too-large index appends, so the one-argument form always adds at the end.
        if (index < 0 || index > mFooterLayout.getChildCount()) {
            index = mFooterLayout.getChildCount();
        }
        mFooterLayout.addView(footer, index);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooterLayout == null) return;
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    /**
     * The block holding the footer views, or null while no footer was ever added.
     */
    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    /**
     * 1 while at least one header view is added, else 0: layout positions of data rows are
     * shifted by this much.
     */
    public int getHeaderLayoutCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    public void setEmptyView(View emptyView) {
        setEmptyView(false, false, emptyView);
    }

    /**
     * The empty view shows while there is no data; the flags say whether the header and footer
     * blocks still show beside it.
     */
    public void setEmptyView(boolean isHeadAndEmpty, boolean isFootAndEmpty, View emptyView) {
        // Each flag has an effect only while the matching block holds views, because
        // getHeaderLayoutCount and getFooterLayoutCount return 0 otherwise.
        mHeadAndEmptyEnable = isHeadAndEmpty;
        mFootAndEmptyEnable = isFootAndEmpty;
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    // ---------------------------------------------------------------- load more

    public void setLoadingView(View loadingView) {
        // While this is null, a ProgressBar is created the first time the loading row is built.
        mLoadingView = loadingView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
    }

    /**
     * The load-more row shows once the data holds at least pageSize rows.
     */
    public void openLoadMore(int pageSize, boolean enable) {
        mPageSize = pageSize;
        mNextLoadEnable = enable;
        // Remembers an explicit close, so setNewData does not reopen loading. With pageSize 10, a
        // list of 9 rows shows no load-more row.
        mLoadMoreClosed = !enable;
    }

    public void openLoadMore(boolean enable) {
        mNextLoadEnable = enable;
        mLoadMoreClosed = !enable;
    }

    /**
     * Ends a load: isNextLoad says whether more pages may follow.
     */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        // Passing false hides the load-more row, because isLoadMore is checked again on the next
        // count.
        mNextLoadEnable = isNextLoad;
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    /**
     * Appends the loaded page, then ends the load as above.
     */
    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        if (data != null) {
            // New rows are appended to the existing list in place.
            mData.addAll(data);
        }
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    private boolean isLoadMore() {
        // All three conditions must hold; any one failing removes the load-more row from the count
        // and the types.
        return mNextLoadEnable && mRequestLoadMoreListener != null && mData.size() >= mPageSize;
    }

    // ---------------------------------------------------------------- clicks

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        this.mChildClickListener = listener;
    }

    // ---------------------------------------------------------------- animation

    public void openLoadAnimation() {
        openLoadAnimation(ALPHAIN);
    }

    public void openLoadAnimation(int animationType) {
        mOpenAnimationEnable = true;
        // The type is captured so the animator set is built anew for each view as it is attached.
        final int type = animationType;
        mAnimation = new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                switch (type) {
                    case SCALEIN:
                        return new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", .5f, 1f),
                                ObjectAnimator.ofFloat(view, "scaleY", .5f, 1f)};
                    case SLIDEIN_BOTTOM:
                        // Slides the row up from one row height below its place.
                        return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)};
                    case SLIDEIN_LEFT:
                        // Slides in from a full root-view width to the left; SLIDEIN_RIGHT starts
                        // the same distance to the right.
                        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0)};
                    case SLIDEIN_RIGHT:
                        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0)};
                    default:
                        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
                }
            }
        };
    }

    public void openLoadAnimation(BaseAnimation animation) {
        mOpenAnimationEnable = true;
        mAnimation = animation;
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // Empty mode: one empty-view row, plus the header and footer blocks only when their flags
        // are set and they hold views. Header and footer with both flags set give 3 rows.
        if (mEmptyView != null && mData.isEmpty()) {
            int count = 1;
            if (mHeadAndEmptyEnable) count += getHeaderLayoutCount();
            if (mFootAndEmptyEnable) count += getFooterLayoutCount();
            return count;
        }
        // A content view limits the data to at most one row.
        int rows = mContentView != null ? Math.min(mData.size(), 1) : mData.size();
        // For example, a header, 20 rows, a load-more row and no footer give 1 + 20 + 1 + 0 = 22.
        return getHeaderLayoutCount() + rows + (isLoadMore() ? 1 : 0) + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        // Follows the same empty-mode layout as getItemCount.
        if (mEmptyView != null && mData.isEmpty()) {
            // The header comes first only if the flag is set and the block is present; later
            // positions then shift down by one.
            if (mHeadAndEmptyEnable && headers == 1) {
                if (position == 0) return HEADER_VIEW;
                position--;
            }
            // Any row after the empty view is the footer block.
            return position == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (position < headers) {
            return HEADER_VIEW;
        }
        // With a header, 5 data rows and load-more on: position 0 is the header, positions 1 to 5
        // are data, 6 is the loading row and 7 is the footer.
        int index = position - headers;
        int rows = mContentView != null ? Math.min(mData.size(), 1) : mData.size();
        if (index < rows) {
            return getDefItemViewType(index);
        }
        index -= rows;
        if (isLoadMore()) {
            if (index == 0) return LOADING_VIEW;
            index--;
        }
        return FOOTER_VIEW;
    }

    /**
     * View type of the data row at index (into getData()).
     */
    protected int getDefItemViewType(int index) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are taken from the parent again on each holder creation.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                // The whole header block is the row's view. It is detached first in case an
                // earlier holder still has it as a child.
                return createBaseViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(mEmptyView));
            case LOADING_VIEW:
                if (mLoadingView == null) {
                    ProgressBar progressBar = new ProgressBar(mContext);
                    // The default loading row spans the list width with its natural height.
                    progressBar.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mLoadingView = progressBar;
                }
                return createBaseViewHolder(detach(mLoadingView));
            default:
                // Any type that is not reserved goes to the data-row hook, which subclasses
                // override for multiple types.
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // With a content view, every data holder gets this same view instance.
        if (mContentView != null) {
            return createBaseViewHolder(detach(mContentView));
        }
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        // Inflates against the parent to get correct layout params, but without attaching, because
        // RecyclerView attaches the row itself.
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    protected BaseViewHolder createBaseViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            // Special rows need no binding; their views are the blocks themselves.
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                // The listener is called once per load, since mLoadingMoreEnable stays true until
                // a load ends or new data is set.
                if (mNextLoadEnable && !mLoadingMoreEnable && mRequestLoadMoreListener != null) {
                    mLoadingMoreEnable = true;
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                // Subtracts the header row to get the data index; positions outside the data are
                // left unbound.
                int index = position - getHeaderLayoutCount();
                if (index < 0 || index >= mData.size()) {
                    break;
                }
                if (onRecyclerViewItemClickListener != null) {
                    // The click reads the layout position when it happens, so it reports the
                    // current data index even after rows were inserted or removed.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onRecyclerViewItemClickListener != null) {
                                onRecyclerViewItemClickListener.onItemClick(v,
                                        holder.getLayoutPosition() - getHeaderLayoutCount());
                            }
                        }
                    });
                }
                onBindDefViewHolder(holder, mData.get(index));
                break;
        }
    }

    /**
     * Binds a data row; the section adapter routes header rows from here.
     */
    protected void onBindDefViewHolder(BaseViewHolder holder, T item) {
        convert(holder, item);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // Special rows never play the item animation.
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW) {
            return;
        }
        // Animates only rows further down than any already animated. mLastPosition is a layout
        // position, so it includes the header offset.
        if (mOpenAnimationEnable && mAnimation != null && holder.getLayoutPosition() > mLastPosition) {
            for (Animator anim : mAnimation.getAnimators(holder.itemView)) {
                anim.setDuration(DURATION);
                // Each animator runs for 300ms with linear timing.
                anim.setInterpolator(new LinearInterpolator());
                anim.start();
            }
            mLastPosition = holder.getLayoutPosition();
        }
    }

    private static LinearLayout newBlock(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView layout params are needed because the block is attached directly as a row.
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * A view reused as a row must leave its former parent first.
     */
    private static <V extends View> V detach(V view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    // ---------------------------------------------------------------- listeners

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * @param position index into getData()
         */
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        /**
         * position is the data index, with the header offset already removed.
         */
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Given to BaseViewHolder.setOnClickListener for a child view: a click reports the row's data
     * index to the OnRecyclerViewItemChildClickListener.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        /**
         * The holder of the clicked row; while it is null, clicks are ignored.
         */
        public RecyclerView.ViewHolder mViewHolder;

        @Override
        public void onClick(View v) {
            if (mChildClickListener != null && mViewHolder != null) {
                // The data index is computed when the click happens, from the current layout
                // position minus the header row.
                mChildClickListener.onItemChildClick(BaseQuickAdapter.this, v,
                        mViewHolder.getLayoutPosition() - getHeaderLayoutCount());
            }
        }
    }
}
