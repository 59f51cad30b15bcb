/*
 * Builds a coupon card with an image on the left and an inflated detail layout on the right that
 * holds a code, a validity line and a title. Text sizes are read from XML attributes in the
 * constructor, and setSize can reset them later; setSize writes into the detail views that
 * initView finds. On each size change the height is split into a column of circle slots. onDraw
 * then paints white circles centered on both side edges, so half of each shows as a notch.
 * setContent fills in the code and the validity text.
 */
package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.ui.widgets.vkan.CouponCodeTextView;

public class CouponDisplayView extends RelativeLayout {
    private Paint mPaint;
    private float codeSize = 13;
    private float timeSize = 13;
    private float titleSize = 13;
    /**
     * Leftover height in pixels once whole circle slots are fitted; half of it offsets the first
     * circle so the column is centered.
     */
    private float remain;
    private int circleNum;
    private float gap = 8;
    private float radius = 10;
    private ImageView ivLeft;
    private TextView tvPayTime;
    private TextView tvTitle;
    private CouponCodeTextView tvCode;

    private View rightView;
    private RelativeLayout.LayoutParams rightParams;
    private RelativeLayout.LayoutParams ivLeftParams;

    public CouponDisplayView(Context context) {
        this(context, null);
    }

    public CouponDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageView getCoupon() {
        return ivLeft;
    }


    public CouponDisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /**
         * 获得我们所定义的自定义样式属性
         */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CouponDisplayView);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            // Matches the raw index within the styleable. Any size not set in XML keeps its default
            // of 13.
            switch (attr) {
                case 0:
                    codeSize = typedArray.getFloat(attr, 13);
                    break;
                case 1:
                    timeSize = typedArray.getFloat(attr, 13);
                    break;
                case 2:
                    titleSize = typedArray.getFloat(attr, 13);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        // A layout group skips onDraw unless told otherwise; the notches are drawn there.
        setWillNotDraw(false);

        initView();
    }

    private void initView() {
        ivLeft = new ImageView(getContext());
        ivLeftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivLeft.setLayoutParams(ivLeftParams);
        ivLeft.setScaleType(ImageView.ScaleType.FIT_XY);
        ImgUtils.loadResource(R.drawable.iv_coupon, ivLeft);
        addView(ivLeft);

        if (rightView == null) {
            rightView = View.inflate(getContext(), R.layout.layout_coupon_detail, null);
            tvCode = (CouponCodeTextView) rightView.findViewById(R.id.tv_code);
            if (Build.VERSION.SDK_INT > 21) {
                tvCode.setLetterSpacing(0.1f);
            }
            tvPayTime = (TextView) rightView.findViewById(R.id.tv_pay_time);
            tvTitle = (TextView) rightView.findViewById(R.id.tv_title);
            // Must follow the three findViewById calls, because setSize writes straight into those
            // views; here it applies the sizes read from XML.
            setSize(codeSize, timeSize, titleSize);
            rightParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightView.setLayoutParams(rightParams);
            addView(rightView);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only computed while still zero, so once it is set, the offset from the first size is
        // kept through later resizes.
        if (remain == 0) {
            // For h = 100 with gap 8 and radius 10, each slot is 28: 92 % 28 gives remain 8, and
            // 92 / 28 truncates to circleNum 3.
            remain = ((int) (h - gap)) % (radius * 2 + gap);
        }
        circleNum = (int) ((h - gap) / (radius * 2 + gap));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < circleNum; i++) {
            // Slot i starts after one gap and half the leftover. With remain 8 the centers fall at
            // 22, 50 and 78, which leaves 4 px below the last gap to match the 4 above the first.
            float y = gap + radius + remain / 2 + (gap + radius * 2) * i;
            // An x of 0 or getWidth() puts each circle's center on an edge, so only its inner half
            // lies inside the view.
            canvas.drawCircle(0, y, radius, mPaint);
            canvas.drawCircle(getWidth(), y, radius, mPaint);
        }
        // Children are drawn after onDraw returns, so they cover the notches wherever they
        // overlap.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getHeight() is the height from the last layout (0 before the first), not the one just
        // measured. Setting both sides to it keeps the image square.
        ivLeftParams.height = getHeight();
        ivLeftParams.width = getHeight();
    }

    public CouponDisplayView setSize(float codeSize, float timeSize) {
        // The title size falls back to 25 here, not to the XML default of 13.
        setSize(codeSize, timeSize, 25);
        return this;
    }

    public CouponDisplayView setSize(float codeSize, float timeSize, float titleSize) {
        tvCode.setTextSize(codeSize);
        tvPayTime.setTextSize(timeSize);
        tvTitle.setTextSize(titleSize);
        return this;
    }

    public void setContent(String code, String validStartTime) {
        tvCode.setText(code);
        try {
            // Only the first ten characters of validStartTime go into the message. A null or
            // shorter value throws, and the catch clears the line instead.
            tvPayTime.setText("限" + validStartTime.substring(0, 10) + "前激活使用");
        } catch (Exception e) {
            tvPayTime.setText("");
        }
    }
}
