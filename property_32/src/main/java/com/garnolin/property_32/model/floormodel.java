package com.garnolin.property_32.model;

/**
 * One floor plan: its name and its picture's address.
 */
public class floormodel {
	private String name;
	private String image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
