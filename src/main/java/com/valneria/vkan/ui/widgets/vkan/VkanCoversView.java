/*
 * Builds a cover view from three children stacked in add order: a cover image loaded from an
 * ImgInfo source, a fixed overlay drawable above it, and a centered one-line title on top. The
 * setters return this so calls can be chained.
 */
package com.valneria.vkan.ui.widgets.vkan;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.domain.ImgInfo;

/**
 * 专辑的封面
 */
public class VkanCoversView extends RelativeLayout {
    private ImageView vkanImg;
    private TextView tvVkanName;

    public VkanCoversView(Context context) {
        this(context, null);
    }

    public VkanCoversView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VkanCoversView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        vkanImg = new ImageView(getContext());
        // The same fill-parent params object is shared by the cover image and the overlay.
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        vkanImg.setLayoutParams(params);
        vkanImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageView bgImageView = new ImageView(getContext());
        bgImageView.setLayoutParams(params);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImgUtils.loadResource(R.drawable.iv_magazine, bgImageView);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A 5 dp margin on each side keeps the title off the edges; long names are cut in the
        // middle.
        layoutParams.leftMargin = dp2px( 5);
        layoutParams.rightMargin = dp2px(5);
        layoutParams.addRule(CENTER_IN_PARENT);
        tvVkanName = new TextView(getContext());
        tvVkanName.setLayoutParams(layoutParams);
        tvVkanName.setGravity(Gravity.CENTER);
        tvVkanName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tvVkanName.setSingleLine();
        tvVkanName.setTextColor(getResources().getColor(R.color.color_white));

        // Later children draw above earlier ones, so the title sits over the overlay, which sits
        // over the cover.
        addView(vkanImg);
        addView(bgImageView);
        addView(tvVkanName);
    }

    public VkanCoversView setVkanValue(@NonNull ImgInfo imgInfo, String vkanName) {
        ImgUtils.loadBitmap(imgInfo.src, vkanImg);
        setText(vkanName);
        return this;
    }

    public VkanCoversView setVkanValue(ImgInfo imginfo) {
        // Passes "", so any title already shown is kept.
        setVkanValue(imginfo, "");
        return this;
    }

    private void setText(@NonNull String vkanName) {
        // An empty or null name leaves the previous text unchanged; a name such as "Spring" is
        // shown as "『Spring』".
        if (!TextUtils.isEmpty(vkanName)) tvVkanName.setText("『" + vkanName + "』");
    }

    private int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.75, 5 dp gives 13.75 + 0.5 = 14.25, which
        // becomes 14.
        return (int) (dpValue * scale + 0.5f);
    }

    public VkanCoversView setTextSize(float size) {
        // Size is taken in sp, so it follows the user's font scale.
        tvVkanName.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public VkanCoversView setTexttype(TYPE type) {
        // Only BOLD touches the paint; NORMAL changes nothing.
        if (type == TYPE.BOLD) tvVkanName.getPaint().setFakeBoldText(true);
        return this;
    }

    public enum TYPE {
        BOLD, NORMAL
    }
}
