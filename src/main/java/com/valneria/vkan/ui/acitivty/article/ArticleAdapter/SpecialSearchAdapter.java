/*
 * Lists topic search results in an AdapterView, drawing each row's image, its name with the search
 * keyword highlighted, article and follower counts, and a mark on the single selected topic.
 * getView recycles row views through the ViewHolder kept in each view's tag. A row tap stores its
 * topic as selectDomain and redraws the list so the mark moves, and notifyDataSetChanged(List)
 * swaps in new results.
 */
package com.valneria.vkan.ui.acitivty.article.ArticleAdapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.theme.SpecialDomain;

import java.util.List;

public class SpecialSearchAdapter extends BaseAdapter {

	private List<SpecialDomain> specialList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Topic currently marked; rows match it by id, not by reference.
	 */
	private SpecialDomain selectDomain;
	private String keyworkd;

	public void setKeyworkd(String keyworkd) {
		this.keyworkd = keyworkd;
	}

	public SpecialDomain getSelectDomain() {
		return selectDomain;
	}

	public void setSelectDomain(SpecialDomain selectDomain) {
		this.selectDomain = selectDomain;
	}

	public SpecialSearchAdapter(List<SpecialDomain> data, Context ctx) {
		this.specialList = data;
		this.context = ctx;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return specialList == null ? 0 : specialList.size();
	}

	@Override
	public Object getItem(int i) {
		return specialList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A fresh row is inflated once and its holder stored in the tag; recycled rows reuse that
		// holder.
		if (view == null) {
			view = inflater.inflate(R.layout.search_topic_item, null, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// hide the divider below the last item
		if (this.getCount() - 1 == i) {
			viewHolder.diverLine.setVisibility(View.GONE);
		} else {
			viewHolder.diverLine.setVisibility(View.VISIBLE);
		}

		final SpecialDomain domain = specialList.get(i);
		// With no selection every mark is hidden; a recycled row has its visibility reset either
		// way.
		if (selectDomain != null) {
			if (domain.id == selectDomain.id) {
				viewHolder.ivIsSelected.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivIsSelected.setVisibility(View.GONE);
			}
		} else {
			viewHolder.ivIsSelected.setVisibility(View.GONE);
		}
		if (domain.img_info != null) {
			// iv_replace is passed along as a placeholder, and a missing img_info loads null with
			// it.
			ImgUtils.loadBitmap(domain.img_info.src,
					R.drawable.iv_replace, viewHolder.ivSpecialImg);
		} else {
			ImgUtils.loadBitmap(null, R.drawable.iv_replace,
					viewHolder.ivSpecialImg);
		}
		viewHolder.tvTopicName.setText(domain.name);
		String strName = domain.name;
		SpannableStringBuilder style = new SpannableStringBuilder(strName);
		if (keyworkd != null) {
			// Only the first occurrence is colored: name Travel Notes with keyword Notes gives
			// start 7 and end 12, spanning the five letters of Notes.
			int markStart = strName.indexOf(keyworkd);
			int markEnd = markStart + keyworkd.length();
			if (markStart != -1) {
				style.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.color_red_46)), markStart, markEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.tvTopicName.setText(style);
			} else {
				viewHolder.tvTopicName.setText(strName);
			}
		} else {
			viewHolder.tvTopicName.setText(strName);
		}
		viewHolder.tvArticleCount.setText(domain.article_count + "文章");
		viewHolder.tvGuanzhu.setText(domain.subscribe_count + "关注");
		// Tapping clears every topic's isSelectted flag, but rows draw the mark from selectDomain
		// alone, compared by id.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
	         public void onClick(View view) {
				selectDomain = domain;
				for (SpecialDomain specialDomain : specialList) {
					specialDomain.isSelectted = false;
				}
				SpecialSearchAdapter.this.notifyDataSetChanged();
			}
		});

		return view;
	}

	/**
	 * Replaces the list reference rather than copying it, so later changes to data show on the
	 * next redraw.
	 */
	public void notifyDataSetChanged(List<SpecialDomain> data) {
		this.specialList = data;
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		@Bind(R.id.iv_special_img)
		ImageView ivSpecialImg;
		@Bind(R.id.tv_topic_name)
		TextView tvTopicName;
		@Bind(R.id.iv_isSelected)
		ImageView ivIsSelected;
		@Bind(R.id.tv_article_count)
		TextView tvArticleCount;
		@Bind(R.id.tv_guanzhu)
		TextView tvGuanzhu;
		@Bind(R.id.ll_info)
		LinearLayout infoLayout;
		@Bind(R.id.diver_line)
		View diverLine;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
