/*
 * Groups search results under a category name with a header slot. Position 0 is the category
 * itself and positions 1 onward map to items, so a list with a header row can read positions in
 * order.
 */
package com.valneria.vkan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索分类实体类
 */
public class SearchCategory {

    private List<ResultEntity> mCategoryItem = new ArrayList<>();

    private String mCategoryName;

    private boolean hasMore;

    public SearchCategory(String categoryName){
        mCategoryName = categoryName;
    }

    public void addItem(ResultEntity entity){
        mCategoryItem.add(entity);
    }

    /**
     * Index 0 returns this; index n returns item n-1. With 3 items, getItem(3) gives the third
     * item.
     */
    public Object getItem(int index){
        if (index ==0){
            return this;
        }
        else{
            return mCategoryItem.get(index-1);
        }
    }

    /**
     * Adds one for the header, so 3 items give 4.
     */
    public int getItemCount(){
        return mCategoryItem.size() + 1;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<ResultEntity> getCategoryItem() {
        return mCategoryItem;
    }

    /**
     * Replaces the live list; a null list makes getItemCount and getItem throw
     * NullPointerException.
     */
    public void setCategoryItem(List<ResultEntity> categoryItem) {
        mCategoryItem = categoryItem;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }
}
