package com.zalvolor.app.sdk.business.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.AdDomain;
import com.zalvolor.app.sdk.domain.SlideDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide show of ads (their images, with a default picture while loading) that reports the
 * tapped ad's action. The paging is AdMultiTool's.
 */
public class AdSlider {

	/** Told the action of the ad that was tapped. */
	public interface OnAdClickListener {
		void onAdClick(ActionDomain action);
	}

	private final AdMultiTool tool;

	public AdSlider(Context context, List<AdDomain> ads, final OnAdClickListener listener, int defaultResId) {
		List<SlideDomain> slides = new ArrayList<SlideDomain>();
		if (ads != null) {
			for (AdDomain ad : ads) {
				SlideDomain slide = new SlideDomain();
				slide.image = ad.img_info;
				slide.src = ad.img_info != null ? ad.img_info.src : ad.url;
				slide.action = ad.action;
				slides.add(slide);
			}
		}
		tool = new AdMultiTool(context, slides, new AdMultiTool.AdOnClickCallBack() {
			@Override
			public void setOnAdClickListener(ActionDomain action) {
				if (listener != null) {
					listener.onAdClick(action);
				}
			}
		}, defaultResId);
	}

	/** Puts the slide show into parent, in place of what parent held. */
	public void attachTo(ViewGroup parent) {
		parent.removeAllViews();
		tool.initAdView(parent);
	}
}
