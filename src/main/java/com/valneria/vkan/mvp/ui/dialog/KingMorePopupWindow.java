/*
 * Builds a drop-down menu with three tappable text items and dims the host activity while the menu
 * is showing. The constructor inflates the layout and attaches one shared click listener to all
 * three items, then applies the window settings. Every showAsDropDown overload shows the popup and
 * then lowers the activity window alpha to 0.8. The dismiss override restores full opacity.
 */
package com.valneria.vkan.mvp.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valneria.vkan.R;

public class KingMorePopupWindow extends PopupWindow
{

    private View mMenuView;

    /**
     * Window alpha applied to the host activity while the popup is visible; dismiss restores 1.0.
     */
    private float show = 0.8f;

    private Activity mActivity;

    private LayoutInflater mInflater;

    private TextView tv_integral, tv_pop_collection, tv_invitation;

    /**
     * The context is cast to Activity, so it must be one, because the alpha changes go through its
     * window. The same listener receives clicks from all three items, so it has to tell them apart
     * by the clicked view.
     */
    public KingMorePopupWindow(Context context, View.OnClickListener itemsOnClick)
    {
        super(context);
        this.mActivity = (Activity) context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init_normal();
        bentListener_normal(itemsOnClick);
        defaultSetting();
    }

    private void init_normal()
    {
        // Inflated without a parent, so the root's layout params are ignored and the popup's own
        // width and height settings decide its size.
        mMenuView = mInflater.inflate(R.layout.item_king_more, null);

        tv_integral = (TextView) mMenuView.findViewById(R.id.tv_integral);
        tv_pop_collection = (TextView) mMenuView.findViewById(R.id.tv_pop_collection);
        tv_invitation = (TextView) mMenuView.findViewById(R.id.tv_invitation);
    }

    private void bentListener_normal(View.OnClickListener itemsOnClick)
    {
        tv_pop_collection.setOnClickListener(itemsOnClick);
        tv_integral.setOnClickListener(itemsOnClick);
        tv_invitation.setOnClickListener(itemsOnClick);
    }

    private void defaultSetting()
    {
        // 设置View
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口可点击
        this.setFocusable(true);
        // A transparent background lets the outside-touchable setting below dismiss the popup on
        // taps outside it without drawing any visible frame.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // 设置外部可点击
        this.setOutsideTouchable(true);
        // 关闭弹出窗口
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor)
    {
        super.showAsDropDown(anchor);
        backgroundAlpha(show, mActivity);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);
        backgroundAlpha(show, mActivity);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
    {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        backgroundAlpha(show, mActivity);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        backgroundAlpha(1.0f, mActivity);
    }

    /**
     * Changes the whole activity window's alpha, where 0.0 is fully transparent and 1.0 is opaque.
     * The attributes have to be written back with setAttributes for the change to take effect.
     */
    public void backgroundAlpha(float bgAlpha, Activity context)
    {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }
}
