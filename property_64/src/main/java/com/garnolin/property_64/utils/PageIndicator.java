/*
 * Contract for indicators that act as a ViewPager's page-change listener, bind to a pager at a
 * start page, and forward events onward.
 */
package com.garnolin.property_64.utils;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
