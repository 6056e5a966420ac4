/*
 * Static cart state shared app-wide: an int id, item maps and a float total.
 */
package com.velrenex.jarvis.blzx.Data;

import java.util.ArrayList;
import java.util.HashMap;

public class Data {
	public static int arrayList_cart_id=0;
	public static ArrayList<HashMap<String, Object>> arrayList_cart=new ArrayList<HashMap<String,Object>>();
	public static float Allprice_cart=0.0f;
}
