/*
 * Answers whether a package was installed by the user, scanning the package manager's installed
 * applications on every call.
 */
package com.daltalor.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class InstalledApps {
	/**
	 * Shared result list that each listInstalled call clears and refills, so a list returned
	 * earlier changes on the next call.
	 */
	private static List cache = new ArrayList();
	 static public List listInstalled( Context c)
	 {
	  cache.clear();    
	        
	  PackageManager  pm =c.getPackageManager();
	  // Flag 0 asks for basic ApplicationInfo only; package names and flags are all that get read.
	  List<ApplicationInfo> applications = pm.getInstalledApplications(0);

	 
	    if (applications != null && applications.size() > 0) {
	      for (ApplicationInfo app : applications) {
	        if (app.packageName != null) {
	          // only user-installed apps count
	          if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
	            // Preinstalled apps are left out even after they have been updated, so isInstalled
	            // reports them as not installed.
	            cache.add(app.packageName);
	          }
	        }
	      }
	   }
	    return cache;
	 }
     
	 
	 public static boolean isInstalled(Context c, String packageName) {
		// Rescans every installed package on each query. A null packageName returns false, because
		// only non-null names are ever added.
		return listInstalled(c).contains(packageName);
	}
}
