/*
 * Single-layout RecyclerView adapter that mixes data rows with one header frame, an empty view, a
 * blank placeholder and a paging footer that shows loading, error or end. getItemCount and
 * getItemViewType decide which of these each position is, from the data size, the header count and
 * the flags isInit, showEmptyView, loadMoreEnable, loadMoreEnd and loadMoreError.
 * onCreateViewHolder wraps the matching stored view, and onBindViewHolder either calls convert for
 * data rows or drives paging. Callers set the footer views and listener, then feed pages through
 * addData, which clears isInit and updates the flags.
 */
package com.valneria.vkan.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/***
 * 描 述 ：recyclerView 底座
 */
public abstract class VBaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final String TAG = VBaseRecycleAdapter.class.getSimpleName();
    //loadMore
    private static final int LOADING_VIEW = 0x00012304;
    /**
     * Data rows use type 0 from the default getItemViewType, so these ids must also stay distinct
     * from 0.
     */
    private static final int LOADING_ERROR = 0x00012301;
    private static final int LOADING_END = 0x00012302;
    //以下四个 不能设置成相同的值
    private static final int EMPTY_VIEW = 0x00012303;
    //头部 创建头部
    private static final int HEADER_VIEW = 0x00012305;
    private static final int INIT_VIEW = 0x00012306;//初始化View

    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;//布局文件
    protected List<T> mData = new ArrayList<>();
    protected Context mContext;
    private View emptyView;//空的view
    /**
     * Set by addData(list, true) from whether the new page is empty; it decides whether an empty
     * list shows the empty view.
     */
    private boolean showEmptyView;
    private View loadView;
    private boolean loadMoreEnd;//是否加载完成
    private View endView;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;//是否可以加载更多数据
    private boolean loadMoreError;
    private View errorView;
    /**
     * True from construction until the first addData call. While it is set, every non-header row
     * is a blank placeholder and the footer is never typed.
     */
    private boolean isInit;
    /**
     * Frame that holds the header view. It is the item view of the HEADER_VIEW row, and its child
     * count is the header count.
     */
    private FrameLayout ff;


    public VBaseRecycleAdapter(int layoutResId) {
        if (layoutResId == 0) {
            throw new IllegalArgumentException("layoutResId 是非法的");
        }
        isInit = true;
        this.mLayoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        // 无数据时保留一个位置给空/头部/初始化View
        int i = 1;
        // Example: 10 items, a header and paging enabled with a loading view give 10 + 1 + 1 = 12
        // rows, the last being the footer. With no data the count stays 1 even when a header or
        // footer is set.
        if (mData.size() != 0) {
            i = mData.size();
            i += getHeadViewCount();
            i += (loadMoreEnable && loadView != null ? 1 : 0);
        }
        return i;
    }


    protected abstract void convert(BaseViewHolder weatherForecastViewHolder, int position, T item);


    @Override
    public int getItemViewType(int position) {
        int headViewCount = getHeadViewCount();
        // With empty data and showEmptyView set: without headers the empty view is used if set,
        // else a placeholder; with headers the method falls through to the final HEADER_VIEW.
        if (mData.size() == 0 && showEmptyView) {
            if (headViewCount == 0) {
                return emptyView != null ? EMPTY_VIEW : INIT_VIEW;
            }
        } else if (position == 0 && getHeadViewCount() != 0) {
            return HEADER_VIEW;
        } else {
            // The footer sits right after the data, so with one header and 10 items it is position
            // 11. Error is chosen only while the end flag is unset; end wins over error.
            if (!isInit && mData.size() != 0 && position == mData.size() + getHeadViewCount()) {
                if (!loadMoreEnd && !loadMoreError) {
                    return LOADING_VIEW;
                } else {
                    if (!loadMoreEnd) {//显示失败
                        return LOADING_ERROR;
                    } else {//显示到底了
                        return LOADING_END;
                    }
                }
            } else if (isInit || mData.size() == 0) {
                return INIT_VIEW;
            } else {
                return super.getItemViewType(position - headViewCount);
            }
        }
        return HEADER_VIEW;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // The context and inflater are refreshed from the parent here, and getItemView relies on
        // them.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            // Special rows wrap the single stored view, so the matching setter must have supplied
            // it before that type appears.
            case LOADING_ERROR:
                holder = new BaseViewHolder(errorView);
                break;
            case LOADING_END:
                holder = new BaseViewHolder(endView);
                break;
            case EMPTY_VIEW:
                holder = new BaseViewHolder(emptyView);
                break;
            case LOADING_VIEW:
                holder = new BaseViewHolder(loadView);
                break;
            case HEADER_VIEW:
                holder = new BaseViewHolder(ff);
                break;
            case INIT_VIEW:
                holder = new BaseViewHolder(new View(mContext));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
        }

        return holder;
    }

    public void setLoadingView(View loadingView) {
        checkParams(loadingView);
        this.loadView = loadingView;
    }

    public void setLoadMoreEnd(boolean boo) {
        this.loadMoreEnd = boo;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setLoadMoreEnable(boolean moreEnable) {
        this.loadMoreEnable = moreEnable;
        this.loadMoreEnd = false;
    }

    public void setErrorView(View errorView) {
        checkParams(errorView);
        this.errorView = errorView;
    }

    public void setEmptyView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.emptyView = view;
    }

    public void setEndView(View endView) {
        checkParams(endView);
        this.endView = endView;
    }

    public void setLoadMoreError(boolean moreError) {
        // Only the flag is set; the caller must refresh the list for the footer to show the error
        // row.
        this.loadMoreError = moreError;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0:
                convert((BaseViewHolder) holder, viewType, mData.get(getPosition(holder)));
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case LOADING_END:
            case INIT_VIEW:
                break;
            case LOADING_VIEW:
                // Binding the loading footer at the last position is the paging trigger. The flags
                // stop further requests once the end or an error is reported.
                if (positions == getItemCount() - 1) {
                    if (loadMoreEnable && !loadMoreEnd && !loadMoreError) {
                        if (loadMoreListener != null) {
                            loadMoreListener.loadMore();
                        }
                    }
                }
                break;
            case LOADING_ERROR:
                // The error footer retries on click: it clears the flag, rebinds all rows so the
                // footer returns to the loading type, and asks the listener again.
                convertLoadMore(holder, positions);
                break;
            default:
                convert((BaseViewHolder) holder, viewType, mData.get(getPosition(holder)));
        }
    }

    public int getPosition(RecyclerView.ViewHolder holder) {
        // Example: with one header, layout position 3 maps to mData index 2.
        return holder.getLayoutPosition() - getHeadViewCount();
    }

    protected void convertLoadMore(RecyclerView.ViewHolder holder, int positions) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadMoreError) {
                    loadMoreError = false;
                    notifyDataSetChanged();
                    if (loadMoreListener != null) {
                        loadMoreListener.loadMore();
                    }
                }
            }
        });
    }


    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = new BaseViewHolder(getItemView(mLayoutResId, parent));
        return baseViewHolder;
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public int getHeadViewCount() {
        // Headers share one frame, so this counts the children of that frame; it is 0 before any
        // header is added.
        return ff != null ? ff.getChildCount() : 0;
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * The live list is returned; changes made through it are not notified.
     */
    public List<T> getData() {
        return mData;
    }


    public void addData(List<T> data, boolean clear) {
        // Any page ends the initial placeholder state. With clear, an empty or null page shows the
        // empty view; without clear, it marks the end of paging.
        isInit = false;
        if (clear) {
            mData.clear();
            if (data != null && data.size() > 0) {
                mData.addAll(data);
                showEmptyView = false;
            } else {
                showEmptyView = true;
            }
            notifyDataSetChanged();
        } else {
            if (data != null && data.size() != 0) {
                mData.addAll(data);
                notifyDataSetChanged();
            } else {
                setLoadMoreEnd(true);
                notifyDataSetChanged();
            }
        }
    }

    public void addData(List<T> data) {
        addData(data, false);
    }

    public void addData(T data) {
        // -101 is the marker for appending at the end; any other position goes to List.add and
        // must be within 0..size.
        addData(data, -101);
    }

    public void addData(T data, int position) {
        if (position == -101) {
            mData.add(data);
        } else {
            mData.add(position, data);
        }
        isInit = false;
        notifyDataSetChanged();
    }

    private void checkParams(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void addHeaderView(View headView) {
        // Only the first call builds the frame and adds its view; later calls leave the frame
        // unchanged and only refresh the list.
        if (ff == null) {
            ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
            if (layoutParams == null) {
                ViewGroup.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headView.setLayoutParams(newLayoutParams);
            }
            ff = new FrameLayout(headView.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ff.setLayoutParams(params);
            ff.removeAllViews();
            ff.addView(headView);
        }
        notifyDataSetChanged();
    }

    public FrameLayout getHeadRootLayout() {
        return ff;
    }
}
