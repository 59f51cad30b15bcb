/*
 * Shows a RecyclerView list of journals, each row with a cover, a title, article and subscriber
 * counts, and the author's avatar and nickname. The adapter keeps its own copy of the rows,
 * replaced wholesale by updateContent. onCreateViewHolder finds the row's views once and stores
 * them in ViewHolder, and onBindViewHolder fills them for a position and wires the avatar to open
 * the author's profile. Row clicks and long clicks are passed on, with the row's current position,
 * to a listener set through setOnItemClickListener.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.model.JournalEntity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChoicesAdapter extends RecyclerView.Adapter<ChoicesAdapter.ViewHolder> {
    /**
     * Owned by the adapter: updateContent copies entries in, so later changes to the caller's list
     * do not show here.
     */
    private List<JournalEntity> magazineList = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener onItemClickListener;

    public ChoicesAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * A null or empty list is ignored, so the rows on screen stay as they were; this method cannot
     * be used to empty the adapter.
     */
    public void updateContent(List<JournalEntity> data) {
        if (ListUtils.isNotEmpty(data)) {
            magazineList.clear();
            magazineList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_find_mood,
                parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        holder.tv_topic = (TextView) view.findViewById(R.id.tv_topic);
        holder.tv_article = (TextView) view.findViewById(R.id.tv_article);
        holder.tv_attention = (TextView) view.findViewById(R.id.tv_attention);
        holder.tv_author = (TextView) view.findViewById(R.id.tv_author);
        holder.iv_author = (CircleImageView) view.findViewById(R.id.iv_author);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {
        if (holder instanceof ViewHolder) {
            JournalEntity bean = magazineList.get(position);
            // bean.user is read without a check, so every entry must carry a user.
            final JournalEntity.VisitorEntity mUser = bean.user;
            String userName = mUser.nickname;
            String title = bean.title;
            String articleCount = bean.article_count;
            String subscribeCount = bean.subscribe_count;
            // Both a missing image info and an empty source fall back to the same placeholder, so
            // a recycled row never keeps a previous cover.
            if (!CheckHelper.isNull(bean.img_info)) {
                String Url = bean.img_info.src;
                if (!StringUtils.isEmpty(Url)) {
                    ImgUtils.loadBitmap(Url, holder.iv_cover);
                } else {
                    holder.iv_cover.setImageResource(R.drawable.iv_replace);
                }
            } else {
                holder.iv_cover.setImageResource(R.drawable.iv_replace);
            }
            if (!CheckHelper.isNull(mUser.img_info)) {
                String userUrl = mUser.img_info.src;
                if (!StringUtils.isEmpty(userUrl)) {
                    ImgUtils.loadHeadDefBitmap(userUrl, holder.iv_author);
                } else {
                    holder.iv_author.setImageResource(R.drawable.img_head_default);
                }
            } else {
                holder.iv_author.setImageResource(R.drawable.img_head_default);
            }
            if (!StringUtils.isEmpty(title)) {
                // A title such as Autumn shows as 『Autumn』.
                holder.tv_topic.setText("『" + title + "』");
            } else {
                holder.tv_topic.setText("");
            }
            if (!StringUtils.isEmpty(articleCount)) {
                holder.tv_article.setText(articleCount + " 文章");
            } else {
                holder.tv_article.setText("");
            }
            if (!StringUtils.isEmpty(subscribeCount)) {
                // With 120 subscribers this reads "120订阅".
                holder.tv_attention.setText(subscribeCount + "订阅");
            } else {
                holder.tv_attention.setText("");
            }
            if (!StringUtils.isEmpty(userName)) {
                holder.tv_author.setText(userName);
            } else {
                holder.tv_author.setText("");
            }
            holder.iv_author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, UserDetailActivity.class);
                    // The id is sent as a string extra, whatever its type on the entity.
                    intent.putExtra(Constants.sExtraUserId, String.valueOf(mUser.id));
                    ctx.startActivity(intent);
                }
            });
            // Listeners are attached only if one was set before this row was bound; setting it
            // later affects only rows bound afterwards.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time instead of the bound position, so a row
                        // moved since binding reports where it is now.
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView, position);
                        // Returning false leaves the long press unconsumed, so the framework can
                        // still deliver a normal click when the finger lifts.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default view type, which matches the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return magazineList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Fields are filled in onCreateViewHolder rather than in the constructor, so a holder is only
     * usable after that step.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        CircleImageView iv_author;
        TextView tv_topic;
        TextView tv_article;
        TextView tv_attention;
        TextView tv_author;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both calls get the row view and its layout position at the time of the click.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
