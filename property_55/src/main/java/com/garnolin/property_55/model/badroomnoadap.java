/*
 * Plain holder for one name string, set and read through its accessors.
 */
package com.garnolin.property_55.model;

public class badroomnoadap {

	
	 String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	 
}
