package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;

/**
 * One tab of the bottom bar: an icon over a label, with a red count badge at the icon's top
 * right. The icon and label colour follow the selected state set with setClick. setSrc shows a
 * picture from a url (a round avatar) in place of the icons until setImageView gives icons again.
 * The label and the two icons come from the tab_text, tab_icon_selected and tab_icon_normal
 * attributes.
 */
public class TabView extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#FCA10F");

    private final ImageView mIcon;
    private final TextView mText;
    private final TextView mBadge;
    private int mSelectedRes;
    private int mNormalRes;
    private boolean mUseSrc;
    private boolean mClicked;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;

        FrameLayout iconFrame = new FrameLayout(context);
        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSize = (int) (24 * density);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER);
        iconParams.setMargins((int) (8 * density), (int) (4 * density), (int) (8 * density), 0);
        iconFrame.addView(mIcon, iconParams);

        mBadge = new TextView(context);
        mBadge.setTextColor(Color.WHITE);
        mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        mBadge.setGravity(Gravity.CENTER);
        mBadge.setMinWidth((int) (14 * density));
        mBadge.setMinHeight((int) (14 * density));
        mBadge.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(Color.RED);
        badgeBg.setCornerRadius(7 * density);
        mBadge.setBackground(badgeBg);
        mBadge.setVisibility(View.GONE);
        iconFrame.addView(mBadge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mText.setGravity(Gravity.CENTER);
        mText.setSingleLine();
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (2 * density);
        addView(mText, textParams);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        mText.setText(ta.getString(R.styleable.TabView_tab_text));
        mSelectedRes = ta.getResourceId(R.styleable.TabView_tab_icon_selected, 0);
        mNormalRes = ta.getResourceId(R.styleable.TabView_tab_icon_normal, 0);
        ta.recycle();
        update();
    }

    /**
     * Marks the tab selected or not.
     */
    public void setClick(boolean clicked) {
        mClicked = clicked;
        setSelected(clicked);
        update();
    }

    /**
     * Shows count on the badge (more than 99 shows "99+"); 0 or less hides it.
     */
    public void setMessage(int count) {
        if (count <= 0) {
            mBadge.setVisibility(View.GONE);
        } else {
            mBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            mBadge.setVisibility(View.VISIBLE);
        }
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * Shows the picture at url as a round avatar in place of the icons.
     */
    public void setSrc(String url) {
        mUseSrc = true;
        ImgUtils.loadHeadDefBitmap(url, mIcon);
    }

    /**
     * Icons for the selected and the unselected state; they replace a picture set with setSrc.
     */
    public void setImageView(int selectedRes, int normalRes) {
        if (mUseSrc) {
            // A picture still loading must not land over the icons.
            Glide.clear(mIcon);
        }
        mUseSrc = false;
        mSelectedRes = selectedRes;
        mNormalRes = normalRes;
        update();
    }

    private void update() {
        mText.setTextColor(mClicked ? COLOR_SELECTED : COLOR_NORMAL);
        if (!mUseSrc) {
            int res = mClicked ? mSelectedRes : mNormalRes;
            if (res != 0) {
                mIcon.setImageResource(res);
            } else {
                mIcon.setImageDrawable(null);
            }
        }
    }
}
