/*
 * Builder collects the pager, scale, margin and spacing, and build() applies them once: the
 * constructor sets the page margin, truncated to whole pixels, and installs a transformer that
 * shrinks and shifts each page by its distance from the centre. with() must be called before
 * build(), since the constructor calls methods on viewPager.
 */
package com.valneria.vkan.support.coverflow;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Cover-flow look for a ViewPager: pages away from the centre are shrunk by up to scale and drawn
 * spaceSize closer together; pagerMargin is the gap between pages.
 */
public class CoverFlow {

    private final ViewPager viewPager;
    private final float scaleValue;
    private final float pagerMargin;
    private final float spaceSize;

    private CoverFlow(Builder builder) {
        this.viewPager = builder.viewPager;
        this.scaleValue = builder.scaleValue;
        this.pagerMargin = builder.pagerMargin;
        this.spaceSize = builder.spaceSize;
        viewPager.setPageMargin((int) pagerMargin);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // offset is the distance from the centre, capped at 1, so pages two or more
                // positions away look the same as direct neighbours.
                float offset = Math.min(1f, Math.abs(position));
                // With scaleValue 0.2, a page at position 0.5 gets scale 0.9, and a page at 1 or
                // beyond gets 0.8.
                float scale = 1f - scaleValue * offset;
                page.setScaleX(scale);
                page.setScaleY(scale);
                // Shrunk pages are pulled towards the centre so the gaps stay even.
                float shift = (page.getWidth() * (1f - scale) / 2f + spaceSize) * offset;
                // A page left of centre (position < 0) moves right, and one on the right moves
                // left; with width 400, scale 0.8, spaceSize 10 and offset 1, shift = (400 × 0.2 /
                // 2 + 10) × 1 = 50.
                page.setTranslationX(position < 0 ? shift : -shift);
            }
        });
    }

    public static class Builder {
        private ViewPager viewPager;
        private float scaleValue;
        private float pagerMargin;
        private float spaceSize;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder scale(float scaleValue) {
            this.scaleValue = scaleValue;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}
