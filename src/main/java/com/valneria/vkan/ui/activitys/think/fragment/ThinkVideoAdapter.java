/*
 * Binds each ThinkVideoDomain to a list row that holds a title, size and duration labels, an
 * optional description, comment and share buttons and an inline ThinkVideo player. convert fills
 * the labels, sets or reuses the cover image and wires the comment and share clicks behind a login
 * check. It then configures the player and its callbacks. Player settings pass through the
 * GSYVideoManager singleton, so the option list set on each bind and the mute flag cleared on
 * preparation and on fullscreen changes are shared by all players. The owning ThinkVideoFragment
 * supplies the context and activity used for covers, sharing and fullscreen.
 */
package com.valneria.vkan.ui.activitys.think.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.domain.thinktank.ThinkVideoDomain;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.activitys.video.SampleListener;
import com.valneria.vkan.ui.activitys.video.ThinkVideo;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.GSYVideoManager;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.model.VideoOptionModel;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ThinkVideoAdapter extends BaseQuickAdapter<ThinkVideoDomain> {
    /**
     * Source of the context and activity for covers, sharing and fullscreen, so it must be
     * attached while rows are bound or clicked.
     */
    private ThinkVideoFragment fragment;

    public ThinkVideoAdapter(ThinkVideoFragment fragment, int layoutResId, List<ThinkVideoDomain> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThinkVideoDomain item) {

        // The size is wrapped in parentheses, e.g. 12M shows as (12M); the duration and size
        // labels are hidden below when their field is empty.
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_comment_count, item.comment_count + "条评论")//评论
                .setText(R.id.tv_share, "请朋友看")//分享
                .setText(R.id.tv_long, item.duration)// 时长
                .setText(R.id.tv_size, "(" + item.size + ")")//大小
        ;


        // 视频时长 与 大小显示与否
        if (TextUtils.isEmpty(item.duration))
            helper.setVisible(R.id.tv_long, false);
        else
            helper.setVisible(R.id.tv_long, true);
        if (TextUtils.isEmpty(item.size))
            helper.setVisible(R.id.tv_size, false);
        else
            helper.setVisible(R.id.tv_size, true);


        // 视频介绍与否
        if (TextUtils.isEmpty(item.description)) {
            // When there is no description the view is only hidden, and it keeps whatever text a
            // recycled row already held.
            helper.setVisible(R.id.tv_desc, false);
        } else {
            helper.setVisible(R.id.tv_desc, true);
            helper.setText(R.id.tv_desc, item.description);
        }
        final ThinkVideo video = (ThinkVideo) helper.getView(R.id.video_player);

        // The duration and size are also handed to the player through setNoWifiData.
        video.setNoWifiData(item.duration, item.size);

        //增加封面
        int childCount = video.getThumbImageViewLayout().getChildCount();
        // A recycled row already holds a cover view, so only the image is reloaded into it; a
        // fresh row gets a new center-cropped ImageView.
        if (childCount == 0) {
            ImageView imageView = new ImageView(fragment.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImgUtils.loadImg(item.src, imageView);
            if (imageView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) imageView.getParent();
                viewGroup.removeView(imageView);
            }
            video.setThumbImageView(imageView);
        } else {
            ImageView imageView = (ImageView) video.getThumbImageViewLayout().getChildAt(0);
            ImgUtils.loadImg(item.src, 0, 0, imageView);
        }


        // 评论
        helper.getView(R.id.tv_comment_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons act only when MyViewTool.checkLoginStatus returns true for the
                // adapter's context.
                if (MyViewTool.checkLoginStatus(mContext)) {
                    ArticleCommentActivity.start(mContext, item.id, ArticleCommentActivity.Type.THINK);
                }
            }
        });


        // 分享
        helper.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyViewTool.checkLoginStatus(mContext)) {
                    // The share listener's callbacks are empty, so the dialog's outcome is not
                    // acted on here.
                    ShareDialog shareDialog = new ShareDialog.Builder(fragment.getActivity()).setShareData(item.share).setShareListener(new ShareDialog.ShareListener() {
                        @Override
                        public void onStart(@Nullable String video_id) {

                        }

                        @Override
                        public void shareSucceed(@Nullable String video_id) {
                        }

                        @Override
                        public void shareFailed() {
                        }
                    }).create();
                    shareDialog.show();
                }
            }
        });


        video.setUp(item.url, true, null, "");

        // This list is passed to the shared GSYVideoManager instance on every bind, so it is
        // global rather than set per row.
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(new VideoOptionModel(4, "framedrop", 50));
        GSYVideoManager.instance().setOptionModelList(list);


        // The back button is hidden while playing inline and is shown only in fullscreen, through
        // the callbacks below.
        video.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        video.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(video);
            }
        });

        //是否开启自动旋转
        video.setRotateViewAuto(true);
        //设置 滑动进度条
        video.setIsTouchWiget(true);
        //全屏时锁定横屏
        video.setLockLand(true);
        //设置播放过程中的tag
        video.setPlayTag(TAG);
        //设置全屏动画
        video.setShowFullAnimation(false);
        //不需要锁屏
        video.setNeedLockFull(false);

        //设置播放位置
        video.setPlayPosition(helper.getLayoutPosition() - getHeaderLayoutCount());


        // When playback is ready the duration and size labels are hidden, and sound is turned on
        // unless the player is fullscreen.
        video.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                helper.setVisible(R.id.tv_long, false)
                        .setVisible(R.id.tv_size, false);

                if (!video.isIfCurrentIsFullscreen()) {
                    GSYVideoManager.instance().setNeedMute(false);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Sound is turned on for both fullscreen transitions.
                GSYVideoManager.instance().setNeedMute(false);
                video.getBackButton().setVisibility(View.GONE);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);
                video.getBackButton().setVisibility(View.VISIBLE);
            }


        });
    }


    /**
     * Opens this row's player fullscreen in the fragment's activity.
     */
    private void resolveFullBtn(StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(fragment.getActivity(), true, true);
    }
}
