/*
 * Holds app-wide mutable static settings: a storage folder path, server endpoint URLs, a table id,
 * a shared bitmap list and a title.
 */
package com.garnolin.property_64.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Config {

    /**
     * This is a relative path that Utils appends to the external storage root, both to create the
     * folder and to save images.
     */
    public static String DIR_NAME_TEMP = "Properties/Realestates";
    public static String GETBANNER = "http://property-server.example/builder/property_banner.php";
    public static String tableid = "64";
    public static String IMAGEURL = "http://property-server.example/properties/";
    public static List<Bitmap> bit = new ArrayList<Bitmap>();
    public static String GETVENDOR = "http://property-server.example/builder/vendorinfo.php";
    public static String UPCOMING = "http://property-server.example/builder/upproperty.php";
    public static String GETALLLIST = "http://property-server.example/builder/propertyfloorplan.php";

    public static String title = "";

}
