/*
 * Binds one list item: an optional title, the abstract, a time-and-source line, up to three
 * illustrations, and buttons to collect and share. setData fills the views, applies read and
 * collected styling, and sets click handlers for opening images, opening the detail page, toggling
 * collection and sharing. A collection toggle goes through KingCollectUtils with this holder as
 * the callback; onShowCollectDatas then writes the confirmed state into the bound item and
 * refreshes the icon. The holder keeps the last bound item in kingData, which both the callback
 * and isCollect read.
 */
package com.valneria.vkan.mvp.ui.viewHolder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.adapter.BaseRecyclerViewHolder;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.ActsUtils;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.domain.KingData;
import com.valneria.vkan.mvp.ui.publicUtils.KingCollectUtils;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.CommonUtil;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;

import org.jetbrains.annotations.Nullable;

public class NewsKingViewHolder extends BaseRecyclerViewHolder<KingData> implements KingCollectUtils.CollectInterface
{

    private LinearLayout ly_content;

    private RelativeLayout rl_title;

    private TextView txt_title, txt_content, txt_time;

    private View view_line;

    private ImageView img1, img2, img3;

    private LinearLayout ly_img;

    /**
     * Last item bound by setData. isCollect and the collect callback read and modify it.
     */
    private KingData kingData;

    private ImageView img_collection, img_share;

    /**
     * Label passed to every analytics call made from this holder; it is null until setActivityName
     * is called.
     */
    private String mName;
    public void setActivityName(String mName)
    {
        this.mName = mName;
    }

    public NewsKingViewHolder(ViewGroup viewGroup)
    {
        super(viewGroup, R.layout.item_news_king);

        ly_content = (LinearLayout) findView(R.id.ly_content);

        rl_title = (RelativeLayout) findView(R.id.rl_title);
        txt_title = (TextView) findView(R.id.txt_title);
        view_line = findView(R.id.view);

        txt_content = (TextView) findView(R.id.txt_content);
        ly_img = (LinearLayout) findView(R.id.ly_img);
        img1 = (ImageView) findView(R.id.img1);
        img2 = (ImageView) findView(R.id.img2);
        img3 = (ImageView) findView(R.id.img3);

        txt_time = (TextView) findView(R.id.txt_time);

        img_collection = (ImageView) findView(R.id.img_collection);
        img_share = (ImageView) findView(R.id.img_share);
    }

    @Override
    public void setData(KingData bean, int position)
    {
        super.setData(bean, position);
        // A null bean leaves every view and listener as it was from the previous binding.
        if (bean != null)
        {
            kingData = bean;
            if (!TextUtils.isEmpty(bean.getTitle()))
            {
                rl_title.setVisibility(View.VISIBLE);
                txt_title.setText(bean.getTitle());
            } else
            {
                rl_title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getAbstractX()))
            {
                txt_content.setText(bean.getAbstractX());
            } else
            {
                txt_content.setText("");
            }

            isRead(bean.getIs_read());

            txt_time.setText(DateUtils.formatTime(bean.getCreate_time()) + " " + bean.getSource());

            showImgList(bean);
            isCollect();
            // Each image passes its own index, 0 to 2, with the full illustration list.
            // isFastClick drops rapid repeat taps.
            img1.setOnClickListener((view) -> {
                if (!CommonUtils.isFastClick())
                {
                    ActsUtils.startImageViewActivity((Activity) getContext(), 0, bean.getIllustration());
                }
            });
            img2.setOnClickListener((view) -> {
                if (!CommonUtils.isFastClick())
                {
                    ActsUtils.startImageViewActivity((Activity) getContext(), 1, bean.getIllustration());
                }
            });
            img3.setOnClickListener((view) -> {
                if (!CommonUtils.isFastClick())
                {
                    ActsUtils.startImageViewActivity((Activity) getContext(), 2, bean.getIllustration());
                }
            });

            ly_content.setOnClickListener((view) -> {
                if (!CommonUtils.isFastClick())
                {
                    ZhuGeUtils.setKingOpenArticle(mName, bean.getId() + "");
                    // Passes the item's current is_read value to the detail screen.
                    ActsUtils.startWebKingDetailAct((Activity) getContext(), bean.getUrl(), bean.getId(), bean.getIs_read(), false);
                }
            });

            img_collection.setOnClickListener((view) -> {
                if (!CommonUtils.isFastClick())
                {
                    if (!NetworkUtils.isAvailable(getContext()))
                    {
                        ToastUtils.showMessage(HttpService.sReqFail);
                    } else
                    {
                        // Toggles the mark state: an unmarked item (is_mark 0) sends 1, and any
                        // other value sends 0. The analytics event is logged only when collecting.
                        // The icon changes only after the server confirms, through
                        // onShowCollectDatas.
                        int oper = 0;
                        if (bean.getIs_mark() == 0)
                        {
                            oper = 1;
                            ZhuGeUtils.setKingCollection(mName, bean.getId() + "");
                        }
                        KingCollectUtils kingCollectUtils = new KingCollectUtils(this);
                        kingCollectUtils.isCollect(bean.getId(), oper);
                    }
                }

            });

            img_share.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ZhuGeUtils.setKingShare(mName, bean.getId() + "");
                    // The share dialog opens only when the login check passes and the item has
                    // share data; the share analytics event is logged before that check.
                    if (MyViewTool.checkLoginStatus(getContext()) && bean.getShare() != null)
                    {
                        ShareDialog shareDialog = new ShareDialog.Builder((Activity) getContext())
                                .setShareData(bean.getShare()).setShareListener(new ShareDialog.ShareListener()
                                {
                                    @Override
                                    public void shareSucceed(@Nullable String platform)
                                    {
                                    }

                                    @Override
                                    public void shareFailed()
                                    {

                                    }

                                    @Override
                                    public void onStart(@Nullable String name)
                                    {
                                        // name + "" turns a null platform name into the string
                                        // "null" rather than passing null.
                                        ZhuGeUtils.setKingShareSuccess(bean.getId() + "", name + "");
                                    }
                                })

                                .create();
                        shareDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Hides the image row when the list is null or empty. Visibility is set explicitly in every
     * branch because recycled holders keep the state of the previous item.
     */
    private void showImgList(KingData bean)
    {
        if (bean.getIllustration() == null || bean.getIllustration().size() <= 0)
        {
            ly_img.setVisibility(View.GONE);
        } else
        {
            ly_img.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = ly_img.getLayoutParams();

            int screenWidth = CommonUtil.getScreenWidth(getContext());
            int size = bean.getIllustration().size();

            if (size == 1)
            {
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                // A single image gets a tall row. For example, with a 1080 px screen and 38 dp =
                // 114 px, the height is (1080 − 114) × 0.57 = 550.62, which becomes 550.
                layoutParams.height = (int) ((screenWidth - UIUtils.dp2px(getContext(), 38)) * 0.57);

                ImgUtils.loadImg(bean.getIllustration().get(0), img1);
            } else
            {
                img2.setVisibility(View.VISIBLE);
                ImgUtils.loadImg(bean.getIllustration().get(0), img1);
                ImgUtils.loadImg(bean.getIllustration().get(1), img2);
                if (size == 3)
                {
                    img3.setVisibility(View.VISIBLE);
                    ImgUtils.loadImg(bean.getIllustration().get(2), img3);
                } else
                {
                    // INVISIBLE rather than GONE keeps the third slot's space in the layout. Only
                    // a list of exactly three shows the third image.
                    img3.setVisibility(View.INVISIBLE);
                }
                // With several images the row is one third of the usable width at a 0.75 ratio.
                // For example, (1080 − 114) / 3 × 0.75 = 241.5, which becomes 241 px.
                layoutParams.height = (int) ((screenWidth - UIUtils.dp2px(getContext(), 38)) / 3 * 0.75);
            }
            ly_img.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only 1 counts as read. The selected state on title and content switches their
     * state-dependent styling, and the divider color is set directly.
     */
    private void isRead(int isread)
    {
        if (isread == 1)
        {
            txt_content.setSelected(true);
            txt_title.setSelected(true);
            view_line.setBackgroundResource(R.color._99222222);
        } else
        {
            txt_content.setSelected(false);
            txt_title.setSelected(false);
            view_line.setBackgroundResource(R.color._222222);
        }
    }

    private void isCollect()
    {
        if (kingData.getIs_mark() == 0)
        {
            img_collection.setSelected(false);
        } else
        {
            img_collection.setSelected(true);
        }
    }

    @Override
    public void onShowCollectDatas(int oper)
    {
        if (!((Activity) getContext()).isFinishing())
        {
            kingData.setIs_mark(oper);
            isCollect();
        }
    }
}
