/*
 * Binds a sectioned album list in which header rows and item rows are drawn separately by
 * convertHead and convert. Headers show a preface in an asset font with fake bold and a
 * description line. Items show a cover, cover text and picture count. When permission is "0", rows
 * and headers not flagged as preview are dimmed to 0.3 alpha while preview ones stay opaque. Any
 * other permission, including the initial null, keeps everything opaque.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.magazine.AlbumItemEntity;
import com.valneria.vkan.domain.magazine.AlbumSection;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.ui.view.adapter.BaseSectionQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

public class PaidMagazineAdapter extends BaseSectionQuickAdapter<AlbumSection> {
    private Activity acty;
    /**
     * Stays null until setPermission is called; null does not equal "0", so nothing is dimmed
     * before then.
     */
    private String permission;

    public PaidMagazineAdapter(Activity ctx, int layoutResId, int sectionHeadResId, List<AlbumSection> data) {
        super(layoutResId, sectionHeadResId, data);
        acty = ctx;
    }

    @Override
    public void setNewData(List data) {
        // Only delegates to the base class.
        super.setNewData(data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AlbumSection item) {
        LinearLayout root_layout = helper.getView(R.id.root_layout);
        TextView tv_preface = helper.getView(R.id.tv_preface);
        TextView tv_title = helper.getView(R.id.tv_title);

        String time = item.time;//年月字符串
        String prefaceText = item.header;//序言
        if (!StringUtils.isEmpty(prefaceText)) {
            // The font is created from assets on every header bind that has preface text.
            Typeface mFace = Typeface.createFromAsset(acty.getAssets(), "fonts/think_title.otf");
            tv_preface.setTypeface(mFace);
            tv_preface.getPaint().setFakeBoldText(true);//加粗
            tv_preface.setText(prefaceText);
        }
        String preCoverText = item.desc;//序言滚动文字
        if (!StringUtils.isEmpty(preCoverText)) {
            tv_title.setText(preCoverText);
        }

        // Alpha is set explicitly in every branch because headers are recycled, and a dimmed
        // header would otherwise stay dimmed when reused.
        if ("0".equals(permission)) {
            if ("1".equals(item.is_preview)) {
                if (root_layout.getAlpha() != 1.0f) {
                    root_layout.setAlpha(1f);
                }
            } else {
                root_layout.setAlpha(0.3f);
            }
        } else {
            if (root_layout.getAlpha() != 1.0f) {
                root_layout.setAlpha(1f);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumSection item) {
        LinearLayout root_layout = helper.getView(R.id.root_layout);
        RoundedImageView iv_cover = helper.getView(R.id.iv_cover);
        RoundedImageView iv_shadow = helper.getView(R.id.iv_shadow);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        TextView tv_desc2 = helper.getView(R.id.tv_desc2);
        TextView tv_preview = helper.getView(R.id.tv_preview);

        View end_place = helper.getView(R.id.end_place);
        // item.t holds the album entry for a non-header row; convert is only called for such rows.
        AlbumItemEntity entity = item.t;

        int pictureNum = entity.content_size;//图片数量
        String coverPicture = entity.cover_picture;//封面图
        if (!StringUtils.isEmpty(coverPicture)) {
            ImgUtils.loadBitmap(coverPicture, iv_cover);
        } else {
            // An empty cover URL falls back to the placeholder drawable.
            iv_cover.setImageResource(R.drawable.iv_replace);
        }
        String coverText = entity.cover_text;
        if (!StringUtils.isEmpty(coverText)) {
            tv_desc.setText(coverText);
        }
        // A content_size of 12, for example, displays as "12图".
        tv_desc2.setText(String.format("%d图", pictureNum));
        if ("0".equals(permission)) {
            // With permission "0", preview items show the preview label over a darker
            // alpha_35_black shadow at full opacity. Others hide the label, use the lighter
            // alpha_15_black shadow and are dimmed to 0.3.
            if ("1".equals(entity.is_preview)) {
                ViewUtils.viewVisible(tv_preview);
                iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_35_black));
                if (root_layout.getAlpha() != 1.0f) {
                    root_layout.setAlpha(1f);
                }
            } else {
                ViewUtils.viewGone(tv_preview);
                iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_15_black));
                root_layout.setAlpha(0.3f);
            }
        } else {
            if (root_layout.getAlpha() != 1.0f) {
                root_layout.setAlpha(1f);
            }
        }

        // Header views are subtracted so the end spacer appears only under the final entry of
        // getData().
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        if (position == getData().size() - 1) {
            ViewUtils.viewVisible(end_place);
        } else {
            ViewUtils.viewGone(end_place);
        }
    }

    /**
     * Does not refresh the list itself; rows already bound keep their alpha until the caller
     * notifies the adapter.
     */
    public void setPermission(String permission) {
        this.permission = permission;
    }

}
