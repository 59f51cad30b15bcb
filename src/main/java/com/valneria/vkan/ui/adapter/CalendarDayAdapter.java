/*
 * Supplies the day cells of a calendar grid from a list of calendar entries, one inflated card per
 * day. Each cell shows the day number in a bundled font, an optional thumbnail, and marks chosen
 * from the entry's valid, free and read flags. A tap first checks login status. It then opens
 * either a subscribe screen with the entry's url or, for other flag values, a detail screen whose
 * ids are parsed from the url as JSON. Finally it reports the calendar event through ZhuGeUtils.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.domain.find.ImageInfoEntity;
import com.valneria.vkan.domain.thinktank.CalendarEntity;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.ThinkSubscribeActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDayAdapter extends BaseAdapter {
    public Context ctx;
    public List<CalendarEntity> calendarDays;

    public CalendarDayAdapter(Context ctx, List<CalendarEntity> calendarDays) {
        this.ctx = ctx;
        this.calendarDays = calendarDays;
    }

    @Override
    public int getCount() {
        // A list that ListUtils reports as empty yields 0 cells without calling size.
        return !ListUtils.isEmpty(calendarDays) ? calendarDays.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed, because getView reads calendarDays directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holders are kept in the view's tag, so ViewHolder and its font load run only for newly
        // inflated cells.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_think_calendar_day, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CalendarEntity bean = calendarDays.get(position);
        String day = bean.day;
        String is_valid = bean.is_valid;
        String is_free = bean.is_free; // 是否可以试读
        final String Url = bean.url;
        final String sFlag = bean.flag;
        String is_read = bean.is_read;// 是否已读
        ImageInfoEntity img_info = bean.img_info;
        // When img_info is null or src is empty, nothing is loaded and the reused cell keeps its
        // previous thumbnail.
        if (img_info != null) {
            String src = img_info.src;
            if (!StringUtils.isEmpty(src)) {
                ImgUtils.loadBitmap(src, holder.iv_thumbnail);
            }
        }
        // day needs at least three hyphen-separated parts, or indexing throws
        // ArrayIndexOutOfBoundsException. The third part is shown with 日 appended, so a-b-07
        // displays 07日.
        String[] day_arr = day.split("-");
        holder.tv_days.setText(String.format("%s日", day_arr[2]));

        // Only valid days hide the gradient. A free day shows the try-read label. A non-free day
        // shows the unread mark unless is_read is 1. Unread and invalid days get the dark text
        // colour. The invalid branch leaves tv_try_read and tv_unread as they were.
        if ("1".equals(is_valid)) {
            ViewUtils.viewGone(holder.tv_gradient);
            if ("1".equals(is_free)) {
                ViewUtils.viewVisible(holder.tv_try_read);
                ViewUtils.viewGone(holder.tv_unread);
                holder.tv_days.setTextColor(ContextCompat.getColor(ctx, R.color.color_grey_66));
            } else {
                ViewUtils.viewGone(holder.tv_try_read);
                if ("1".equals(is_read)) {
                    ViewUtils.viewGone(holder.tv_unread);
                    holder.tv_days.setTextColor(ContextCompat.getColor(ctx, R.color.color_grey_66));
                } else {
                    ViewUtils.viewVisible(holder.tv_unread);
                    holder.tv_days.setTextColor(ContextCompat.getColor(ctx, R.color.rec_black_28));
                }
            }
        } else {
            ViewUtils.viewVisible(holder.tv_gradient);
            holder.tv_days.setTextColor(ContextCompat.getColor(ctx, R.color.rec_black_28));
        }

        // The listener is replaced on each bind and captures this entry's values, so a reused card
        // acts for its current day.
        holder.mCardView.setOnClickListener(v -> {
            if(MyViewTool.checkLoginStatus(ctx)) {
                // Flag 0 opens the subscribe screen only for valid or free days with a non-empty
                // url. Any other flag, including null, goes to the JSON branch.
                if ("0".equals(sFlag)) {
                    if ("1".equals(is_valid) || "1".equals(is_free)) {
                        if (!StringUtils.isEmpty(Url)) {
                            ThinkSubscribeActivity.startActivity(ctx, Url);
                        }
                    }
                } else {
                    // otherwise the url field holds a JSON payload
                    try {
                        // optString gives an empty string for a missing key, so only an empty
                        // thinktank_id stops the launch. Text that fails to parse is printed and
                        // otherwise ignored.
                        JSONObject jsonThink = new JSONObject(Url);
                        String thinkId = jsonThink.optString("thinktank_id");
                        String is_weekend = jsonThink.optString("is_weekend");
                        String type = jsonThink.optString("type");
                        String article_id = jsonThink.optString("article_id");
                        String is_cross = jsonThink.optString("is_cross");
                        if (!StringUtils.isEmpty(thinkId)) {
                            ThinkActivity.start(ctx, thinkId, type, article_id, is_weekend, is_cross);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every tap that passes the login check, whether or not a screen was
                // opened.
                ZhuGeUtils.setEvent(R.string.think_calendar, null);
            }
        });
        return convertView;
    }

    class ViewHolder {
        CardView mCardView;
        ImageView iv_thumbnail;
        TextView tv_gradient;
        TextView tv_days;
        ImageView tv_unread;
        TextView tv_calendar;
        TextView tv_try_read;

        /**
         * Being an inner class, the holder can read ctx to load the asset font. tv_calendar is
         * hidden in every cell.
         */
        public ViewHolder(View itemView) {
            mCardView = (CardView) itemView.findViewById(R.id.mCardView);
            iv_thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            tv_gradient = (TextView) itemView.findViewById(R.id.tv_gradient);
            tv_days = (TextView) itemView.findViewById(R.id.tv_days);
            tv_unread = (ImageView) itemView.findViewById(R.id.tv_unread);
            tv_calendar = (TextView) itemView.findViewById(R.id.tv_calendar);
            tv_try_read = (TextView) itemView.findViewById(R.id.tv_try_read);

            Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/FZBoldSongTiNumber.ttf");
            tv_days.setTypeface(tf);

            iv_thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewUtils.viewGone(tv_calendar);
        }
    }
}
