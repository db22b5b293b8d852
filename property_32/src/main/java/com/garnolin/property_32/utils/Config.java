/*
 * Keeps app-wide settings as public static fields: server endpoint URLs, the base address for
 * images, the table id sent to the server, a storage folder, a shared bitmap list and a screen
 * title. None is final, so any class can change them while the app runs.
 */
package com.garnolin.property_32.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Config {
	/**
	 * Path under external storage; checkdirectory creates it, and saveImage writes into it.
	 */
	public static String DIR_NAME_TEMP = "Properties/Realestates";
	public static String GETBANNER = "http://realty-server.example/builder/property_banner.php";
	public static String tableid = "32";
	/**
	 * Ends with a slash, so a relative file name can be appended directly.
	 */
	public static String IMAGEURL = "http://realty-server.example/properties/";
	public static List<Bitmap> bit = new ArrayList<Bitmap>();
	public static String GETVENDOR = "http://realty-server.example/builder/vendorinfo.php";
	public static String UPCOMING = "http://realty-server.example/builder/upproperty.php";
	public static String GETALLLIST = "http://realty-server.example/builder/propertyfloorplan.php";
	public static String title="";
}
