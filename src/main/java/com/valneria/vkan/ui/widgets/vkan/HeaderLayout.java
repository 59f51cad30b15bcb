/*
 * Shows a round avatar that fills the layout, with a small bold white "V" badge pinned to the
 * bottom-right corner over it. init builds both children once, and the badge starts hidden.
 * setHead loads the avatar image, resizes the badge from this layout's own fixed size, and shows
 * the badge only when the title is "1".
 */
package com.valneria.vkan.ui.widgets.vkan;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.widgets.CircleImageView;

/**
 * 头像和V
 */
public class HeaderLayout extends RelativeLayout {

    private CircleImageView imageView;  //头像
    private TextView textView;     //认证字符
    /**
     * Layout params for the badge, kept as a field so setHead can resize them later.
     */
    private RelativeLayout.LayoutParams params;

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        imageView = new CircleImageView(getContext());
        // The avatar fills the whole layout, so the badge added later is drawn over its corner.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.img_head_default);
        addView(imageView);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView = new TextView(getContext());
        textView.setText("V");
        textView.setBackgroundResource(R.drawable.shape_bg_v);
        textView.setTextColor(getResources().getColor(R.color.color_white));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        // The badge stays hidden until setHead gets the title "1".
        textView.setVisibility(View.GONE);
        addView(textView);
    }

    public void setHead(UserDomain user) {
        // A null user fails at once instead of leaving the old avatar in place.
        if (user == null)
            throw new RuntimeException("user can not be a null value");
        setHead(user.title, user.img_info);
    }

    public void setHead(String title, ImgInfo imgInfo) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // imgInfo is read directly, so it must not be null.
        ImgUtils.loadBitmap(imgInfo.src, R.drawable.img_head_default, imageView);
        // This runs only with fixed positive sizes. Example: a 100x100 layout gives a 30x30 badge
        // with setTextSize(7). With WRAP_CONTENT or MATCH_PARENT, which are negative constants,
        // the badge keeps its wrap-content size.
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            params.width = (int) (layoutParams.width * 0.3);
            params.height = (int) (layoutParams.height * 0.3);
            textView.setTextSize((int) (layoutParams.height * 0.07));
            textView.setLayoutParams(params);
        }
        // Only the exact string "1" shows the badge, and a null title hides it.
        if ("1".equals(title)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

    }

}
