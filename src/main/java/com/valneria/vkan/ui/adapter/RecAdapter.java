/*
 * Backs a list with MagazineDomain rows, each showing a cover image and up to two article entries.
 * The constructor and notifyDataSetChanged(List) both replace a null list with an empty one before
 * storing it. getView reuses row views through a ViewHolder kept in the view tag and fills it from
 * the item at that position. Tapping the cover or the row opens VkanMainActivity with the magazine
 * id, and tapping an article opens ArticleDetailActivity.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class RecAdapter extends BaseAdapter {
    /**
     * Never null, because both writers substitute an empty list, so getCount and getItem need no
     * null check.
     */
    private List<MagazineDomain> magazineList;
    private Context context;
    private BitmapUtils finalBitmap;
    private LayoutInflater inflater;

    /**
     * Keeps the given BitmapUtils to load covers and builds one LayoutInflater from the context
     * for every row.
     */
    public RecAdapter(List<MagazineDomain> magazineList, Context context,
                      BitmapUtils bitmapUtils) {
        if (magazineList == null) {
            this.magazineList = new ArrayList<>();
        } else {
            this.magazineList = magazineList;
        }
        this.context = context;

        finalBitmap = bitmapUtils;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the new list reference itself and then calls the base notify, so the list view
     * queries getCount and getView again against it.
     */
    public void notifyDataSetChanged(List<MagazineDomain> magazineList) {
        if (magazineList == null) {
            this.magazineList = new ArrayList<>();
        } else {
            this.magazineList = magazineList;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return magazineList.size();
    }

    @Override
    public Object getItem(int position) {
        return magazineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a magazine once the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a tag is treated like a new one: it is inflated, its holder
        // fields are filled by ViewUtils from the @ViewInject ids, and the holder is stored as the
        // tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_recomond_detail, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MagazineDomain magazine = magazineList.get(position);
        // Only the cover image depends on img_info. Without it the image is cleared, and the rest
        // of the row is still rebound.
        if (magazine.img_info != null) {
            finalBitmap.display(holder.iv_article_img, magazine.img_info.src);
        } else {
            holder.iv_article_img.setImageDrawable(null);
        }
        {
            // A recycled row still holds the previous magazine's article views, so they are
            // removed before new ones are added, or entries would pile up.
            holder.article_ll.removeAllViews();
            holder.iv_article_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, VkanMainActivity.class);
                    // The id is read from magazineList when the click happens, so after a list
                    // swap this opens whatever magazine now sits at that position.
                    intent.putExtra(CommUtil.EXTRA_MAGAZINE_ID, magazineList.get(position).id);
                    IntentTool.startActivity(context, intent);
                }
            });
            if (magazine.article_list != null && !magazine.article_list.isEmpty() && magazine.article_list.size() > 0) {
                holder.article_ll.setBackgroundResource(R.drawable.article);
                // num ends up as min(size, 2): five articles give two entries, one article gives
                // one.
                int num = 2;
                if (magazine.article_list.size() < 2) {
                    num = magazine.article_list.size();
                } else {
                    num = 2;
                }

                for (int i = 0; i < num; i++) {
                    View v = inflater.inflate(R.layout.item_recomond, null);
                    TextView tv = (TextView) v.findViewById(R.id.title);
                    TextView counttv = (TextView) v.findViewById(R.id.counttv);
                    // An article with an empty title adds nothing to the row, not even a
                    // separator.
                    if (!magazine.article_list.get(i).title.isEmpty()) {
                        tv.setText(magazine.article_list.get(i).title);
                        // is_like equal to 1 picks the ic_praise_s icon and any other value picks
                        // ic_praise_f; the like count is shown either way.
                        if (magazine.article_list.get(i).is_like == 1) {
                            Drawable drawabl = context.getResources().getDrawable(R.drawable.ic_praise_s);
                            // setCompoundDrawables draws using the bounds already set on the
                            // drawable, so they are set to its intrinsic size first.
                            drawabl.setBounds(0, 0, drawabl.getIntrinsicWidth(), drawabl.getIntrinsicHeight());
                            counttv.setCompoundDrawables(drawabl, null, null, null);
                            counttv.setText(String.valueOf(magazine.article_list.get(i).like_count));
                        } else {
                            Drawable drawabl = context.getResources().getDrawable(R.drawable.ic_praise_f);
                            drawabl.setBounds(0, 0, drawabl.getIntrinsicWidth(), drawabl.getIntrinsicHeight());
                            counttv.setCompoundDrawables(drawabl, null, null, null);
                            counttv.setText(String.valueOf(magazine.article_list.get(i).like_count));
                        }
                        // A final copy of the loop index is kept so the click listener can read it
                        // later.
                        final int pos = i;
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(context, ArticleDetailActivity.class);
                                // Passes the article id under the literal key "extra_article_id"
                                // and starts the activity directly on the context, not through
                                // IntentTool.
                                intent.putExtra("extra_article_id", magazine.article_list.get(pos).id);
                                context.startActivity(intent);
                            }
                        });
                        holder.article_ll.addView(v);
                        // separator line between items, none after the last one
                        if (i != 1 && i != magazine.article_list.size() - 1) {
                            // Trace: with two or more articles, only i = 0 gets a line; with a
                            // single article, i = 0 is also the last index, so no line is added.
                            // The line spans the width and is 2 px tall.
                            ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                            View line = new View(context);
                            line.setLayoutParams(params1);
                            line.setBackgroundResource(R.drawable.h_dotted_line);
                            holder.article_ll.addView(line);
                        }
                    }
                }
            } else {
                // The background is cleared so a recycled row does not keep the article background
                // from an earlier magazine.
                holder.article_ll.setBackground(null);
            }
            // A tap anywhere on the row does the same as a tap on the cover.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, VkanMainActivity.class);
                    intent.putExtra(CommUtil.EXTRA_MAGAZINE_ID, magazineList.get(position).id);
                    IntentTool.startActivity(context, intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.iv_article_img)
        ImageView iv_article_img;
        @ViewInject(R.id.article_ll)
        LinearLayout article_ll;
    }

}
