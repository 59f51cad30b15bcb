/*
 * Binds each AlbumItemEntity into a vertical list row. convert first works out the row's index
 * among the data items and uses it to choose which connector lines and end spacers show. It then
 * fills the cover, the preview marker with its shadow tint, the date, the title and an image
 * count. The Activity passed to the constructor supplies colours and the font asset, so it must
 * stay usable while rows bind.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.magazine.AlbumItemEntity;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

public class PaidStreamlineAdapter extends BaseQuickAdapter<AlbumItemEntity> {

    /**
     * Used only for resources: colour lookups and the asset manager that the date font is read
     * from.
     */
    private Activity acty;

    public PaidStreamlineAdapter(Activity acty, int layoutResId, List<AlbumItemEntity> data) {
        super(layoutResId, data);
        this.acty = acty;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumItemEntity entity) {
        View line_on = helper.getView(R.id.line_on);
        View line_under = helper.getView(R.id.line_under);
        RoundedImageView iv_cover = helper.getView(R.id.iv_cover);
        RoundedImageView iv_shadow = helper.getView(R.id.iv_shadow);
        ImageView iv_preview = helper.getView(R.id.iv_preview);
        TextView tv_year = helper.getView(R.id.tv_year);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_desc2 = helper.getView(R.id.tv_desc2);

        View space = helper.getView(R.id.space);
        View place = helper.getView(R.id.place);

        // Header rows are subtracted so 0 is the first data item; with one header, layout position
        // 1 gives 0. A one-item list takes only the first branch, because position 0 is tested
        // before the last-index check.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        if (position == 0) {
            ViewUtils.viewInvisible(line_on);
            ViewUtils.viewVisible(line_under);

            ViewUtils.viewVisible(space);
            ViewUtils.viewGone(place);
        } else if (position == getData().size() - 1) {
            ViewUtils.viewInvisible(line_under);
            ViewUtils.viewVisible(line_on);

            ViewUtils.viewVisible(place);
            ViewUtils.viewGone(space);
        } else {
            ViewUtils.viewVisible(line_on);
            ViewUtils.viewVisible(line_under);

            ViewUtils.viewGone(place);
            ViewUtils.viewGone(space);
        }

        // 封面
        String coverPicture = entity.cover_picture;
        // An empty or null URL falls back to a bundled placeholder instead of starting a load.
        if (!StringUtils.isEmpty(coverPicture)) {
            ImgUtils.loadBitmap(coverPicture, iv_cover);
        } else {
            iv_cover.setImageResource(R.drawable.iv_replace);
        }

        // 是否有试读
        if ("1".equals(entity.is_preview)) {
            // Only an is_preview of exactly "1" hides the preview icon and uses the alpha_20_black
            // shadow. Any other value, null included, shows the icon with alpha_30_black.
            ViewUtils.viewGone(iv_preview);
            iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_20_black));
        } else {
            ViewUtils.viewVisible(iv_preview);
            iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_30_black));
        }

        // 时间
        String time = entity.time;
        if (!StringUtils.isEmpty(time)) {
            // 使用字体
            Typeface tf = Typeface.createFromAsset(acty.getAssets(), "fonts/think_title.otf");
            // The font is created from assets again on every bind, and fake bold is applied on top
            // of it through the paint.
            tv_year.setTypeface(tf);
            //设置加粗
            tv_year.getPaint().setFakeBoldText(true);
            tv_year.setText(time);
        }

        // 标题
        String coverText = entity.cover_text;
        if (!StringUtils.isEmpty(coverText)) {
            tv_title.setText(coverText);
        }

        // Formats content_size with %d and the suffix 图, so 12 becomes "12图". %d needs an integer
        // value, or String.format throws.
        tv_desc2.setText(String.format("%d图", entity.content_size));
    }
}
