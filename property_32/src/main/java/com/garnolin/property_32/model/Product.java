package com.garnolin.property_32.model;

import android.graphics.Bitmap;

/**
 * One page of the property's picture gallery.
 */
public class Product {
	private int imageResourceid;
	private String imageUrl;
	private Bitmap bit;

	public void setImageResourceid(int imageResourceid) {
		this.imageResourceid = imageResourceid;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getBit() {
		return bit;
	}

	public void setBit(Bitmap bit) {
		this.bit = bit;
	}
}
