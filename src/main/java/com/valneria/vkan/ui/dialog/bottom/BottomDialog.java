/*
 * Shows a BottomSheetDialog whose content is a RecyclerView of the given items. setItem stores the
 * list and the activity. showBottomSheetDialog inflates the sheet and wraps the caller's listener
 * so that a tap first dismisses the sheet. It keeps the dialog in a field, which
 * dismisBottomisBottomDialog later uses to close the sheet.
 */
package com.valneria.vkan.ui.dialog.bottom;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.valneria.vkan.R;

import java.util.ArrayList;

/**
 * Bottom sheet listing operations: {@code new BottomDialog().setItem(items, activity)
 * .showBottomSheetDialog(listener)}. A tap closes the sheet and passes the row (tag = label) on.
 */
public class BottomDialog {

    /**
     * Set by setItem; the list reference is stored as passed.
     */
    private ArrayList<Item> items;
    private Activity activity;
    private BottomSheetDialog dialog;

    // The older screens' forms: getInstance() gives a new sheet, dismisBottomisBottomDialog() closes it.
    public static BottomDialog getInstance() {
        return new BottomDialog();
    }

    /**
     * Does nothing before any sheet has been shown or after it has closed.
     */
    public void dismisBottomisBottomDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public BottomDialog setItem(ArrayList<Item> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        return this;
    }

    public void showBottomSheetDialog(final ItemAdapter.ItemListener listener) {
        // A missing or finishing activity cannot host a dialog, so the call returns quietly and
        // shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_sheet, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The tapped row's view is passed on unchanged, so the listener can read the row's label
        // from its tag.
        recyclerView.setAdapter(new ItemAdapter(items, new ItemAdapter.ItemListener() {
            @Override
            public void onItemClick(View item) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        }));
        // Each call creates a new sheet and replaces the stored reference, so dismissal only
        // reaches the most recent sheet.
        dialog = new BottomSheetDialog(activity);
        dialog.setContentView(view);
        dialog.show();
    }
}
