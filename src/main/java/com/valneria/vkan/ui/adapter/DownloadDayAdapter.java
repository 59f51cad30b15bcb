/*
 * Shows a grid of daily issues, each with a thumbnail, its day of the month and a download-state
 * overlay, and starts a download when a not-yet-downloaded cell is tapped. getView recomputes each
 * entity's is_download from its stored DownloadRecord flag on every bind. The click listener set
 * up in the constructor reads that value to decide what to do. startDownload inserts or reuses a
 * record, adds it to the static ThinkDownloadActivity.downloadArray and passes it to start, which
 * hands it to RxDownload. For a new record, getOffLineShare also fetches share data in the
 * background and writes it back to that record.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.find.ImageInfoEntity;
import com.valneria.vkan.domain.thinktank.DownloadEntity;
import com.valneria.vkan.ui.activitys.think.download.ThinkDownloadActivity;
import com.valneria.vkan.ui.dialog.CommAlertDialog;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;
import com.valneria.vkan.ui.widgets.rxdownload.RxDownload;
import com.valneria.vkan.ui.widgets.rxdownload.function.Utils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDayAdapter extends BaseAdapter {
    
    /**
     * Shared with the caller; getView and startDownload overwrite is_download on these entities in
     * place.
     */
    public List<DownloadEntity> downloads;
    public Context ctx;
    private GridView mDownloadView;
    private RxDownload mRxDownload;

    public DownloadDayAdapter(Context ctx, List<DownloadEntity> downloads, GridView mDownloadView) {
        this.ctx = ctx;
        this.downloads = downloads;
        this.mDownloadView = mDownloadView;
        mRxDownload = RxDownload.getInstance(ctx);
        // The listener is attached to the grid passed in, and position indexes downloads directly,
        // so the grid must display this adapter over this same list.
        mDownloadView.setOnItemClickListener((parent, view, position, id) -> {
            DownloadEntity bean = downloads.get(position);
            // Only state "0" (start a download) and state "3" (already done) react to a tap; taps
            // on "1" and "2" do nothing.
            if ("0".equals(bean.is_download)) {
                // With no connection at all the user only gets a toast asking for Wi-Fi.
                if (!NetworkUtils.isConnected(ctx)) {
                    ToastSingle.showToast("请连接Wifi环境下载 !");
                } else if (NetworkUtils.isWifiConnected(ctx)) {
                    startDownload(bean);
                } else if (NetworkUtils.isMobileConnected(ctx)) {
                    // Constants.download_alert is a process-wide switch. Once the user confirms
                    // one mobile-data download it becomes false, so later mobile downloads start
                    // without asking. Cancel only closes the dialog.
                    if (Constants.download_alert) {
                        CommAlertDialog mDialog = new CommAlertDialog(ctx);
                        mDialog.builder()
                                .setMsg("当前处于3G/4G网络环境，继续下载会耗费流量\n是否仍要继续下载？")
                                .setPositiveButton("继续下载", v -> {
                                    startDownload(bean);
                                    Constants.download_alert = false;
                                })
                                .setNegativeButton("取消", v -> {

                                })
                                .show();
                    } else {
                        startDownload(bean);
                    }
                } else {
                    // Reached when connected but neither Wi-Fi nor mobile is reported; it gives
                    // the same toast as having no connection.
                    ToastSingle.showToast(ctx, "请连接Wifi环境下载 !");
                }
            } else if ("3".equals(bean.is_download)) {
                ToastSingle.showToast(ctx, "您已经缓存完本期智库 !");

            }
        });
    }

    @Override
    public int getCount() {
        // An empty list, as judged by ListUtils.isEmpty, yields 0 rows.
        return !ListUtils.isEmpty(downloads) ? downloads.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from downloads by position in getView and in the click listener,
        // not through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches a ViewHolder only for a fresh view; a recycled view reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_think_download_day, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DownloadEntity bean = downloads.get(position);
        String day = bean.day;
        ImageInfoEntity mImage = bean.img_info;
        if (mImage != null) {
            String src = mImage.src;
            if (!StringUtils.isEmpty(src)) {
                ImgUtils.loadBitmap(src, holder.iv_thumbnail);
            }
        }

        if (!StringUtils.isEmpty(day)) {
            // Only the third '-'-separated part is shown, so a value ending in "-07" displays as
            // "07日".
            String[] mDay = day.split("-");
            holder.tv_days.setText(String.format("%s日", mDay[2]));
        }

        // 根据下载记录的状态标识设置 is_download：0未下载，1下载中，2已暂停，3已完成
        DownloadRecord mRecord = DownloadRecordHelper.queryByThink(bean.id);
        if (mRecord != null) {
            int flag = mRecord.getFlag();
            // Flag values not listed in this chain leave is_download as it already was on the
            // entity.
            if (flag == 9997) {
                bean.is_download = "0";
            } else if (flag == 9990 || flag == 9991 || flag == 9992) {
                bean.is_download = "1";
            } else if (flag == 9993 || flag == 9996) {
                bean.is_download = "2";
            } else if (mRecord.getFlag() == 9995) {
                bean.is_download = "3";
                // 如果后台没有生产zip包分享文件
                if (!mRecord.getIs_unzip() && StringUtils.isEmpty(mRecord.getJsonData())) {
                    bean.is_download = "0";
                }
            }
        } else {
            bean.is_download = "0";
        }

        String is_download = bean.is_download;
        // Each state shows exactly one of the three overlays. A value outside 0–3 changes no
        // visibility and keeps whatever the recycled view last showed.
        if ("0".equals(is_download)) {
            ViewUtils.viewVisible(holder.frame_shadow);
            ViewUtils.viewGone(holder.frame_download);
            ViewUtils.viewGone(holder.iv_has_download);
        } else if ("1".equals(is_download)) {
            ViewUtils.viewVisible(holder.frame_download);
            ViewUtils.viewGone(holder.frame_shadow);
            ViewUtils.viewGone(holder.iv_has_download);
            holder.tv_downloading.setText("正在下载...");
        } else if ("2".equals(is_download)) {
            ViewUtils.viewVisible(holder.frame_download);
            ViewUtils.viewGone(holder.frame_shadow);
            ViewUtils.viewGone(holder.iv_has_download);
            holder.tv_downloading.setText("已暂停");
        } else if ("3".equals(is_download)) {
            ViewUtils.viewGone(holder.frame_download);
            ViewUtils.viewGone(holder.frame_shadow);
            ViewUtils.viewVisible(holder.iv_has_download);
        }

        return convertView;
    }

    class ViewHolder {
        CardView mCardView;
        ImageView iv_thumbnail,
                iv_has_download;
        TextView tv_days,
                tv_downloading;
        FrameLayout frame_download,
                frame_shadow;

        public ViewHolder(View view) {
            mCardView = (CardView) view.findViewById(R.id.mCardView);
            iv_thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
            tv_days = (TextView) view.findViewById(R.id.tv_days);
            iv_has_download = (ImageView) view.findViewById(R.id.iv_has_download);
            frame_download = (FrameLayout) view.findViewById(R.id.frame_download);
            frame_shadow = (FrameLayout) view.findViewById(R.id.frame_shadow);
            tv_downloading = (TextView) view.findViewById(R.id.tv_downloading);
            // The font is loaded from assets each time a holder is created, which happens once per
            // inflated cell.
            Typeface mFace = Typeface.createFromAsset(ctx.getAssets(), "fonts/FZBoldSongTiNumber.ttf");
            tv_days.setTypeface(mFace);
            iv_thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * With no record, the item is marked "1", inserted, given a share-data request, queued in
     * downloadArray and started. With an existing record, it is queued only for flag 9997 or for a
     * 9995 record with no unzip and no JSON data, the same condition getView maps back to "0".
     * start is called in every branch. notifyDataSetChanged rebinds the grid, and getView then
     * re-derives each state from the stored flags.
     */
    private void startDownload(DownloadEntity bean) {
        DownloadRecord entity = DownloadRecordHelper.queryByThink(bean.id);
        if (entity == null) {
            bean.is_download = "1";
            // 插入数据
            DownloadRecord mRecord = DownloadRecordHelper.insert(bean);
            // 请求数据
            getOffLineShare(mRecord);
            ThinkDownloadActivity.downloadArray.add(mRecord);
            start(mRecord);
            notifyDataSetChanged();
        } else {
            if (entity.getFlag() == 9997) {
                bean.is_download = "1";
                ThinkDownloadActivity.downloadArray.add(entity);
            } else if (entity.getFlag() == 9995 && !entity.getIs_unzip() && StringUtils.isEmpty(entity.getJsonData())) {
                bean.is_download = "1";
                ThinkDownloadActivity.downloadArray.add(entity);
            }
            start(entity);
            notifyDataSetChanged();
        }
    }

    /**
     * Sends a GET request with the record's think id. Only a String response with api_status 1 is
     * used: its "data" object is serialised and saved on the record through setShareData and
     * DownloadRecordHelper.update. The request is asynchronous, so the update can land after start
     * has already been called for the record.
     */
    private void getOffLineShare(final DownloadRecord mRecord) {
        ActionDomain mAction = RelConfig.getAction(Method.GET, "V30/ZkColumn/getOfflineShareData");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", mRecord.getThink_id());
        HttpService.doGet(mAction, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object mHtmlData) {
                // Responses that are null or not a String are dropped silently.
                if (mHtmlData == null || !(mHtmlData instanceof String)) {
                    return;
                }
                String mResult = (String) mHtmlData;
                JSONObject mJson = null;
                try {
                    mJson = new JSONObject(mResult);
                    int status = mJson.optInt("api_status");
                    if (status == 1) {
                        JSONObject data = mJson.getJSONObject("data");
                        if (data != null) {
                            String jsonData = data.toString();
                            if (!StringUtils.isEmpty(jsonData)) {
                                mRecord.setShareData(jsonData);
                                DownloadRecordHelper.update(mRecord);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mHtmlData) {
                LogHelper.e(mHtmlData);
            }
        });
    }

    /**
     * Subscribes to the download service for this record. Emitted values are ignored and errors
     * are only logged, so progress reaches the grid through the record flags read in getView.
     */
    public void start(DownloadRecord mRecord) {
        mRxDownload.serviceDownload(mRecord).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Utils.log(throwable);
            }
        });
    }

}
