/*
 * Shows album content details as pages of a ViewPager, under a header with a year, a title, an
 * index/count counter and last/next links. initView reads a year key, an index and a Parcelable
 * from the Intent. The Parcelable's type selects either a full (Content) or a simple
 * (SimAlbumResEntity.Content) load on the presenter. setAdapter, from PaidContentView, receives
 * the page list and the start position. Each page selection refreshes the header through setData,
 * the last/next links jump by index/count arithmetic, and finish returns the current page's title
 * as the result. An index of -1 also inflates a preface overlay.
 */
package com.valneria.vkan.ui.activitys.paid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.domain.magazine.AlbumEntity;
import com.valneria.vkan.domain.magazine.AlbumSegmentEntity;
import com.valneria.vkan.domain.magazine.Content;
import com.valneria.vkan.domain.magazine.SimAlbumResEntity;
import com.valneria.vkan.ui.activitys.paid.presenter.PaidContentPresenter;
import com.valneria.vkan.ui.activitys.paid.view.PaidContentView;
import com.valneria.vkan.ui.widgets.vkan.VkanViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PaidContentActivity extends BaseActivity<PaidContentPresenter> implements PaidContentView {


    @BindView(R.id.view_pager)
    VkanViewPager viewPager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_center_index)
    TextView tvCenterIndex;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.fl_content)
    RelativeLayout flContent;
    /**
     * Set in initView as fixed fractions of the screen height and handed to PaidContentAdapter;
     * minTop is also the spacer's height.
     */
    private double centerTop;
    private double minTop;

    private static final String KEY_TIME_YEAR = "key_time_index";
    private static final String KEY_DATA = "key_data";
    /**
     * index为-1时显示序文
     */
    private static final String KEY_INDEX = "key_index ";

    /**
     * Year key from the Intent; setAdapter compares it with each AlbumEntity.time to find the
     * preface.
     */
    private String time;

    private View viewSpace;
    private Content content;

    /**
     * Index from the Intent, default 0; the value -1 makes setAdapter show the preface overlay.
     */
    private int index;

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_paid_content, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_last:
                //点击上一话，显示相应的信息+设置viewpager
                int currentPosition = viewPager.getCurrentItem();
                if (checkData(currentPosition)) {
                    AlbumSegmentEntity.AlbumContentDetail detail = mPresenter.getData().get(currentPosition);
                    // Steps back (index - 1) pages to the first page of the current group, then
                    // lastCount pages more. Example: position 10, index 3, lastCount 4 gives 10 -
                    // 2 - 4 = 4.
                    viewPager.setCurrentItem((currentPosition - (detail.index - 1)) - detail.lastCount, false);
                }
                break;
            case R.id.tv_next:
                //点击下一话，显示相应信息+设置viewpager
                int currentPosition1 = viewPager.getCurrentItem();
                if (checkData(currentPosition1)) {
                    AlbumSegmentEntity.AlbumContentDetail detail = mPresenter.getData().get(currentPosition1);
                    // Moves to the page just after the current group's last page. Example:
                    // position 10, index 3, count 5 gives (5 - 3) + 1 + 10 = 13, since the group's
                    // last page is 12.
                    viewPager.setCurrentItem(((detail.count - detail.index) + 1) + currentPosition1, false);
                }
                break;
            default:
                break;
        }
        // Every click, iv_back included, still reaches the base handler after the switch.
        super.onClick(view);
    }

    @Override
    public void finish() {
        // The title of the current page goes back under "extra_data_vkan"; if the list is not
        // loaded yet, no result is set before finishing.
        int currentItem = viewPager.getCurrentItem();
        if (checkData(currentItem)) {
            Intent intent = new Intent();
            intent.putExtra("extra_data_vkan", mPresenter.getData().get(currentItem).title);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Returns false when there is no presenter or no list, or when the list is not longer than
     * currentPosition.
     */
    private boolean checkData(int currentPosition) {
        if (mPresenter == null) {
            return false;
        } else {
            ArrayList<AlbumSegmentEntity.AlbumContentDetail> data = mPresenter.getData();
            if (data == null || data.size() <= currentPosition) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void initView() {
        // Example: on a 1920px-high screen, centerTop is 748.8 and minTop is 268.8.
        centerTop = DeviceInfoManager.INSTANCE.getScreenHeight() * 0.39;
        minTop = DeviceInfoManager.INSTANCE.getScreenHeight() * 0.14;

        // The presenter must exist before the load calls below, which depend on the getters that
        // read this activity's fields.
        mPresenter = new PaidContentPresenter(this);
        ivBack.setOnClickListener(this);
        tvLast.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        //title的字体大小为screenHeight*0.02549
        tvYear.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (DeviceInfoManager.INSTANCE.getScreenHeight() * 0.02549));
        //创建一个高度为minTop的占位View
        viewSpace = new View(this);
        viewSpace.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (minTop));
        viewSpace.setLayoutParams(layoutParams);
        // Added as the second child, so it is drawn over the first child and under the children
        // after it.
        flContent.addView(viewSpace, 1);

        time = getIntent().getStringExtra(KEY_TIME_YEAR);
        index = getIntent().getIntExtra(KEY_INDEX, 0);
        Parcelable extra = getIntent().getParcelableExtra(KEY_DATA);
        // The field assignments come before each load call so the presenter sees the right mode
        // and content. If the extra is neither type, nothing loads and no adapter is ever set.
        if (extra instanceof Content) {
            isSimple = false;
            content = (Content) extra;
            mPresenter.loadInitData();
        } else if (extra instanceof SimAlbumResEntity.Content) {
            isSimple = true;
            simpleContent = (SimAlbumResEntity.Content) extra;
            mPresenter.loadSimpleData();
        }
    }

    /**
     * True for the SimAlbumResEntity path; setData uses it to hide the year, the title and the
     * spacer on the first page of a group.
     */
    private boolean isSimple;

    private SimAlbumResEntity.Content simpleContent;

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Content getContent() {
        return content;
    }

    @Override
    public SimAlbumResEntity.Content getSimpleContent() {
        return simpleContent;
    }

    @Override
    public RelativeLayout getFlContent() {
        return flContent;
    }

    @Override
    public boolean isSimple() {
        return isSimple;
    }

    @Override
    public boolean isFullScreamNoStatusBar() {
        return true;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    /**
     * @param context   用于启动的Activity
     * @param timeIndex 哪一话
     * @param index     index为-1时显示序文
     */
    public static void start(Context context, String timeIndex, int index, Parcelable tParcelable) {
        // Only an Activity can start another for a result; any other Context just logs and starts
        // nothing.
        if (context instanceof Activity) {
            // The request code is 0, so the caller's onActivityResult sees 0 together with the
            // title extra set in finish.
            startForResult(((Activity) context), timeIndex, index, tParcelable,
                    0);
        } else {
            Log.e("PaidContentActivity", "start: 启动失败.请用activity启动");
        }
    }

    public static void startForResult(Activity context,
                                      String timeIndex,
                                      int index,
                                      Parcelable tParcelable,
                                      int requestCode) {
        Intent starter = new Intent(context, PaidContentActivity.class);
        starter.putExtra(KEY_TIME_YEAR, timeIndex);
        starter.putExtra(KEY_DATA, tParcelable);
        starter.putExtra(KEY_INDEX, index);
        context.startActivityForResult(starter, requestCode);
    }


    /**
     * Loaded lazily once in setTime, then reused on every page change.
     */
    private Typeface tf;


    @Override
    public void setAdapter(final ArrayList<AlbumSegmentEntity.AlbumContentDetail> mList, final int initPosition) {
        if (index == -1) {
            //序文
            final View inflate = vPreface.inflate();
            final TextView tvTitle = ((TextView) inflate.findViewById(R.id.tv_preface_title));
            final TextView tvDesc = ((TextView) inflate.findViewById(R.id.tv_desc));
            final ImageView ivBg = ((ImageView) inflate.findViewById(R.id.iv_bg));
            inflate.findViewById(R.id.tv_in).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inflate.setVisibility(View.GONE);
                }
            });
            // Each entry whose time equals the year key overwrites the preface fields, so the last
            // match wins.
            for (int i = 0; i < content.album_data.size(); i++) {
                AlbumEntity albumEntity = content.album_data.get(i);
                if (albumEntity.time.equals(time)) {
                    AlbumEntity.AlbumPreface preface = albumEntity.preface;
                    tvTitle.setText(preface.title);
                    tvDesc.setText(preface.content);
                    Picasso.with(PaidContentActivity.this)
                            .load(preface.background_pic)
                            .into(ivBg);
                }
            }
        }
        final PaidContentAdapter mAdapter = new PaidContentAdapter(PaidContentActivity.this,
                centerTop,
                minTop,
                mList);
        // Keeps three pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //在滑动时设置信息
                setData(position, mList);
            }
        });
        //首次进入时设置资料
        setData(initPosition, mList);
        // The header is filled directly for the start page rather than relying on the page-change
        // listener.
        viewPager.setCurrentItem(initPosition);
    }

    @BindView(R.id.v_preface)
    ViewStub vPreface;

    /**
     * Does nothing for a null list or an out-of-range position. Otherwise the counter reads
     * index/count with the index digits coloured. Example: index 3 and count 5 give "3/5" with
     * only "3" red, since the span covers String.valueOf(3).length() = 1 character.
     */
    private void setData(int position, ArrayList<AlbumSegmentEntity.AlbumContentDetail> mList) {
        if (mList != null) {
            if (mList.size() > position) {
                AlbumSegmentEntity.AlbumContentDetail contentDetailListBean = mList.get(position);
                int index = contentDetailListBean.index;
                int count = contentDetailListBean.count;
                SpannableStringBuilder style = new SpannableStringBuilder(index + "/" + count);
                //设置颜色
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_A7)),
                        0,
                        String.valueOf(index).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCenterIndex.setMovementMethod(LinkMovementMethod.getInstance());
                //设置分数
                tvCenterIndex.setText(style);
                //title
                setTime(contentDetailListBean.year);
                tvTitle.setText(contentDetailListBean.title);
                //上一话 下一话
                tvLast.setText(contentDetailListBean.last_title);
                tvNext.setText(contentDetailListBean.next_title);
                //第一页不显示上一话 下一话，最后一页不显示下一话
                if (position == 0) {
                    tvLast.setVisibility(View.GONE);
                    tvNext.setVisibility(View.GONE);
                } else if (position == mList.size() - 1) {
                    tvNext.setVisibility(View.GONE);
                    tvLast.setVisibility(View.VISIBLE);
                } else {
                    //只有第一话显示上一话
                    tvLast.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
                    //只有最后一话显示下一话
                    tvNext.setVisibility(index == count ? View.VISIBLE : View.GONE);
                }
                // In simple mode the first page of each group drops the year, the title and the
                // spacer; every other page shows all three again.
                if (isSimple() && contentDetailListBean.index == 1) {
                    tvYear.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.GONE);
                    viewSpace.setVisibility(View.GONE);
                } else {
                    tvYear.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    viewSpace.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * The font asset is read only on first use; fake bold and the typeface are applied again each
     * time the year text changes.
     */
    private void setTime(String time) {
        if (tf == null) {
            tf = Typeface.createFromAsset(getAssets(), "fonts/think_title.otf");
        }
        tvYear.getPaint().setFakeBoldText(true);
        tvYear.setTypeface(tf);
        tvYear.setText(time);
    }
}
