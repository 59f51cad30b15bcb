/*
 * Bottom sheet listing payment options. The public constructor stores the options and a
 * description. onCreate shows the description, binds the options through ForumPayAdapter to a
 * vertical RecyclerView, and sends an item tap to clickItem with the option's type. clickItem
 * closes the sheet and passes that type to the OnClickItem listener. Options of type "4" that
 * carry a desc are confirmed in an alert first.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.domain.PayEntity;

import java.util.List;

public class ThinkPayDialog extends BottomSheetDialog {

    private List<PayEntity> mPayEntities;
    private ForumPayAdapter mAdapter;
    private Activity ctx;
    private String topicDesc;
    private OnClickItem clickItem;
    private TextView tv_cancel;

    /**
     * Private so every instance goes through the public constructor with the MaterialDialogSheet
     * style.
     */
    private ThinkPayDialog(@NonNull Activity context, @StyleRes int theme) {
        super(context, theme);
    }

    public ThinkPayDialog(@NonNull Activity context, List<PayEntity> payEntities, String topicDesc) {
        this(context, R.style.MaterialDialogSheet);
        this.mPayEntities = payEntities;
        this.topicDesc = topicDesc;
        ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_forum_pay, null);
        setContentView(dialogView);
        super.onCreate(savedInstanceState);
        //contentView
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tv_payDesc = (TextView) dialogView.findViewById(R.id.tv_payTitle);
        // A null or empty description keeps whatever text the layout gives this view.
        if (!StringUtils.isEmpty(topicDesc)) {
            tv_payDesc.setText(topicDesc);
        }
        // With no options the list gets no adapter and stays empty, leaving only the cancel
        // action.
        if (!ListUtils.isEmpty(mPayEntities)) {
            mAdapter = new ForumPayAdapter(R.layout.item_forum_pay, mPayEntities);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);
            mAdapter.openLoadAnimation(1);
            mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
                // Taps for which isFastClick returns true are ignored.
                if (!CommonUtils.isFastClick()) {
                    PayEntity pay = mAdapter.getData().get(position);
                    String type = pay.type;
                    String desc = pay.desc;
                    String alertDesc = pay.desc2;
                    // A switch on a String needs pay.type to be non-null; a null type throws
                    // NullPointerException.
                    switch (type) {
                        case "4":
                            // desc and desc2 (null replaced by "") go to the alert; only the
                            // second button's handler reaches clickItem, and the first does
                            // nothing, so cancelling leaves the sheet open.
                            if (!StringUtils.isEmpty(desc)) {
                                // confirm first when the item carries a prompt
                                AlertDlgHelper.show(ctx, desc,
                                        alertDesc == null ? "" : alertDesc,
                                        "取消",
                                        "确定",
                                        v -> {
                                        },
                                        v -> clickItem(type));
                            } else {
                                clickItem(type);
                            }
                            break;
                        default:
                            clickItem(type);
                            break;
                    }
                }
            });
        }
        tv_cancel.setOnClickListener(view -> {
            dismiss();
        });

        setCanceledOnTouchOutside(true);
    }


    /**
     * Dismisses before notifying, so the listener runs after dismiss() has been called; with no
     * listener a tap only closes the sheet.
     */
    private void clickItem(String type) {
        dismiss();
        if (clickItem != null) {
            clickItem.clickItem(type);
        }
    }

    public void setOnClickItemListener(OnClickItem listener) {
        this.clickItem = listener;
    }

    public interface OnClickItem {
        void clickItem(String type);
    }
}
