/*
 * Binds each ThinkDataEntity into a fixed-ratio card with a day label, a cover image, a state icon
 * and one or more article titles. convert sizes the card from the screen width and picks the state
 * and download icons from the fragment's mode plus the login, read and access flags. It then loads
 * the cover from the network or from an extracted download folder. Articles are laid out either as
 * one full title or in up to three positioned slots. Taps on titles pass a login check into start,
 * which copies card-level fields onto the article before opening ThinkActivity and notifying the
 * fragment.
 */
package com.valneria.vkan.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.common.rxTool.RxFileUtils;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.SystemUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.thinktank.ThinkArticle;
import com.valneria.vkan.domain.thinktank.ThinkDataEntity;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.ThinkFragment;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Cards for ThinkDataEntity. fragment.isDownload() switches between the downloaded view, which may
 * read local files, and the online view.
 */
public class ThinkAdapter extends BaseQuickAdapter<ThinkDataEntity> {

    private ThinkFragment fragment;

    public ThinkAdapter(View contentView, List<ThinkDataEntity> data) {
        super(contentView, data);
    }

    public ThinkAdapter(List<ThinkDataEntity> data) {
        super(data);
    }

    /**
     * convert and start use fragment directly, so only this constructor gives an adapter that can bind
     * rows.
     */
    public ThinkAdapter(ThinkFragment fragment, int layoutResId, List<ThinkDataEntity> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThinkDataEntity bean) {
        LinearLayout layout_normal = helper.getView(R.id.layout_normal);

        ImageView iv_think_cover = helper.getView(R.id.iv_think_cover);
        ImageView iv_think_state = helper.getView(R.id.iv_think_state);
        TextView tv_think_day = helper.getView(R.id.tv_think_day);
        TextView tv_think_date = helper.getView(R.id.tv_think_date);// 日
        TextView tv_title = helper.getView(R.id.tv_think_title);
        TextView tv_desc1 = helper.getView(R.id.tv_desc1);
        TextView tv_desc2 = helper.getView(R.id.tv_desc2);

        TextView tv_weekTitle = helper.getView(R.id.tv_weekTitle);
        TextView tv_week = helper.getView(R.id.tv_week);

        ImageView iv_download = helper.getView(R.id.iv_download);
        ImageView iv_header_cover = helper.getView(R.id.iv_header_cover);

        CardView mCardView = helper.getView(R.id.mCardView);
        ViewGroup.LayoutParams mParams = mCardView.getLayoutParams();
        // The height is the screen width minus 28 dp, scaled by 890/700. On a 1080 px screen at
        // density 3, 1080 - 84 = 996, and 996 * 890 / 700 = 1266 px. Multiplying before dividing
        // keeps integer precision.
        mParams.height = (SystemUtils.getScreenWidth(mContext) - UIUtils.dp2px(mContext, 28)) * 890 / 700;
        mCardView.setLayoutParams(mParams);


        // The logo uses the bundled logo both as placeholder and on error.
        ImgUtils.loadImg(bean.logo_src, R.drawable.ic_think_logo, R.drawable.ic_think_logo, iv_header_cover);

        // Both day labels use the same asset font, which is created anew on each bind. Only
        // tv_think_date is faked bold.
        tv_think_date.setTypeface(Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/think_home_title.otf"));
        //设置加粗
        tv_think_date.getPaint().setFakeBoldText(true);

        tv_think_day.setTypeface(Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/think_home_title.otf"));

        final List<ThinkArticle> articles = bean.article_list;
        ImgInfo mInfo = bean.img_info;

        String date = bean.date;
        String day_top = bean.day_top;
        String day_bottom = bean.day_bottom;
        String is_weekend = bean.is_weekend;
        String is_read = bean.is_read;// 0:未读 1:已读
        String is_valid = bean.is_valid;// 是否有访问权限 0:否 1:是

        // In download mode the download icon always shows, and the state icon reflects only
        // is_read; access and login are not consulted.
        if (fragment.isDownload()) {
            ViewUtils.viewVisible(iv_download);
            if ("0".equals(is_read)) {
                iv_think_state.setImageResource(R.drawable.ic_think_unread);
            } else {
                iv_think_state.setImageResource(0);
            }
        } else {
            // Online, the download icon is hidden first so a recycled card loses it. It is shown
            // again only when a stored record has flag 9995.
            ViewUtils.viewGone(iv_download);
            DownloadRecord download = DownloadRecordHelper.queryByThink(bean.id);
            if (download != null && download.getFlag() == 9995) {
                ViewUtils.viewVisible(iv_download);
            }
            // When logged in, an is_valid other than "1" shows the unbought icon. With "1",
            // is_read "0" shows unread and any other read value clears the icon.
            if (UserManager.getInstance().isLogin()) {
                if ("1".equals(is_valid)) {
                    if ("0".equals(is_read)) {
                        iv_think_state.setImageResource(R.drawable.ic_think_unread);
                    } else {
                        iv_think_state.setImageResource(0);
                    }
                } else {
                    iv_think_state.setImageResource(R.drawable.ic_think_unbought);
                }
            } else {
                // When logged out, only is_valid "0" sets an icon. Other values clear the icon.
                if ("0".equals(is_valid)) {
                    iv_think_state.setImageResource(R.drawable.ic_think_unbought);
                } else {
                    iv_think_state.setImageResource(0);
                }
            }
        }


        // day_top must parse as an integer here, or Integer.parseInt throws. Values 10 to 19 get a
        // 5 dp left margin and everything else gets 7 dp; "12" gives 5 dp, while "9" or "25" give
        // 7 dp.
        if (!StringUtils.isEmpty(day_top)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_think_day.getLayoutParams();
            if (Integer.parseInt(day_top) >= 10 && Integer.parseInt(day_top) < 20) {
                params.setMargins(UIUtils.dp2px(App.context, 5), 0,0,0);
            } else {
                params.setMargins(UIUtils.dp2px(App.context, 7), 0,0,0);
            }
            tv_think_day.setLayoutParams(params);
            tv_think_day.setText(day_top);
        } else {
            tv_think_day.setText("");
        }

        if (!StringUtils.isEmpty(day_bottom)) {
            tv_think_date.setText(day_bottom);
        } else {
            tv_think_date.setText("");
        }

        // On every bind, a tiled copy of ic_think_back is decoded from resources and set as the
        // background behind whatever cover image loads.
        Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_think_back);
        BitmapDrawable bd = new BitmapDrawable(fragment.getResources(), bitmap);
        // 平铺效果
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        iv_think_cover.setBackground(bd);

        // img_info must be non-null here, since src is read without a check.
        String imageUrl = mInfo.src;

        if (fragment.isDownload()) {
            // In download mode with a connection, the remote URL is still loaded. Local files are
            // used only when there is no connection.
            if (NetworkUtils.isConnected(fragment.getActivity())) {
                ImgUtils.loadImg(imageUrl, R.drawable.ic_think_back, R.drawable.ic_think_back, iv_think_cover);
            } else {
                DownloadRecord record = DownloadRecordHelper.queryByThink(bean.id);
                if (record != null) {
                    String zipFolder = record.getZipFolder();
                    String fileUrl = null;
                    if (!StringUtils.isEmpty(zipFolder)) {
                        // mapping.txt inside the zip folder is read as a JSON object from image
                        // URL to a file name in that folder. If the record's image URL maps to
                        // "cover.jpg" in the folder /data/t1, the file used is /data/t1/cover.jpg.
                        byte[] bytes = FileUtils.getBytes(zipFolder + "/mapping.txt");
                        HashMap<String, String> mapData = GsonUtils.getGson().fromJson(new String(bytes), new TypeToken<HashMap<String, String>>() {
                        }.getType());
                        if (mapData != null && !mapData.isEmpty()) {
                            String url = mapData.get(record.getImageUrl());
                            if (!StringUtils.isEmpty(url)) {
                                fileUrl = TextUtils.concat(zipFolder, File.separator, url).toString();
                            }
                        }
                    }
                    // fileUrl stays null when the folder, mapping or entry is missing. A load
                    // starts only when the resolved file exists.
                    if (RxFileUtils.isFileExists(fileUrl)) {
                        ImgUtils.loadImg(fileUrl, R.drawable.ic_think_back, R.drawable.ic_think_back, iv_think_cover);
                    }
                }
            }
        } else {
            // Online, an empty URL starts no load.
            if (!StringUtils.isEmpty(imageUrl)) {
                ImgUtils.loadImg(imageUrl, R.drawable.ic_think_back, R.drawable.ic_think_back, iv_think_cover);
            }
        }

        final ImageView shadow = helper.getView(R.id.iv_shadow);
        LinearLayout layout_desc = helper.getView(R.id.layout_desc);
        ImageView iv_separated = helper.getView(R.id.iv_separated);
        // The separator shows only when there are at least two articles.
        if (articles != null && articles.size() > 1) {
            ViewUtils.viewVisible(iv_separated);
        } else {
            ViewUtils.viewGone(iv_separated);
        }


        // Only an is_weekend of exactly "0" hides the week label; null or any other value shows
        // it.
        if ("0".equals(is_weekend)) {
            ViewUtils.viewGone(tv_week);
        } else {
            ViewUtils.viewVisible(tv_week);
        }

        if (!ListUtils.isEmpty(articles)) {

            // A single article replaces the slot layout with one large title, and the shadow shows
            // only when that title has text.
            if (articles.size() == 1) {
                ViewUtils.viewGone(layout_normal);
                ViewUtils.viewGone(layout_desc);
                ViewUtils.viewVisible(tv_weekTitle);
                final ThinkArticle entity = articles.get(0);
                String location = entity.location;
                String title = entity.title;
                if (!StringUtils.isEmpty(title)) {
                    ViewUtils.viewVisible(shadow);
                    tv_weekTitle.setText(title);
                } else {
                    ViewUtils.viewGone(shadow);
                    tv_weekTitle.setText("");
                }
                // Set on every bind so a recycled card opens its current article. Login is checked
                // at tap time, not at bind time.
                tv_weekTitle.setOnClickListener(v -> {
                    if (MyViewTool.checkLoginStatus(fragment.getActivity())) {
                        start(entity, bean);
                    }
                });
            } else {

                // With several articles the slot layout, description block and shadow show, and
                // the single title hides.
                ViewUtils.viewVisible(shadow);
                ViewUtils.viewVisible(layout_normal);
                ViewUtils.viewVisible(layout_desc);
                ViewUtils.viewGone(tv_weekTitle);
                // Each article goes into the slot named by its location: "1" title, "2" desc1, "3"
                // desc2. Other values are ignored, and a later duplicate overwrites an earlier
                // one. A null location throws at the switch. Slots with no matching article are
                // left empty, with no click listener.
                tv_title.setText("");
                tv_title.setOnClickListener(null);
                tv_desc1.setText("");
                tv_desc1.setOnClickListener(null);
                tv_desc2.setText("");
                tv_desc2.setOnClickListener(null);
                for (int i = 0; i < articles.size(); i++) {

                    final ThinkArticle entity = articles.get(i);
                    String location = entity.location;
                    String title = entity.title;

                    // Each listener captures its own entity, so a slot opens the article assigned
                    // to it.
                    View.OnClickListener listener = v -> {
                        // 判断用户是否登陆，登录了才能操作
                        if (MyViewTool.checkLoginStatus(fragment.getActivity())) {
                            start(entity, bean);
                        }
                    };

                    switch (location) {
                        case "1":
                            if (!StringUtils.isEmpty(title)) {
                                tv_title.setText(title);
                            } else {
                                tv_title.setText("");
                            }
                            tv_title.setOnClickListener(listener);
                            break;
                        case "2":
                            if (!StringUtils.isEmpty(title)) {
                                tv_desc1.setText(title);
                            } else {
                                tv_desc1.setText("");
                            }
                            tv_desc1.setOnClickListener(listener);
                            break;
                        case "3":
                            if (!StringUtils.isEmpty(title)) {
                                tv_desc2.setText(title);
                            } else {
                                tv_desc2.setText("");
                            }
                            tv_desc2.setOnClickListener(listener);
                            break;
                    }
                }
            }
        } else {
            // With no articles the slot layout, single title and shadow are hidden. The separator
            // was already hidden above, because the list has fewer than two items.
            ViewUtils.viewGone(layout_normal);
            ViewUtils.viewGone(tv_weekTitle);
            ViewUtils.viewGone(shadow);
        }
    }

    /**
     * Copies day, is_weekend, is_valid and is_cross from the card onto the article object, so
     * ThinkActivity receives them with it. The card's column_list is passed along. Navigation and
     * changeStatus run only when thinktank_id is non-empty.
     */
    private void start(ThinkArticle entity, ThinkDataEntity bean) {
        entity.day = bean.day;
        entity.isWeekend = bean.is_weekend;
        entity.is_valid = bean.is_valid;
        entity.is_cross = bean.is_cross;
        String thinkId = entity.thinktank_id;
        if (!StringUtils.isEmpty(thinkId)) {
            ThinkActivity.start(fragment.getActivity(), entity, bean.column_list);
            fragment.changeStatus(thinkId);
        }
    }

    /**
     * Removes every footer and refreshes the whole list; it runs even when no footer exists.
     */
    public void removeFooter() {
        removeAllFooterView();
        notifyDataSetChanged();
    }

}
