package com.daltalor.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PosterAds {
	
	
	/**
	 * Read in the constructor, so changing it only affects PosterAds objects created afterwards.
	 */
	public static boolean useInternalList = true;
	/**
	 * These static tracking values are shared by all instances and read each time
	 * buildTrackingQuery runs; PosterDialog overwrites medium.
	 */
	public static String campaign  = "house_ads";
	public static String source = "preface";
	public static String content = "djs";
	public static String medium = "poster";

	/**
	 * The table chosen in the constructor, which every lookup reads.
	 */
	public PromoApp[] apps;
	
	/**
	 * Both tables are rebuilt for each new PosterAds, and each entry holds this instance as its
	 * owner. Entries hold the id, title, package, icon drawable id and poster drawable id.
	 */
	public PromoApp[]  defaultApps = {
		 new PromoApp(this, 100,"Kids Doodle", "com.daltalor.studio.kidsdoojoy", sunny.huahua.R.drawable.app_kidsdoodle, sunny.huahua.R.drawable.kidsdoodle_poster),
		 new PromoApp(this, 101,"Doodle Joy",  "com.daltalor.studio.doodleworld", sunny.huahua.R.drawable.app_daltalor, sunny.huahua.R.drawable.paintjoy_poster),
		 new PromoApp(this, 103,"Kaleido Magic", "com.daltalor.studio.kaleidomagic", sunny.huahua.R.drawable.app_kaleido, sunny.huahua.R.drawable.kaleidomagic_poster),
		 new PromoApp(this, 106, "Coloring Princess" , "com.daltalor.colorbook.princess", sunny.huahua.R.drawable.app_coloring_princess, sunny.huahua.R.drawable.coloring_princess_poster), 
		 new PromoApp(this, 114, "Coloring Zoo", "com.daltalor.colorbook.zoo", sunny.huahua.R.drawable.app_zoo, sunny.huahua.R.drawable.coloring_zoo_poster),
		 new PromoApp(this, 117, "Kids Glow", "sunny.huahua", sunny.huahua.R.drawable.kids_glow, sunny.huahua.R.drawable.kidsglow_poster),
		 new PromoApp(this, 118, "Kids Sand Draw", "com.flyingmesh.sanddraw", sunny.huahua.R.drawable.app_sanddraw, sunny.huahua.R.drawable.sandraw_poster),
		};
	 
	public PromoApp[]  fallbackApps = {  
		 new PromoApp(this, 100,"Kids Doodle", "com.daltalor.studio.kidsdoojoy", sunny.huahua.R.drawable.app_kidsdoodle, sunny.huahua.R.drawable.kidsdoodle_poster),
		 new PromoApp(this, 111,"Kaleido Paintor",  "com.daltalor.studio.kaleidoo", sunny.huahua.R.drawable.app_kaleidoo, sunny.huahua.R.drawable.kaleidoo_poster),
		 new PromoApp(this, 106, "Coloring Princess" , "com.daltalor.colorbook.princess",sunny.huahua.R.drawable.app_coloring_princess,  sunny.huahua.R.drawable.coloring_princess_poster),
	};
	
	
	public PosterAds() {
		 if (useInternalList) {
			 apps = defaultApps;
		 } else {
			 apps = fallbackApps;
		 }
	}
	
	
	/**
	 * Builds a single referrer parameter whose value is percent-encoded, with %3D for = and %26
	 * for &, so the nested utm pairs stay inside it. With the defaults this gives
	 * &referrer=utm_source%3Dpreface%26utm_medium%3Dposter%26utm_term%3Dcross%26utm_content%3Ddjs%26utm_campaign%3Dhouse_ads.
	 */
	private String buildTrackingQuery() {
		
			 String utm_campaign = "%26utm_campaign%3D" + campaign;
			 String utm_source = "utm_source%3D" + source;
			 String utm_medium = "%26utm_medium%3D" + medium;
			 String utm_term = "%26utm_term%3Dcross"; 
			 String utm_content = "%26utm_content%3D" + content; 
			 return "&referrer=" + utm_source + utm_medium + utm_term + utm_content + utm_campaign;
	 }
	 
	/**
	 * Linear scan that returns the first matching package, or null when the id is not in apps.
	 */
	public String packageFor(int productId) {
		String packageName = null;
		for (int i = 0; i < apps.length; i++) {
			if (apps[i].id == productId) {
				packageName = apps[i].packageName;
				break;
			}
		}
		return packageName;
		
	}
	  /**
	   * Opens the store page for this app's own package name; the market name is read up to twice,
	   * once for each check.
	   */
	  public void openStore(Context context) {
	      try {
	    	  if (MarketChecker.isAmazon(context)) {
		    		  Uri uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName()); 
					  Intent intent = new  Intent(Intent.ACTION_VIEW, uri);
					  // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not
					  // an Activity.
					  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);					  
					  context.startActivity(intent);
	    		}  else if (MarketChecker.isGoogle(context)) {
	    				Uri uri = Uri.parse("market://details?id=" +
	    					    		context.getPackageName() + buildTrackingQuery()); 
					    Intent intent = new  Intent(Intent.ACTION_VIEW, uri);
					    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    context.startActivity(intent);
	    		}  else {
			    	  Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
			          + context.getPackageName()); 
					  Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
					  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 
					  context.startActivity(intent);
	    		}
	      } catch (Exception e) {
	        // Failures, such as no activity handling the URI, are printed and swallowed.
	        e.printStackTrace();
	      }
	     }
	  
	  public void openStoreForApp(Context context, int productId) {
		  
	      String appPackage = packageFor(productId);
	      if (appPackage != null) { 
		      try {
		    	  
		    	  if (MarketChecker.isAmazon(context)) {
		    		  Uri uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" +
		    				  appPackage); 
						  Intent intent = new  Intent(Intent.ACTION_VIEW, uri);
					  
						  context.startActivity(intent);
		    		}  else if (MarketChecker.isGoogle(context)) {
					    		Uri uri = Uri.parse("market://details?id=" +
					    		appPackage + buildTrackingQuery());
					    		Intent intent = new  Intent(Intent.ACTION_VIEW, uri);
					    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    		context.startActivity(intent);
		    		} else {
		    			   Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
		    		    		+appPackage);
					    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					    		context.startActivity(intent);
		    		}
		      } catch (Exception e) {
		        e.printStackTrace();
		      }
	      }
	  }

	
	/**
	 * Returns the first matching title or null. PosterDialog concatenates the result, so a missing
	 * id appears as the text null.
	 */
	public String titleFor(int productId) {
		String title = null;
		for (int i = 0; i < apps.length; i++) {
			if (apps[i].id == productId) {
				title = apps[i].title;
				break;
			}
		}
		return title;
		 
	}
	
	 /**
	  * The loop has no break, so when ids repeat the last match wins; an id that is not present
	  * returns 0.
	  */
	 public int posterFor(int productId) {
		 int posterId = 0;
			for (int i = 0; i < apps.length; i++) {
				if (apps[i].id == productId) {
					posterId = apps[i].poster;
				}
			}
			 return posterId;
	  } 
}
