/*
 * Binds the magazine list. Each MagazineEntity is drawn either as a large card (TYPE) or as a
 * labelled carousel of MagazineItem pages (SLIDE), as its getItemType chooses, and convert sends
 * each row to setType or setSlide. A card tap opens the paid magazine screen or
 * WebMagazineActivity, with a shared-element transition built from the views that had text.
 * Carousel pages come from MagazinePagerAdapter, which creates a MagazineSlideHolderView for each
 * page and gives each item its position label. removeFooter lets the hosting screen drop footers
 * before the list is filled again.
 */
package com.valneria.vkan.ui.activitys.magezine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.SystemUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.ui.activitys.doings.VkanDetailActivity;
import com.valneria.vkan.ui.activitys.paid.PaidMagazineActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;
import com.valneria.vkan.ui.widgets.RecyViewPager;

import java.util.ArrayList;
import java.util.List;

/** 杂 志
 */
public class MagazineAdapter extends BaseMultiItemQuickAdapter<MagazineEntity> {

    /**
     * Hosting fragment; its activity is the source of the scene transition started from a card.
     */
    private Fragment fragment;

    public MagazineAdapter(List<MagazineEntity> data, Fragment fragment) {
        super(data);
        this.fragment = fragment;
        // Registers one layout for each view type that MagazineEntity.getItemType can return.
        addItemType(MagazineEntity.TYPE, R.layout.item_magazine_type);
        addItemType(MagazineEntity.SLIDE, R.layout.item_magazine_slide);
    }

    @Override
    public void setNewData(List data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MagazineEntity data) {
        // A view type other than TYPE or SLIDE falls through and binds nothing.
        switch (helper.getItemViewType()) {
            case MagazineEntity.TYPE:
                setType(helper, data);
                break;
            case MagazineEntity.SLIDE:
                setSlide(helper, data);
                break;
        }
    }

    private void setType(BaseViewHolder helper, MagazineEntity data) {
        RoundedImageView image_item = helper.getView(R.id.image_item);
        TextView tv_label = helper.getView(R.id.tv_label);
        ImageView iv_state = helper.getView(R.id.iv_state);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        TextView tv_info = helper.getView(R.id.tv_info);
        CardView mCardView = helper.getView(R.id.mCardView);
        ViewGroup.LayoutParams mParams = mCardView.getLayoutParams();
        // Height keeps a 672:786 width-to-height ratio over the screen width minus 40dp. For a
        // 1080px screen at density 3, 1080 - 120 = 960, and 960*786/672 gives 1122 after integer
        // division. Multiplying before dividing keeps the integer result from losing precision.
        mParams.height = (SystemUtils.getScreenWidth(mContext) - UIUtils.dp2px(mContext, 40))*786/672; // 按照给定比例
        mCardView.setLayoutParams(mParams);

        String imageUrl = data.bg_img;
        String icon = data.icon;
        String label = data.label;
        String title = data.title;
        String desc = data.desc;
        String buy_info = data.buy_info;
        String scenery = data.scenery;

        ImgUtils.loadBitmap(imageUrl, image_item);

        // A missing or non-URL icon clears the state image, so a recycled row does not keep the
        // previous row's icon.
        if (!StringUtils.isEmpty(icon) && CommonUtils.isUrl(icon)) {
            ImgUtils.loadBitmap(icon, iv_state);
        } else {
            iv_state.setImageResource(0);
        }
        // A scenery value of "1" gives dark text; any other value gives white text.
        if ("1".equals(scenery)) {
            tv_label.setTextColor(ContextCompat.getColor(mContext, R.color.rec_black_28));
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.rec_black_28));
            tv_desc.setTextColor(ContextCompat.getColor(mContext, R.color.rec_black_28));
            tv_info.setTextColor(ContextCompat.getColor(mContext, R.color.rec_black_28));
        } else {
            tv_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
            tv_desc.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
            tv_info.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
        }

        // Transition pairs and extras are collected together. The image always joins. Each text
        // view joins, with its text under the matching key, only when that text is non-empty, so
        // the next screen receives only animated views that actually show something.
        List<Pair<View, String>> pairs = new ArrayList<>();
        pairs.add(new Pair(image_item, "header:image"));
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(label)) {
            ViewUtils.viewVisible(tv_label);
            tv_label.setText(label);
            bundle.putString("label", label);
            pairs.add(new Pair(tv_label, "header:label"));
        } else {
            tv_label.setText("");
            ViewUtils.viewGone(tv_label);
        }
        if (!StringUtils.isEmpty(title)) {
            ViewUtils.viewVisible(tv_title);
            tv_title.setText(title);
            bundle.putString("title", title);
            pairs.add(new Pair(tv_title, "header:title"));
        } else {
            tv_title.setText("");
            ViewUtils.viewGone(tv_title);
        }
        if (!StringUtils.isEmpty(desc)) {
            ViewUtils.viewVisible(tv_desc);
            tv_desc.setText(desc);
            bundle.putString("desc", desc);
            pairs.add(new Pair(tv_desc, "header:desc"));
        } else {
            tv_desc.setText("");
            ViewUtils.viewGone(tv_desc);
        }
        if (!StringUtils.isEmpty(buy_info)) {
            ViewUtils.viewVisible(tv_info);
            tv_info.setText(buy_info);
            bundle.putString("info", buy_info);
            pairs.add(new Pair(tv_info, "header:info"));
        } else {
            tv_info.setText("");
            ViewUtils.viewGone(tv_info);
        }

        // The bundle and pairs are built at bind time and captured here; the click adds url, image
        // and scenery before starting the screen.
        helper.itemView.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            // Only an entry with is_valid "1" and category "3" goes to PaidMagazineActivity; all
            // others open WebMagazineActivity.
            if ("1".equals(data.is_valid) && "3".equals(data.category)) {
                PaidMagazineActivity.start(mContext);
            } else {
                Intent intent = new Intent(mContext, WebMagazineActivity.class);
                bundle.putString("url", data.url);
                bundle.putString("image", imageUrl);
                bundle.putString("scenery", scenery);
                intent.putExtras(bundle);
                // Scene transitions need Lollipop; older versions start the activity without
                // options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // makeSceneTransitionAnimation takes an array, so the list is copied into an
                    // array of the same size.
                    Pair[] array = new Pair[pairs.size()];
                    if (!ListUtils.isEmpty(pairs)) {
                        for (int i = 0; i < pairs.size(); i++) {
                            array[i] = pairs.get(i);
                        }
                    }
                    ActivityOptionsCompat activityOptions =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(), array);
                    ActivityCompat.startActivity(mContext, intent, activityOptions.toBundle());
                } else {
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Binds a SLIDE row: the label heading, an optional link row that shows desc, and a carousel
     * over data.list.
     */
    private void setSlide(BaseViewHolder helper, MagazineEntity data) {
        LinearLayout rl_whole = helper.getView(R.id.rl_whole);
        TextView tv_label = helper.getView(R.id.tv_label);
        TextView tv_whole = helper.getView(R.id.tv_whole);

        String label = data.label;
        String desc = data.desc;
        String url = data.url;
        if (!StringUtils.isEmpty(label)) {
            tv_label.setText(label);
        } else {
            tv_label.setText("");
        }
        // The link row is hidden when desc is empty, and its click does nothing when there is no
        // url.
        if (!StringUtils.isEmpty(desc)) {
            ViewUtils.viewVisible(rl_whole);
            tv_whole.setText(desc);
        } else {
            tv_whole.setText("");
            ViewUtils.viewGone(rl_whole);
        }

        rl_whole.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(url)) {
                Intent intent = new Intent(mContext, WebDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", label);
                mContext.startActivity(intent);
            }
        });
        //设置轮播
        RecyViewPager viewPager = helper.getView(R.id.viewPager);
        // A new pager adapter is built on each bind, so the carousel follows the current entity's
        // list.
        viewPager.setAdapter(new MagazinePagerAdapter(data.list, () -> new MagazineSlideHolderView()));
        viewPager.setPageMargin(UIUtils.dp2px(mContext, 10));
    }

    /**
     * 杂志轮播的viewholder
     */
    public class MagazineSlideHolderView implements Holder<MagazineItem> {

        /**
         * Views found in createView and written by UpdateUI, so createView must run first on the
         * same instance.
         */
        private RoundedImageView image_item;
        private ImageView iv_state;
        private TextView tv_count, tv_title, tv_text;

        @Override
        public View createView(Context context) {
            // Inflates through the adapter's mContext rather than the context argument.
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_magazine_slide_holder, null);
            image_item = mView.findViewById(R.id.image_item);
            iv_state = mView.findViewById(R.id.iv_state);
            tv_title = mView.findViewById(R.id.tv_title);
            tv_text = mView.findViewById(R.id.tv_text);
            tv_count = mView.findViewById(R.id.tv_count);
            return mView;
        }

        @Override
        public void UpdateUI(Context context, int position, MagazineItem data) {
            // Each text view is either set or cleared, so a reused view never keeps old text.
            // count is the position label that MagazinePagerAdapter.getView sets, and getView
            // leaves it unset when the carousel has a single item.
            String title = data.title;
            String desc = data.desc;
            String icon = data.icon;
            String label = data.label;
            String count = data.count;
            String imageUrl = data.bg_img;
            ImgUtils.loadBitmap(imageUrl, image_item);

            if (!StringUtils.isEmpty(icon) && CommonUtils.isUrl(icon)) {
                ImgUtils.loadBitmap(icon, iv_state);
            } else {
                iv_state.setImageResource(0);
            }
            if (!StringUtils.isEmpty(title)) {
                tv_title.setText(title);
            } else {
                tv_title.setText("");
            }
            if (!StringUtils.isEmpty(desc)) {
                tv_text.setText(desc);
            } else {
                tv_text.setText("");
            }
            if (!StringUtils.isEmpty(count)) {
                tv_count.setText(count);
            } else {
                tv_count.setText("");
            }
        }
    }

    /**
     * Pager over a carousel's MagazineItem list in which each page object is the page view itself;
     * isViewFromObject compares against it and destroyItem removes it.
     */
    public class MagazinePagerAdapter  extends PagerAdapter {

        private List<MagazineItem> magazines;
        private CBViewHolderCreator holderCreator;

        public MagazinePagerAdapter (List<MagazineItem> magazines, CBViewHolderCreator<MagazineSlideHolderView> holderCreator) {
            this.magazines = magazines;
            this.holderCreator = holderCreator;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // getView receives no view to reuse here, so each page gets a new holder and a new
            // view.
            View mView = getView(position, null, container);
            container.addView(mView);
            // Tapping a page opens VkanDetailActivity with the item's url and id, but only when
            // the url is non-empty.
            mView.setOnClickListener(v -> {
                MagazineItem bean = magazines.get(position);
                if (!StringUtils.isEmpty(bean.url)) {
                    Intent intent = new Intent(mContext, VkanDetailActivity.class);
                    intent.putExtra("url",  bean.url);
                    intent.putExtra("content_id",  bean.id);
                    mContext.startActivity(intent);
                }
            });
            return mView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return magazines == null ? 0 : magazines.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Creates a holder and a view when none is passed and tags the holder on the view under
         * slide_cardView; a view that is passed in reuses its tagged holder.
         */
        public View getView(int position, View view, ViewGroup container) {
            Holder holder;
            if (view == null) {
                // 通过holderCreator 获取新的Holder
                holder = (Holder) holderCreator.createHolder();
                view = holder.createView(container.getContext());
                view.setTag(R.id.slide_cardView, holder);
            } else {
                holder = (Holder) view.getTag(R.id.slide_cardView);
            }

            MagazineItem bean = magazines.get(position);
            if (bean != null) {
                // With more than one item, count becomes a 1-based "n/total" label, so position 0
                // of 3 becomes "1/3". The pre-increment also makes the position passed to UpdateUI
                // 1-based.
                if (magazines.size() > 1) {
                    bean.count = String.format("%d/%d", ++position, getCount());
                }
                // 绑定数据
                holder.UpdateUI(container.getContext(), position, bean);
            }
            return view;
        }
    }

    /**
     * Removes every footer and redraws the list; it does nothing when there is no footer layout.
     */
    public void removeFooter() {
        if (getFooterLayout() != null) {
            removeAllFooterView();
            notifyDataSetChanged();
        }
    }
}
