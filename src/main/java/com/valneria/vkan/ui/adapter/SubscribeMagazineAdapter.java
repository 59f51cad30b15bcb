/*
 * Shows magazines as list rows, each with a cover, a title, up to three new article titles and an
 * update time relative to now in GMT+8. The list comes from the constructor or from
 * notifyDataSetChanged(List); both swap a null list for an empty one and keep the caller's list
 * itself. Tapping a row sends a viewed request when a SUB_VIEWED action is among the ActionDomain
 * entries, then opens the magazine screen. The reply to that request comes back to
 * handleHttpResult, because the adapter passes itself as the IDataCallBack. Tapping an article
 * title opens that article through goArticleDetail.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class SubscribeMagazineAdapter extends BaseAdapter implements IDataCallBack
{
	private List<MagazineDomain> magazineList;

	Context context;

	private LayoutInflater inflater;
	
	/**
	 * Searched on each row tap for RelConstants.SUB_VIEWED; stored as passed, with no null check.
	 */
	private List<ActionDomain> actionDomains;
	
	/**
	 * Request code passed to Http2Service.doHttp for the viewed request; handleHttpResult receives
	 * it as what.
	 */
	private static final int HTTP_HANDLE_SUBVIEWED = 12;

	/** Rotations of the expand icon: down to up when a row opens, back when it closes. */
	final Animation expandAnimation;
	final Animation collapseAnimation;
	
	public SubscribeMagazineAdapter(List<MagazineDomain> magazine_list, Context context,List<ActionDomain> actions)
	{
		magazine_list = magazine_list == null ? new ArrayList<MagazineDomain>() : magazine_list;
		
		this.actionDomains = actions;
		this.magazineList = magazine_list;
		this.context = context;

		inflater = LayoutInflater.from(this.context);
		expandAnimation = rotation(0, 180);
		collapseAnimation = rotation(180, 360);
	}

	/**
	 * Rotates about the view's centre for 300 ms; setFillAfter keeps the end angle afterwards, so
	 * 0 to 180 leaves the icon upside down until 180 to 360 brings it back.
	 */
	private static Animation rotation(float from, float to)
	{
		Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * An expanded magazine shows its block of new articles, a collapsed one hides it.
	 */
	void updateExpandState(ViewHolder holder, MagazineDomain magazine)
	{
		holder.ll_artilce.setVisibility(magazine.isExpand ? View.VISIBLE : View.GONE);
	}
	/**
	 * 替换数据
	 * 
	 * @param magazine_list
	 */
	public void notifyDataSetChanged(List<MagazineDomain> magazine_list)
	{
		// A null list becomes empty so getCount never calls size on null.
		magazine_list = magazine_list == null ? new ArrayList<MagazineDomain>() : magazine_list;
		
		this.magazineList = magazine_list;
		
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return magazineList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return magazineList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Every row of this adapter uses one layout, so any tag found here is a ViewHolder.
		if (null == convertView || null == convertView.getTag())
		{
			convertView = inflater.inflate(R.layout.item_subscribe_magazine_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final MagazineDomain magazine = magazineList.get(position);
		// img_info is dereferenced without a check, so each magazine needs a non-null img_info.
		ImgUtils.loadBitmap(context, magazine.img_info.src, holder.iv_vkan_img);
		if (null != magazine.title)
		{
			holder.tv_vkan_name.setText(magazine.title);
		}
		
		// The count label is hidden first and shown again below only when update_count is
		// non-zero; with zero, the whole article block is hidden too.
		holder.tv_up_count.setVisibility(View.GONE);
		
		if(magazine.update_count==0){
			holder.ll_artilce.setVisibility(View.GONE);
			holder.tv_up_count.setVisibility(View.GONE);
		}else{
			holder.ll_artilce.setVisibility(View.VISIBLE);
			holder.tv_up_count.setVisibility(View.VISIBLE);
		}
		
		// All three article rows are made visible, then the extra ones are hidden by list size: 2
		// hides the third, 1 hides the second and third, and 0 or more than 3 leaves all three
		// visible.
		holder.second_article.setVisibility(View.VISIBLE);
		holder.third_article.setVisibility(View.VISIBLE);
		holder.fir_article.setVisibility(View.VISIBLE);
		if (magazine.article_list != null && magazine.article_list.size() == 2)
		{
			holder.third_article.setVisibility(View.GONE);
		} else if (magazine.article_list != null && magazine.article_list.size() == 1)
		{
			holder.second_article.setVisibility(View.GONE);
			holder.third_article.setVisibility(View.GONE);
		}
		if (magazine.article_list != null && magazine.article_list.size() != 0)
		{
			// Only indexes 0 to 2 fill a row, so articles past the third are not shown; each
			// listener captures its own articleDomain.
			for (int i = 0; i < magazine.article_list.size(); i++)
			{
				final ArticleDomain articleDomain = magazine.article_list.get(i);
				if (i == 0)
				{
					holder.fir_article.setText("新增《"+articleDomain.title+"》");
					holder.fir_article.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							goArticleDetail(articleDomain.id);
						}
					});

				} else if (i == 1)
				{
					holder.second_article.setText("《"+articleDomain.title+"》");
					holder.second_article.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							goArticleDetail(articleDomain.id);
						}
					});
				} else if (i == 2)
				{
					// When more articles were updated than listed, the third row names the total;
					// for example, 3 listed and update_count 7 gives 《title》等7篇文章。
					if (magazine.article_list.size() < magazine.update_count)
					{
						holder.third_article.setText("《"+articleDomain.title+"》等" + magazine.update_count + "篇文章。");
					} else
					{
						holder.third_article.setText("《" + articleDomain.title + "》");
					}
					holder.third_article.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							goArticleDetail(articleDomain.id);
						}
					});
				}
			}

		}
		try
		{
			// 现在的时间
			Date current = new Date();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// 设置时区使时间统一
			df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			// 转成time来相减
			String time = df.format(current);
			// Formatting now and parsing it back drops the milliseconds, and one format object
			// with GMT+8 for both dates keeps the difference independent of the device's time
			// zone.
			current = df.parse(time);

			// update_time must match yyyy-MM-dd HH:mm:ss; other text raises ParseException, which
			// is printed and leaves tv_update_time unchanged.
			Date befrer = df.parse(magazine.update_time);
			long diff = current.getTime() - befrer.getTime();
			// Splits the difference into whole days, hours and minutes, and only the largest
			// non-zero unit is shown. For example, 90,061,000 ms is 1 day, 1 hour and 1 minute,
			// giving 1天前更新. Under one minute, or an update_time in the future, sets no text.
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

			// 这三个变量即得结果
			if (days > 0)
			{
				holder.tv_update_time.setText(days + "天前更新");
			} else if (hours > 0)
			{
				holder.tv_update_time.setText(hours + "小时前更新");
			} else if (minutes > 0)
			{
				holder.tv_update_time.setText(minutes + "分钟前更新");
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		convertView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
				// The viewed request is sent only when the action exists, and the magazine screen
				// opens either way without waiting for the reply.
				ActionDomain tempadtion = RelConstants.getLinkDomian(actionDomains, RelConstants.SUB_VIEWED);
				if (tempadtion != null)
				{
					HashMap<String, String> parms = new HashMap<>();

					parms.put("id", ""+magazine.id);

					Http2Service.doHttp(HttpResultDomain.class, tempadtion, parms, SubscribeMagazineAdapter.this, HTTP_HANDLE_SUBVIEWED);
				}
				Intent intent = new Intent(context, VkanMainActivity.class);
				intent.putExtra(Constants.sExtraMagazineId, magazine.id);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * ButterKnife.bind fills these fields through SubscribeMagazineAdapter$ViewHolder$$ViewBinder,
	 * which throws if the layout lacks any of these ids.
	 */
	class ViewHolder
	{

		@Bind(R.id.tv_vkan_name)
		TextView tv_vkan_name;

		@Bind(R.id.iv_vkan_img)
		ImageView iv_vkan_img;

		@Bind(R.id.tv_up_count)
		TextView tv_up_count;

		@Bind(R.id.tv_update_time)
		TextView tv_update_time;

		@Bind(R.id.fir_article)
		TextView fir_article;

		@Bind(R.id.second_article)
		TextView second_article;

		@Bind(R.id.third_article)
		TextView third_article;
		
		@Bind(R.id.ll_artilce)
		LinearLayout ll_artilce;

		@Bind(R.id.iv_expand)
		ImageView expandIcon;

		public ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}
	}
	
	
	@Override
	public void handleHttpResult(int errCode, int what, Object data)
	{
		// Only errCode HTTP_OK reaches the result body. Any other code goes to
		// MyViewTool.checkCentreError, and the what value is not checked.
		if (errCode == HttpService.HTTP_OK)
		{
			// The cast matches HttpResultDomain.class, which was passed to doHttp for this
			// request.
			HttpResultDomain resultDomain = (HttpResultDomain) data;
			
			if (resultDomain.api_status == 1)
			{
			}
		} else
		{
			MyViewTool.checkCentreError(context, errCode, data);
		}
	}
	
	
	
	/**
	 * Opens the article detail screen with the id under Constants.sExtraArticleId; all three
	 * article rows use it.
	 */
	private void goArticleDetail(String id)
	{
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.putExtra(Constants.sExtraArticleId, id);
		context.startActivity(intent);
	}
}
