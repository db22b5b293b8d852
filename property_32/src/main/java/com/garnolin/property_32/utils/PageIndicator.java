/*
 * Contract for a pager indicator that is itself a page-change listener, binds to a ViewPager,
 * optionally at a start page, and relays page events to another listener.
 */
package com.garnolin.property_32.utils;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void notifyDataSetChanged();

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
