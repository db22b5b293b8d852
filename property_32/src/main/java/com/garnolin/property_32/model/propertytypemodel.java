package com.garnolin.property_32.model;

import java.io.Serializable;

/**
 * One property type; Serializable, as writeDirectory stores the list of them.
 */
public class propertytypemodel implements Serializable {
	private String id;
	private String name;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
