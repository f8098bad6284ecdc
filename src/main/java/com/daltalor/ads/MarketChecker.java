/*
 * Works out which app store build is running by reading the MARKET_NAME meta-data entry from this
 * app's own manifest and comparing it with fixed market names.
 */
package com.daltalor.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MarketChecker {
	
	public static int defaultValue = 1;
	
	public static boolean isAmazon(Context context){
		// getMarketName never returns null, so compareTo cannot throw here.
		String marketName = getMarketName(context);
		// compareTo == 0 is an exact, case-sensitive match, so any other name or an empty name
		// gives false.
		if(marketName.compareTo("AMAZON_MARKET") == 0)
			return true;
		
		return false;
	}
	
	public static boolean isGoogle(Context context){
		String marketName = getMarketName(context);
		if(marketName.compareTo("GOOGLE_MARKET") == 0)
			return true;
		
		return false;
	}
	
	/**
	 * Returns the meta-data string when it is present. A missing key falls through to "", an
	 * unknown package name defaults to GOOGLE_MARKET, and any other failure, such as a null
	 * meta-data bundle, yields "".
	 */
	private static String getMarketName(Context context) {
        String value = "";
        try {
            // GET_META_DATA is required here, because without it ai.metaData is not filled in.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            value = aBundle.getString("MARKET_NAME");
            if (null != value) {
                return value;
            }
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            value = "GOOGLE_MARKET";
            return value;
        } catch (Throwable e){
            // missing meta-data leaves the market name empty
            return value;
        }
        
        return "";
    }
}
