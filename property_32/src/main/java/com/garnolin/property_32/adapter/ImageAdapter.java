/*
 * Supplies a pager with one centre-cropped ImageView per product. Each view is built when the
 * pager asks for its page and removed when the pager drops it.
 */
package com.garnolin.property_32.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnolin.property_32.model.Product;

import java.util.List;

/**
 * The pages of a property's picture gallery: one picture a Product.
 */
public class ImageAdapter extends PagerAdapter {

	Activity activity;
	List<Product> products;

	public ImageAdapter(Activity activity, List<Product> products, Fragment fragment) {
		this.activity = activity;
		this.products = products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each page gets a fresh view, and that view is also the page's key, which
		// isViewFromObject compares by identity.
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A product whose bitmap is null gives a blank page.
		image.setImageBitmap(products.get(position).getBit());
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
