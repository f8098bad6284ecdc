/*
 * Cross-promotion poster dialog. showIfDue limits popups to one per interval, and pickApp rotates
 * through appIds to find an app that is neither installed nor recorded in the activity's
 * preferences. The static index that pickApp sets is what loadPoster and onClick read later to
 * pick the poster, the title and the store target. Tapping the poster opens the store for that
 * app, while the close button or Back dismisses the dialog, and both paths pass a label to
 * com.b.a.d.a.
 */
package com.daltalor.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PosterDialog extends Dialog implements android.view.View.OnClickListener { 

	/**
	 * Rotation order of promoted product ids. An id missing from PosterAds.apps gives a null title
	 * and package and poster 0.
	 */
	public static int[] appIds ={103, 100, 101, 114, 117}; 
    public static int[] otherAppIds = {106, 114};
    
    /**
     * Minimum gap between popups: 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private static int intervalMs = 10 * 60 * 1000;
	/**
	 * Static, so the gap holds across dialog instances in the process; 0 means no popup has been
	 * picked yet.
	 */
	private static long lastShown = 0;

    /**
     * Position in appIds of the current app, shared by all instances. Starting at -1 makes the
     * first pickApp begin at position 0.
     */
    private static int index = -1;
    private ImageView posterView;
    private ImageButton closeButton;
    private static Handler handler = new DialogHandler();
    
    /**
     * Set in onCreate; poster taps within 1000 ms of that moment are ignored.
     */
    private long clickTime = 0;
    private RelativeLayout container;
    private ImageView posterImage;
	
    public PosterDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

    /**
     * Semi-transparent rectangle at alpha 180 out of 255, used as the window background by
     * onCreate.
     */
    private Drawable backgroundDrawable() {
        // Background
        RectShape rectangle = new RectShape();
        ShapeDrawable background = new ShapeDrawable(rectangle);
        background.setAlpha(180);
        return background;
    }

    
    /**
     * Preference key for each app id, so 103 gives App_103.
     */
    private static String prefKey(int appId) {
        return "App_" + appId;
    }

    public static boolean  showIfDue(Context context) {
    	boolean shown = false;
    	
    	long now = System.currentTimeMillis();
    	// Backdating the first call by the interval plus 1000 ms makes it due at once. For
    	// example, now = 5000000 sets lastShown to 4399000, a gap of 601000, which is more than
    	// 600000.
    	if (lastShown == 0 ) {
    		lastShown = now - intervalMs - 1000;
    	}

    	Log.i("InHouse Ads", "now " + now + ", timestamp " + lastShown + ", interv " + intervalMs);
    	
    	if (now - lastShown > intervalMs) {
        	shown = 	pickApp(context); 
        	// lastShown only moves forward when an app was picked, so while every app is installed
        	// or marked, each later call scans again.
        	if (shown) {
        		PosterDialog dialog = new PosterDialog(context);
        		
        		 
        		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        		dialog.show();
        		
        		// for stats
        		PosterAds ads =  new PosterAds();
        		// index was just set by pickApp, so it points at the chosen app.
        		int appId = appIds[index];
        		com.b.a.d.a(ads.titleFor(appId) + ": app poster popup", null);
        		lastShown = now;
        	}
    	} 
    	return shown;
    }
    

    /**
     * context must be an Activity. getPreferences reads that activity's private preferences, and a
     * missing key counts as not shown.
     */
    private static boolean wasShown(Context context, int appId) {
        return ((Activity) context).getPreferences(Context.MODE_PRIVATE).getBoolean(prefKey(appId), false);
    }

    /**
     * commit writes synchronously, so the mark is stored before pickApp moves on.
     */
    private static void markShown(Context context, int appId) {
        SharedPreferences.Editor editor = ((Activity) context).getPreferences(Context.MODE_PRIVATE).edit();
        editor.putBoolean(prefKey(appId), true);
        editor.commit();
    }

    /**
     * Needs container, posterImage and index to be set first. Any exception, such as index still
     * being -1, is printed and the method returns false.
     */
    private boolean loadPoster() {
    	boolean loaded = false;
    	try {
    	  DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    	  container.setVisibility(View.VISIBLE);
    	  PosterAds ads = new PosterAds();
    	  int posterId  = ads.posterFor(appIds[index]);
    	  posterImage.setImageResource(posterId);
    	  loaded = true;
    	} catch (Exception e) {
    	  e.printStackTrace();
    	}
    	return loaded;
    }
    
    // Picks the next app after the current one that is neither installed nor already marked.
    private static boolean pickApp(Context context) {
    	 // Tries each of the appIds.length positions once, starting after index and wrapping
    	 // around: with index 1 and five ids it checks positions 2, 3, 4, 0, 1.
    	 PosterAds ads = new PosterAds();
    	
    	 for (int i = index + 1; i <= index + appIds.length; i++) {
    		  int appIndex = i % appIds.length;
    		  int appId =  appIds[appIndex]; 
    		  String appPackage = ads.packageFor(appId);
    		  // Installed apps are marked, so later scans skip them without asking the package
    		  // manager again. The picked app is not marked, so it can come up again on a later
    		  // round.
    		  if (!wasShown(context, appId)) {
                  // An id with no PosterAds entry has a null package, which the installed list
                  // never contains, so that id counts as not installed.
                  if (!InstalledApps.isInstalled(context, appPackage)) {
                      index = appIndex;
                      return true;
                  } else {
                      markShown(context, appId);
                  }
              }
          }
    	  
    	  return false;
    }

    @Override
    public void onClick(View view) {
        // posterView and the close button both dismiss the dialog without opening the store.
        if (view == posterView || view == closeButton) {
    		PosterAds ads =  new PosterAds();
    		int appId = appIds[index];
    		com.b.a.d.a(ads.titleFor(appId) +  ": app poster canceled", null);
        	dismiss();
        } else if (view == posterImage) {
        	// Ignores poster taps in the first second after onCreate.
        	if(System.currentTimeMillis() - clickTime > 1000) {
            	PosterAds ads =  new PosterAds();
            	// medium is static, so this sets the tracking medium for every PosterAds instance.
            	ads.medium = "poster";
        		int appId = appIds[index];
        		com.b.a.d.a(ads.titleFor(appId) +  ": app poster clicked", null);
            	// openStoreForApp chooses the store target through MarketChecker.
            	ads.openStoreForApp(this.getContext(), appIds[index]);
            	dismiss();
            }
        } 
    } 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The click delay is measured from the moment the dialog is built.
    	clickTime = System.currentTimeMillis();
    	// Window features must be requested before any content is added.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	RelativeLayout layout = new RelativeLayout(getContext());
    	LinearLayout linearLayout = new LinearLayout(getContext());
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(sunny.huahua.R.layout.djinterstitial, null);
		linearLayout.addView(v);
		// container and posterImage must be found before loadPoster runs, because it uses both.
		container = (RelativeLayout) linearLayout.findViewById(sunny.huahua.R.id.interstitialDefault);
		posterImage = (ImageView) linearLayout.findViewById(sunny.huahua.R.id.interstitialDefaultImageView);
		posterImage.setOnClickListener(this);
		layout.addView(linearLayout);
		loadPoster();
		closeButton = (ImageButton) linearLayout.findViewById(sunny.huahua.R.id.defaultCloseButton);
        closeButton.setOnClickListener(this);
        addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        // dimAmount 0 turns off dimming behind the dialog, and the translucent drawable provides
        // the backdrop instead.
        getWindow().getAttributes().dimAmount=0f;
        getWindow().setBackgroundDrawable(backgroundDrawable());
    }
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back closes the dialog and consumes the event, while other keys go to Dialog's default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	dismiss();
            handled = true;
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
