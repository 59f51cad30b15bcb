/*
 * Supplies one ConvenientBanner page that shows a list of calendar entries as a grid. createView
 * inflates the page layout and keeps its GridView. UpdateUI later builds a CalendarDayAdapter from
 * that page's list and attaches it to the grid. createView must run first, because UpdateUI uses
 * the grid it stores.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.valneria.vkan.R;
import com.valneria.vkan.domain.thinktank.CalendarEntity;

import java.util.List;

public class ThinkCalendarHolderView implements Holder<List<CalendarEntity>> {
    /**
     * Set in createView and reused by UpdateUI, so each holder instance serves exactly one
     * inflated page.
     */
    private GridView mCalendarView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_think_calendar, null);
        mCalendarView = (GridView) view.findViewById(R.id.mCalendarView);
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int position, List<CalendarEntity> data) {
        final CalendarDayAdapter mCalendarAdapter = new CalendarDayAdapter(context, data);
        mCalendarView.setAdapter(mCalendarAdapter);
        // Returning false leaves the long press unconsumed, so a long press has no effect here.
        mCalendarView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
    }
}
