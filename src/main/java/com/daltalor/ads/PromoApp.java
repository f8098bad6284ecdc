/*
 * Plain record for one promoted app: its product id, title, package name and icon and poster
 * drawable ids, plus the PosterAds instance that created it.
 */
package com.daltalor.ads;

public class PromoApp {
	final PosterAds owner;

	public PromoApp(PosterAds app, int productId, String title, String packageName, int icon, int poster) {
		this.owner = app;
		id = productId;
		this.title = title;
		this.packageName = packageName; 
		this.icon = icon;
		this.poster = poster;
	}
	
	public int id;
	public String title;
	public String packageName;
	public int icon;
	public int poster;
}
