/*
 * Draws a colored banner whose bottom edge is a downward arrow. A bold primary title sits near the
 * bottom and a smaller secondary title in an asset font sits near the top, and each is split at a
 * newline into up to two lines. Titles and color come from setName and setColor, or after setTitle
 * from three parallel lists indexed by ViewPager page. Page scroll events reach
 * onScrolledViewPager through a weakly held listener, which swaps the shown entry at half offset
 * and scrolls the content out and back. animationUp and animationDown slide the whole view and
 * record the HALF or ALL status, and HALF halves that scroll range.
 */
package com.valneria.vkan.ui.widgets.vkan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.IntEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.valneria.vkan.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThinkTitleView extends View {
    /**
     * Status values. HALF is recorded after animationUp has raised the view, and ALL after
     * animationDown has returned it; ALL is the starting value.
     */
    public static final int HALF = 0;
    public static final int ALL = 1;
    private final String TAG = getClass().getSimpleName();

    private Path mOutLine;
    private int strokeColor;
    private float strokeWidth;
    private int bgColor;
    private Paint mPaint;
    private Rect mBoundText;
    private Rect mBoundEngText;
    private TextPaint mTextPaint;
    private TextPaint mTextEngPaint;
    /**
     * These start empty, so the first setTitle call can fill them from the pager's current item.
     */
    private String currentShowTitle = "";
    private String currentShowEngTitle = "";
    private ViewPager mViewPager;
    private ViewPagerChangeListener listener;
    private List<String> mListTitle;
    private List<String> mListEngTitle;
    /**
     * Background colors, one per page, read with the same index as the two title lists.
     */
    private List<Integer> mColorList;
    /**
     * Pixel offsets. arrowHeight is how far the arrow tip sits below the rectangle's sides, the
     * two baselines place the bottom and top text, and lineSpace separates the two lines of a
     * title.
     */
    private float arrowHeight;
    private float bottomBaseLine;
    private float topBaseLine;
    private float lineSpace;
    /**
     * Reused two-slot buffers for a title's first and second lines. A split at a newline replaces
     * them with a new array of at least two pieces.
     */
    private String[] splitTitle = new String[2];
    private String[] splitEngTitle = new String[2];
    private float testSize;
    private int textColor;
    /**
     * Each flag is true only while the animation started by its own method runs, and it blocks
     * repeated calls to that method.
     */
    private boolean downIsRunning;
    private boolean upIsRunning;

    @Status
    private int currentStatus = ALL;

    public ThinkTitleView(Context context) {
        this(context, null);
    }

    public ThinkTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThinkTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyleAttr(context, attrs);
        init();
    }

    private void initStyleAttr(Context ctx, AttributeSet attr) {
        // getIndexCount only covers attributes actually set in XML, so the defaults below are
        // never used. Unset fields keep 0, which as a color is fully transparent.
        TypedArray ta = ctx.obtainStyledAttributes(attr, R.styleable.ThinkTitleView);
        int indexCount = ta.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                case 1:
                    bgColor = ta.getColor(index, Color.TRANSPARENT);
                    break;
                case 4:
                    strokeColor = ta.getColor(index, Color.TRANSPARENT);
                    break;
                case 7:
                    testSize = ta.getDimension(index, 12);
                    break;
                case 6:
                    textColor = ta.getColor(index, 0xfff);
                    break;
                case 5:
                    // Doubled because onDraw clips to the outline before stroking it. Only the
                    // inner half of the stroke stays visible, and that half matches the attribute.
                    strokeWidth = ta.getDimension(index, 0) * 2;
                    break;
                case 0:
                    arrowHeight = ta.getDimension(index, 40);
                    break;
                case 2:
                    bottomBaseLine = ta.getDimension(index, 10);
                    break;
                case 8:
                    topBaseLine = ta.getDimension(index, 10);
                    break;
                case 3:
                    lineSpace = ta.getDimension(index, 5);
                    break;
            }
        }

        ta.recycle();
    }

    private void init() {
        // onDraw clips to a non-rectangular path. A software layer keeps that clip working where
        // hardware rendering lacks clipPath support.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mBoundText = new Rect();
        mBoundEngText = new Rect();
        mPaint = new Paint();
        mPaint.setColor(strokeColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mTextPaint = new TextPaint();
        mTextEngPaint = new TextPaint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(testSize);
        mTextPaint.setColor(textColor);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Copies alignment, color, bold typeface and size, then swaps in the asset font at 78%
        // size. A 40 px primary text gives 31.2 px.
        mTextEngPaint.set(mTextPaint);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/think_title.otf");
        mTextEngPaint.setTypeface(typeface);
        mTextEngPaint.setTextSize((float) (testSize * 0.78));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path object is created once and rebuilt on every size change.
        if (mOutLine == null) {
            mOutLine = new Path();
        }
        // Rectangle whose bottom edge is a downward arrow
        mOutLine.reset();
        // With w 200, h 150 and arrowHeight 40 the points run (0,0), (0,110), (100,150),
        // (200,110), (200,0). The path stays open: clipPath closes it along the top, while the
        // stroke leaves the top edge undrawn.
        mOutLine.moveTo(0, 0);
        mOutLine.lineTo(0, h - arrowHeight);
        mOutLine.lineTo(w / 2, h);
        mOutLine.lineTo(w, h - arrowHeight);
        mOutLine.lineTo(w, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are ignored. The size is a fixed share of the whole display, 17.9% of its
        // width and 11.62% of its height, so a 1080x1920 display gives 193x223.
        int w = Resources.getSystem().getDisplayMetrics().widthPixels;
        int h = Resources.getSystem().getDisplayMetrics().heightPixels;
        int newWidth = (int) (w * 0.179);
        int newHeight = (int) (h * 0.1162);
        setMeasuredDimension(newWidth, newHeight);
        // Cached for animationUp. Before the first measure it is 0, and the slide then moves
        // nothing.
        height = getMeasuredHeight();
    }

    private int height;

    /**
     * A settled pager (offset 0) only resets the scroll. Below half offset the current page's data shows while
     * the content scrolls out. Past half, the next page's data shows while the content scrolls
     * back from twice the height to 0. With height 200: offset 0.25 gives 100, 0.5 gives 200, and
     * 0.75 gives 100.
     */
    private void onScrolledViewPager(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset == 0 && positionOffsetPixels == 0){
            scrollTo(0, 0);
            return;
        }
        IntEvaluator intEvaluator = new IntEvaluator();
        int eva = 0;
        if (positionOffset < 0.5) {
            // The English and color lists are read with the title list's bound, so they must be at
            // least as long. When there is no next page, the current entry is kept.
            if (mListTitle != null && position < mListTitle.size()) {
                currentShowTitle = mListTitle.get(position);
                currentShowEngTitle = mListEngTitle.get(position);
                bgColor = mColorList.get(position);
            }
            // IntEvaluator returns start + offset * (end - start), truncated to int. In HALF
            // status the range is halved, so height 200 spans 0 to 200 instead of 0 to 400.
            eva = intEvaluator.evaluate(positionOffset, 0, (int) (getCurrentHeight() * 1.0 * 2));
        } else {
            if (mListTitle != null && position + 1 < mListTitle.size()) {
                currentShowTitle = mListTitle.get(position + 1);
                currentShowEngTitle = mListEngTitle.get(position + 1);
                bgColor = mColorList.get(position + 1);
            }
            eva = intEvaluator.evaluate(positionOffset, (int) (getCurrentHeight() * 1.0 * 2) , 0);
        }
        // scrollTo only redraws when the scroll value changes. Without this, a swapped title or
        // color at a zero result would not appear until a later change.
        if (eva == 0){
            invalidate();
        }
        scrollTo(0, eva);
    }

    /**
     * Like setName, this sets the drawn value directly. Once setTitle has supplied lists, the next
     * pager scroll overwrites it.
     */
    public void setColor(int colorFrom) {
        bgColor = colorFrom;
        invalidate();
    }

    public void setName(String showName, String engShowName) {
        currentShowTitle = showName;
        currentShowEngTitle = engShowName;
        invalidate();
    }

    /**
     * Used only as the pager scroll range, and halved while the view sits raised in HALF status.
     */
    private int getCurrentHeight() {
        return currentStatus == ALL ? getMeasuredHeight() : getMeasuredHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null or empty titles become empty strings, so the splitting and measuring below never
        // see null.
        if (TextUtils.isEmpty(currentShowTitle)) {
            currentShowTitle = "";
        }
        if (TextUtils.isEmpty(currentShowEngTitle)) {
            currentShowEngTitle = "";
        }
        // With limit -1, trailing empty pieces are kept, so a title containing a newline always
        // yields at least two slots. Only the first two are drawn.
        if (currentShowTitle.contains("\n")) {
            splitTitle = currentShowTitle.split("\\n", -1);
        } else {
            splitTitle[0] = currentShowTitle;
            splitTitle[1] = "";
        }

        if (currentShowEngTitle.contains("\n")) {
            splitEngTitle = currentShowEngTitle.split("\\n", -1);
        } else {
            splitEngTitle[0] = currentShowEngTitle;
            splitEngTitle[1] = "";
        }

        // Only the first lines are measured. Their heights position the second line and center a
        // lone line.
        mTextPaint.getTextBounds(splitTitle[0], 0, splitTitle[0].length(), mBoundText);
        mTextEngPaint.getTextBounds(splitEngTitle[0], 0, splitEngTitle[0].length(), mBoundEngText);
        // The clip is set before save, so it stays for the rest of the method, and drawColor fills
        // just the arrow-shaped area.
        canvas.clipPath(mOutLine);
        canvas.drawColor(bgColor);
        canvas.drawPath(mOutLine, mPaint);
        canvas.save();
        if (!TextUtils.isEmpty(splitTitle[0]) && !TextUtils.isEmpty(splitTitle[1])) {
            // For two lines, the first baseline sits bottomBaseLine above the bottom and the
            // second sits text height plus lineSpace lower. Height 223, bottomBaseLine 60, text
            // height 30 and lineSpace 5 give baselines at 163 and 198.
            canvas.translate(0, getMeasuredHeight() - bottomBaseLine);
            canvas.drawText(splitTitle[0], getMeasuredWidth() / 2, 0, mTextPaint);
            canvas.drawText(splitTitle[1], getMeasuredWidth() / 2, mBoundText.height() + lineSpace, mTextPaint);
        } else {
            // For one line, the baseline moves down by half the text height, to 178 in the same
            // example. A title that starts with a newline has an empty first line and lands here,
            // so its second line is not drawn.
            canvas.translate(0, getMeasuredHeight() - bottomBaseLine + mBoundText.height() / 2);
            canvas.drawText(splitTitle[0], getMeasuredWidth() / 2, 0, mTextPaint);

        }

        // Undoes the bottom-text translation so the top text is placed from the view's top.
        canvas.restore();

        if (!TextUtils.isEmpty(splitEngTitle[0]) && !TextUtils.isEmpty(splitEngTitle[1])) {
            // Same layout measured down from topBaseLine, with 1.5 times lineSpace between the
            // lines. An empty secondary title draws nothing.
            canvas.translate(0, topBaseLine);
            canvas.drawText(splitEngTitle[0], getMeasuredWidth() / 2, 0, mTextEngPaint);
            canvas.drawText(splitEngTitle[1], getMeasuredWidth() / 2, (float) (mBoundEngText.height() + lineSpace * 1.5), mTextEngPaint);
        } else if (!TextUtils.isEmpty(splitEngTitle[0])) {
            canvas.translate(0, topBaseLine + mBoundEngText.height() / 2);
            canvas.drawText(splitEngTitle[0], getMeasuredWidth() / 2, 0, mTextEngPaint);
        }
    }

    public void setTitle(List<String> list, List<String> engList, List<Integer> mList) {
        // Only the two title lists are checked. All three lists are copied into owned lists, so
        // later changes to the caller's lists are not seen.
        if (engList == null
                || list == null) {
            throw new IllegalArgumentException("list 不能是null");
        }
        if (mListTitle == null) {
            mListTitle = new ArrayList<>();
        } else {
            mListTitle.clear();
        }
        if (mListEngTitle == null) {
            mListEngTitle = new ArrayList<>();
        } else {
            mListEngTitle.clear();
        }
        mListTitle.addAll(list);
        mListEngTitle.addAll(engList);
        // The first titles come from the pager's current page only while nothing is shown yet and
        // a pager is set, so setViewPager must run first. The color is taken from the current page
        // whenever a pager is set.
        if (TextUtils.isEmpty(currentShowTitle) && mViewPager != null) {
            currentShowTitle = mListTitle.get(mViewPager.getCurrentItem());
        }
        if (TextUtils.isEmpty(currentShowEngTitle) && mViewPager != null) {
            currentShowEngTitle = mListEngTitle.get(mViewPager.getCurrentItem());
        }
        if (mColorList == null) {
            mColorList = new ArrayList<>();
        } else {
            mColorList.clear();
        }

        mColorList.addAll(mList);
        if (mViewPager != null) {
            bgColor = mColorList.get(mViewPager.getCurrentItem());
        }
        // Makes the outline stroke transparent, whatever stroke color the attributes gave.
        setStrokeColor();
        invalidate();
    }

    private void setStrokeColor() {
        strokeColor = Color.parseColor("#00000000");
        mPaint.setColor(strokeColor);
    }

    public void setViewPager(ViewPager mViewPager) {
        if (mViewPager == null){
            Log.e(TAG , "setViewPager: please init  viewPager");
        } else {
            this.mViewPager = mViewPager;
        }

        // One listener per view, created on first use. Removing it before adding means a repeat
        // call with the same pager does not register it twice.
        if (listener == null) {
            listener = new ViewPagerChangeListener(this);
        } else {
            this.mViewPager.removeOnPageChangeListener(listener);
        }
        this.mViewPager.addOnPageChangeListener(listener);
    }

    public void animationDown() {
        // Status changes only when an animation ends. So during the slide up the status is still
        // ALL and this returns early, and a repeat during its own run is blocked by its flag.
        if (currentStatus == ALL || upIsRunning){
            return;
        }
        animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                upIsRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                upIsRunning = false;
                currentStatus = ALL;
            }
        }).start();
    }
    public void animationUp() {
        if (currentStatus == HALF || downIsRunning){
            return;
        }
        // Slides up by 40% of the cached height over 300 ms, which is -89.2 px for height 223.
        // During this slide the status is already HALF, so animationUp returns early.
        animate().translationY((float) (-height * 0.4)).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                downIsRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                downIsRunning = false;
                currentStatus = HALF;
            }
        }).start();
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    private static class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Weak reference, so being registered on the pager does not keep the view reachable. Once
         * the view is collected, scroll events are dropped.
         */
        private WeakReference<ThinkTitleView> title;

        ViewPagerChangeListener(ThinkTitleView title) {
            this.title = new WeakReference<>(title);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ThinkTitleView thinkTitleView = this.title.get();
            if (thinkTitleView != null) {
                thinkTitleView.onScrolledViewPager(position, positionOffset, positionOffsetPixels);
            }

        }

        /**
         * Only scrolling drives the view; selection and scroll-state changes are ignored.
         */
        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Source-retained, so it only lets lint check the values assigned to currentStatus.
     */
    @IntDef({ALL, HALF})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

}
