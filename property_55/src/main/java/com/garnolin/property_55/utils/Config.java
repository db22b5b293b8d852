/*
 * Static settings shared across the app: a folder name under external storage, a table id, a base
 * URL for images, several endpoint URLs, a mutable title and a shared bitmap list.
 */
package com.garnolin.property_55.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Config {
	
	public static  String DIR_NAME_TEMP="Properties/Realestates";
	 public static String GETBANNER="http://property-builder.example/builder/property_banner.php";
	
		public static String tableid="55";
		 public static String IMAGEURL="http://property-builder.example/properties/";
		 /**
		  * A single mutable list for the whole process; any caller can clear or fill it, so its
		  * contents are whatever was last written.
		  */
		 public static List<Bitmap> bit = new ArrayList<Bitmap>();
		 public static String GETVENDOR="http://property-builder.example/builder/vendorinfo.php";
		 public static String UPCOMING="http://property-builder.example/builder/upproperty.php";
		 public static String GETALLLIST="http://property-builder.example/builder/propertyfloorplan.php";
	 public static String title="";
}
