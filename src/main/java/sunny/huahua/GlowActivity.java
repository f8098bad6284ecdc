/*
 * Runs the main drawing screen. It sets up an OpenGL view that renders only on request, a menu bar
 * whose icon row switches between two icon sets, brush, color and shape panels that share one
 * scroll view, and touch and shake listeners. The particle emitters live in a history list that is
 * shared with the view's emitter; clearing moves that list to savedHistory so undo can bring it
 * back. onStart and onStop track session time in preferences and run a periodic refresh task,
 * while onPause and onResume pause and resume the GL view and the shake detector. On a back press,
 * a stored rated flag and the total session time decide between a rate dialog and an exit dialog.
 */
package sunny.huahua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.Toast;

import com.ads.sdk.AdManager;
import com.ajia.swt.SdkInitializer;
import com.daltalor.common.license.LicenseChecker;
import com.daltalor.common.license.UsageTracker;
import com.daltalor.studio.ads.AdConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The main activity which handles view creation, key events and touch events.
 */
public class GlowActivity extends Activity implements View.OnClickListener {
	
	//the tag for logging
    private final String logTag = "GlowActivity";
        
    //确定界面上主要控件属性
    GlowView glowView;
    protected RelativeLayout menuBarContainer;
    protected MenuIconAdapter primaryMenu;
    protected MenuIconAdapter secondaryMenu;
    /**
     * switchPanel empties this row and refills it with icons from primaryMenu or secondaryMenu.
     */
    protected TableRow menuIconGrid;
    protected RelativeLayout adBar;

    //模式
    public int mode = 0;

    //初始化粒子列表和备份粒子列表为空
    private ArrayList history = null;
    /**
     * Holds the emitter list set aside by clearCanvas so undo can restore it; null when nothing is
     * set aside.
     */
    private ArrayList savedHistory = null;
    //定时器任务
    TimerTask timerTask;
    //定时器
    Timer timer;
    //画图辅助
    public DrawingHelper drawingHelper;

    //Flag for enabling the shake detector
    private boolean shakeDetectorEnabled = true;

    //重力传感器
    private ShakeDetector shakeDetector = new ShakeDetector();

    //handler
    public Handler handler;    

    // Refresh control
    protected boolean isDirty = false;
    // set while the activity is paused: the timer then asks for no frames
    boolean paused = false;
    /**
     * Level of the icon set now shown in menuIconGrid; it starts at 0 so the first switchPanel(1)
     * call is not skipped.
     */
    int currentPanel = 0;

    //笔刷列表相关
    private HorizontalScrollView brushPanel;
    private TableRow brushGrid;
    private BrushIconAdapter brushPanelController;
    private ParticleIconAdapter shapePanelController;
    private ColorIconAdapter colorPanelController;
    
    private AdManager adManager;    
    /**
     * Time in milliseconds of the last refresh that throttledRefresh let through.
     */
    protected long lastRefreshTime = 0;

    /**
     * setupKeys hands this array to the license checker.
     */
    public static int[] keys = { 118, 100, 103, 106, 114 };

    // @override OnCreate: the creation of the app. The first function being called.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
   
        setContentView(R.layout.activity_glow);     // 以R.layout.activity_glow 为主界面
        glowView = (GlowView) findViewById(R.id.glow_view);
        // GLSurfaceView accepts a config chooser only before setRenderer, so this call must stay
        // above the renderer line.
        glowView.setEGLConfigChooser(5, 6, 5, 0, 8, 0);  // 初始化OpenGL ES
                                                         //RGB_565 without alpha, with a 8 bit depth buffer and no stencil

        glowView.setRenderer(glowView.renderer);                   // 设置渲染器
        glowView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);   //只有当glowview.requestRender()时才会render

        history = new ArrayList();                          //历史粒子
        // The view's emitter holds this same list object, so setParticles must be called again
        // whenever history is replaced, as clearCanvas, undo and onResume do.
        glowView.emitter.setParticles(history);

        glowView.setOnTouchListener(new GlowTouchListener(this));         //set the touchlistener to catch touch events applied to the glowview

        // initMenuBars ends in switchPanel(1), which looks up views and inflates icons, so the
        // content view must already be set.
        initMenuBars();                                    //initialize the menu bars
        DisplayInfo.updateDisplayMetrics(this);            //refresh display matrics
        initPanels();                                       //update the related panels

        drawingHelper = new DrawingHelper(this);            // drawing helper

        initAds();                                        // init ads

        adBar = (RelativeLayout) findViewById(R.id.ad_bar);    // ad bar

        new MenuActionListener(this);                         // menu listener

        // This only clears adBarHidden; it leaves the ad bar's visibility as the layout sets it.
        showAdBar();    
        // Set the shake detector
        shakeDetector.initialize(this);
        shakeDetector.setListener(new PeriodicUpdateListener(this));

        // Process the intent
        Intent intent = getIntent();
        if (intent.getData() != null) {
        }
        handler = new MessageHandler(this);
        
        // Set the ad
        setAdUnitIds();
        adManager = AdManager.getInstance();
        // Uses the key and secret that setAdUnitIds has just written, so that call must come
        // first.
        adManager.init(this, AdConfig.appKey,
                AdConfig.appSecret, null);
        adManager.start();
    
        setupKeys();      
        // Launch introduction view if needed
        if (!isIntroduced()) {
            this.showIntroduction();         
            SdkInitializer.start(this);
    	}
    }

    /**
     * Shown on a back press instead of the exit dialog; the neutral button closes through
     * CloseClickListener and the positive one goes to the rating listener.
     */
    private void showRateDialog() {   
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.preface_quit_title);
        builder.setMessage(R.string.preface_quit_rate_msg).setCancelable(true)
                .setNeutralButton(R.string.preface_quit_yes,
                        new CloseClickListener(this))
                .setPositiveButton(R.string.preface_quit_rate,
                        new RateDialogRateListener(this));
        builder.create().show();  
    }
    
    private boolean rated = false;      
    /**
     * Reads the israted flag from this activity's private preferences and gives false when it was
     * never stored.
     */
    private void loadRatedState() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        rated = preferences.getBoolean("israted", false);
    }
    /**
     * Sets and stores the rated flag; because onKeyDown reloads it on each back press, later
     * presses show the plain exit dialog.
     */
    final void markRated() {
        rated = true;
        saveRatedState();
        new UsageTracker();
        getApplicationContext();
    }
    private void saveRatedState() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("israted", rated);

        // commit writes at once on the calling thread; its success result is not checked.
        editor.commit();
    }
     
    /**
     * Initialize the brush panel
     */
    private void initPanels() {
        // The brush, color and shape controllers are all handed this same scroll view and grid by
        // the show methods below, and hidePanel hides it for all three.
        brushPanel = (HorizontalScrollView) findViewById(R.id.brush_panel);
        brushGrid = (TableRow) findViewById(R.id.brush_grid);
        brushPanelController = new BrushIconAdapter(this);
        colorPanelController = new ColorIconAdapter(this);
        shapePanelController = new ParticleIconAdapter(this);
    }

    /**
     * Hide the brush panel
     */
    final void hidePanel() {
        // applyBrush, applyColorMode and applyShapeMode call this after each choice, so the panel
        // closes on any selection.
        brushPanel.setVisibility(View.GONE);
    }

    /**
     * Show the brush panel
     */
    private void showBrushPanel() {
        brushPanelController.show(brushPanel, brushGrid);
        brushPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Show the color panel
     */
    private void showColorPanel() {
        colorPanelController.show(brushPanel, brushGrid);
        brushPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Show the shape panel
     */
    private void showShapePanel() {
        shapePanelController.show(brushPanel, brushGrid);
        brushPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Map the value from one range to another
     */
    final int mapValue(int targetMin, int targetMax, int inputMin,
            int inputMax, int inputValue) {
        // This is a linear map computed in float and truncated toward zero before targetMin is
        // added. For example, with input 0..100, target 10..50 and value 25: 25/100 = 0.25, times
        // 40 = 10, plus 10 = 20.
        return (int) ((float) (inputValue - inputMin) / (inputMax - inputMin)
                * (targetMax - targetMin))
                + targetMin;
    }

    /**
     * Set up the parameter seek bar
     * 
     * @param dialogView
     * @param id            // id 的种类有seekbar_size, seekbar_lifetime两种
     */
    private void setupSeekBar(View dialogView, int id) {
        // For any id other than the two cases below these stay 0. The mapping then divides 0 by 0,
        // giving NaN, and the int cast turns that into progress 0.
        int max = 0;
        int min = 0;
        int current = 0;
        int seekbarMax = 100;
        switch (id) {
        case R.id.seekbar_size:
            max = glowView.getMaxSize();
            min = glowView.getMinSize();
            current = glowView.getSize();    
            break;
        case R.id.seekbar_lifetime:
            max = glowView.getMaxLifetime();
            min = glowView.getMinLifetime();
            current = glowView.getLifetime();
            break;
        }

        // Converts the view's current value into 0..100 progress; for example, a size range of
        // 2..20 with current 11 gives 100 * (9/18) = 50.
        int value = mapValueInverse(min, max, 0, seekbarMax, current);

        SeekBar seekBar = (SeekBar) dialogView.findViewById(id);
        seekBar.setMax(seekbarMax);
        seekBar.setProgress(value);
        // The listener gets the same range and id, so progress can be mapped back into this
        // parameter's range.
        seekBar.setOnSeekBarChangeListener(new SliderChangeListener(this, min,
                max, id));
    }

    /**
     * Apply the selected brush
     */
    private void applyBrush(DrawParticleType brush) {
        glowView.setBrush(brush);
        hidePanel();
    }

    /**
     * Map value inversely
     */
    private int mapValueInverse(int inputMin, int inputMax, int targetMin,
            int targetMax, int inputValue) {
        // This is the same linear mapping as mapValue with the parameters in the other order: the
        // input range first, then the target range.
        return (int) ((targetMax - targetMin) * ((float) (inputValue - inputMin) / (inputMax - inputMin))) + targetMin;
    }

    /**
     * Apply the selected color mode
     */
    //颜色选择
    private void applyColorMode(int colorId) {
        // A color id equal to one of the two random RandomMode ordinals picks that random mode
        // starting from FIRST_COLOR. Any other id is used as a fixed color with random mode off,
        // so real color ids must not equal those ordinals.
        if (colorId == RandomMode.RANDOM_FULL.ordinal()) 
        	glowView.setColorMode(RandomMode.RANDOM_FULL, GlRenderer.FIRST_COLOR);
        else if (colorId == RandomMode.RANDOM_FINGER.ordinal()) 
        	glowView.setColorMode(RandomMode.RANDOM_FINGER, GlRenderer.FIRST_COLOR);
        else {
                glowView.setColorMode(RandomMode.RANDOM_NONE, colorId);
                
        }
        hidePanel();
    }

    /**
     * Apply the selected shape mode
     */
    private void applyShapeMode(int shapeId) {
        // Shape ids of 100 and above encode a random mode as 100 plus its RandomMode ordinal, and
        // both modes use shape 6. An id of 100 or more that matches neither mode changes nothing,
        // but the panel is still hidden.
        if (shapeId >= 100) {
            int id = shapeId - 100;
            if (id == RandomMode.RANDOM_FULL.ordinal())
                glowView.setShapeMode(RandomMode.RANDOM_FULL,
                        6);
            else if (id == RandomMode.RANDOM_FINGER.ordinal())
            	glowView.setShapeMode(RandomMode.RANDOM_FINGER,
                        6);
        }
        else
            glowView.setShapeMode(RandomMode.RANDOM_NONE,
                    shapeId);
        hidePanel();
    }

    /**
     * Check if the introduction dialog is shown
     */
    private boolean isIntroduced() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        return preferences.getBoolean("isintroduced", false);
    }
    
    /**
     * Show the introduction dialog
     */
    private void showIntroduction() {
        // show returns without waiting for the dialog to close, so the flag is stored while the
        // introduction is still on screen.
        IntroductionDialog d = new IntroductionDialog(this);
        d.show();
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isintroduced", true);
        editor.commit();
    }

    /**
     * Show the seek bar menu
     */
    private void showSeekBarMenu() {
        // Both seek bars sit in one dialog; setupSeekBar wires each bar to its own parameter by
        // id.
        View dialogView = getLayoutInflater().inflate(R.layout.menu_seekbar,
                null);
        setupSeekBar(dialogView, R.id.seekbar_size);
        setupSeekBar(dialogView, R.id.seekbar_lifetime);
        new AlertDialog.Builder(this).setView(dialogView).show();
    }

    private boolean isLongSession() {
        // 300000 ms is five minutes of use in total: the stored time from earlier sessions plus
        // the time since startSession.
        return getTotalSessionTime() > 300000L;
    }

    /**
     * Show the exit dialog
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.preface_quit_title);
        builder.setMessage(R.string.preface_quit_msg).setCancelable(true)
                .setPositiveButton(R.string.preface_quit_yes,
                        new CloseClickListener(this))
                .setNeutralButton(R.string.preface_quit_cancel,
                        new NoOpClickListener(this));
        builder.create().show();         
    }
    
    /**
     * Create the menu icon
     */
    //动态创建点击图标，包括带背景tablerow和仅带图标的imageview
    public View createMenuIcon(int id, View tableRow, ViewGroup viewGroup,
            MenuIconAdapter menuAdapter) {
        // When tableRow is null, this inflates a menu_icon layout and finds its image view. It
        // then puts the adapter's icon, id 10000 and the adapter item as tag on both the image and
        // the row, so onClick treats a tap on either as a tool click.
        ImageView imageView = null;
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (tableRow == null) {
            int widthDp = (int) (this.getResources().getDisplayMetrics().widthPixels
                    / this.getResources().getDisplayMetrics().density - 88);  // get the width of the menu bar
            if (widthDp > 400) {
                tableRow = inflater.inflate(R.layout.menu_icon, null);
            }
            else {
                tableRow = inflater.inflate(R.layout.menu_icon, null);      
            } 
            // get the image view
            imageView = (ImageView) tableRow.findViewById(R.id.menu_icon);   
        }
        imageView.setImageResource(menuAdapter.icons[id]);
        // Id 10000 marks a tool icon. onClick passes such a view's tag to handleToolClick, so the
        // tag must be an Integer drawable id.
        imageView.setId(10000);
        imageView.setTag(menuAdapter.getItem(id));
        imageView.setOnClickListener(this);
        tableRow.setId(10000);
        tableRow.setTag(menuAdapter.getItem(id));
        return tableRow;
    }
    
    public void setAdUnitIds() {    // set the ID of the applications
        AdConfig.appKey = "YOUR_APP_KEY";
        AdConfig.appSecret = "YOUR_APP_SECRET";
    }
     
    /**
     *   switch the level of the panel
     *   0 is the initial panel
     *   1 is the first level panel
     *   2 is the second level panel
     */
    protected void switchPanel(int level) {    
        if (currentPanel == level) return;

        MenuIconAdapter menu = null;
        if (level == 1) menu = primaryMenu;   
        else if (level == 2) menu = secondaryMenu;      
        // This is the usable bar width in dp: pixel width divided by density, less 88.
        int widthDp = (int) (this.getResources().getDisplayMetrics().widthPixels     // return the menu width
                / this.getResources().getDisplayMetrics().density - 88);
        this.menuIconGrid.removeAllViews();     // remove all of its children from the parcent

        View menuIcon = null;
        int iconCount = menu.getCount();
        int padding = -1;
        
        for (int i = 0; i < iconCount; i++) {
            menuIcon = this.createMenuIcon(i, null, null, menu);  // create the menu icon
            // Padding is computed once, from the first icon, and reused for every icon in the row.
            if (padding == -1) {
                int iconSize = menuIcon.getWidth();
                // A freshly inflated view has not been laid out yet, so getWidth returns 0 and
                // this fallback size is used.
                if (iconSize == 0) iconSize = (int) (32.0f / this.getResources().getDisplayMetrics().density);      // return the Icon Size
                // This is half the gap between neighbouring icons. For example, with widthDp 272,
                // iconSize 16 and 5 icons: (272 - 6 - 80) / 4 / 2 = 23.
                padding = (widthDp - 6 - iconSize * iconCount) / (iconCount - 1) / 2;  // Compute the padding
            }
            menuIcon.setTag(menu.getItem(i));
            // The first icon is padded only on the right and the last only on the left, so the
            // outer edges stay flush and each inner gap is twice the padding.
            if (i == 0) {
            	//Sets the padding, in pixels. 
                menuIcon.setPadding(0, 2, padding, 2);
            } else if (i == iconCount - 1) {
                menuIcon.setPadding(padding, 2, 0, 2);
            } else {
                menuIcon.setPadding(padding, 2, padding, 2);
            }
            this.menuIconGrid.addView(menuIcon);
        }
        // Set last, so a repeat call with the same level returns early without rebuilding the row.
        currentPanel = level;
    }

    public void throttledRefresh(boolean foreground, boolean background) {
        // Lets a refresh through at most once every 5000 ms; calls inside that window are dropped,
        // not queued.
        if (System.currentTimeMillis() - lastRefreshTime >= 5000) {
            lastRefreshTime = System.currentTimeMillis();
            glowView.refresh(foreground, background);
        }
    }

    public void setupKeys() {
        LicenseChecker.keys = keys;
    }
    
    //tool click 的面板相关方法
    protected void handleToolClick(int id) {
        // id is the drawable id carried in the tool icon's tag. The new-canvas button turns the
        // background image off before clearing.
        if (id == R.drawable.btn_new) {
            glowView.setUseBackground(false);
            clearCanvas();
        } else if (id == R.drawable.btn_brush) {
            onBrushClick();
        } else if (id == R.drawable.btn_color) {
            onColorClick();
        } else if (id == R.drawable.btn_setting) {
            showSeekBarMenu();
        } else if (id == R.drawable.btn_undo) {
            undo();
        } else if (id == R.drawable.btn_shape) {
            onShapeClick();
        } else if (id == R.drawable.btn_save) {
            showSaveDialog();                
        } else if (id == R.drawable.btn_camera) {
            openImagePicker();
        } else if (id == R.drawable.btn_pause) {
            // Pause and resume also swap the icon set: pausing shows secondaryMenu and resuming
            // shows primaryMenu.
            pauseDrawing();
        } else if (id == R.drawable.btn_resume) {
            resumeDrawing();
        }
    }

    /**
     * Check if a feature is enabled
     */
    public boolean isFeatureEnabled() {
        return LicenseChecker.check(this);
    }

    /**
     * Initialize the menu bars
     */
    protected void initMenuBars() {
        this.menuBarContainer = (RelativeLayout) findViewById(R.id.scroll_paint_menu_bar_container);
        this.menuIconGrid = (TableRow) findViewById(R.id.menu_icon_grid);
        this.primaryMenu = new MenuIconAdapter(this, this, 1);
        this.secondaryMenu = new MenuIconAdapter(this, this, 2);
        // Shows the primary icon set; because currentPanel starts at 0, this first call is not
        // skipped.
        switchPanel(1);
    }

    /**
     * Pause drawing
     */
    protected void pauseDrawing() {
        // The emitter is given the current time, and resumeDrawing passes the time again when
        // drawing continues.
        glowView.emitter.pause(System.currentTimeMillis());
        switchPanel(2);
    }

    /**
     * Resume drawing
     */
    protected void resumeDrawing() {
        glowView.emitter.resume(System.currentTimeMillis());
        switchPanel(1);    
    }

    /**
     * Show the save dialog
     */
    protected void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_save, null);
        builder.setTitle(R.string.dialog_save_title);
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.dialog_save_yes,
                new SaveChoiceListener(this));
        builder.setNeutralButton(R.string.dialog_save_no,
                new SaveChoiceAltListener(this));
        builder.setNegativeButton(R.string.dialog_save_cancel, null);
        builder.create().show();             
    }

    /**
     * Ask for a new frame, as after the strokes were restarted
     */
    void refresh() {
        glowView.requestRender();
    }

    void handlePrimaryAction() {
        switchPanel(1);
    }

    void handleSecondaryAction() {
        switchPanel(2);
    }

    /**
     * Save the drawing as a picture or an animation; a new canvas follows once it is taken
     */
    void saveDrawing(boolean animated, boolean newCanvas) {
        drawingHelper.save(animated, newCanvas);
    }

    void saveOnExit() {
        // Saves a still picture and keeps the current canvas.
        saveDrawing(false, false);
    }

    public void openImagePicker() {
        // onActivityResult matches request code 400 to take the picked image.
        ImageUtil.startImagePicker(this, 400);
    }

    public void undo() {
        // When history is empty right after a clear and a set-aside list exists, and the view
        // allows a restore, the whole cleared drawing returns. Its emitters are marked dirty, the
        // list is linked back to the view's emitter and drawing resumes. In every other case the
        // view's own undo runs.
        if (history.isEmpty() && savedHistory != null) {
            if (glowView.canRestore()) {
                history = savedHistory;

                for (int i = 0; i < history.size(); i++) {
                    ParticleEmitter emitter = (ParticleEmitter) history.get(i);
                    emitter.markDirty();
                }
                glowView.emitter.setParticles(history);
                // Dropped so that a second undo does not restore the same list again.
                savedHistory = null;
                glowView.emitter.resume(System.currentTimeMillis());
            }
            else {
                glowView.undo();
            }

        }
        else {
        	glowView.undo();
        }
    }
    
    public void clearCanvas() {
        // The old list is kept for undo, and a fresh list is linked to the view's emitter so that
        // new strokes go there.
        savedHistory = history;
        history = new ArrayList();
        glowView.emitter.setParticles(history);
        glowView.clear();
        isAdReady();
    }

    /**
     * When start a session, record the current time
     */
    public long sessionStartTime;
    /**
     * Milliseconds of use summed across sessions, stored in preferences under the key
     * sesstion-time.
     */
    public long sessionTotalTime = 0;
    public void startSession() {
        sessionStartTime = System.currentTimeMillis(); 
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // Reloads the stored total on every start, so endSession adds this session on top of the
        // earlier ones.
        sessionTotalTime = preferences.getLong("sesstion-time", 0);
    }
    /**
     * When end a session, add the session time to total time
     */
    public void endSession() {
        // Adds the time since startSession and writes the new total straight away.
        sessionTotalTime += System.currentTimeMillis() - sessionStartTime;
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("sesstion-time", sessionTotalTime);
        editor.commit();
    }
    public long getTotalSessionTime() {
        return sessionTotalTime + System.currentTimeMillis() - sessionStartTime;
    }
        
    public boolean adBarHidden = false;
    /**
     * Hides the bar and records that in adBarHidden; showAdBar only clears the flag.
     */
    protected void hideAdBar() {
        adBar.setVisibility(View.GONE);
        adBarHidden = true;
    }
    protected void showAdBar() {
        adBarHidden = false;
    }
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  // result handler, return the file handler
        // 400 is the request code that openImagePicker uses; cancelled results and other codes are
        // ignored.
        if (requestCode == 400
                && resultCode == RESULT_OK) {
            try {
                // A null descriptor and a bitmap that fails to decode both end in the same short
                // toast.
                ParcelFileDescriptor image = ImageUtil.openUriDescriptor(this, data.getData());
                if (image == null)
                    Toast.makeText(this, "Sorry, fail to handle this image.",
                            Toast.LENGTH_SHORT).show();
                else {
                    Bitmap bitmap = ImageUtil.decodeScaledBitmap(image, glowView.getWidth(),
                                    glowView.getHeight());
                    if (bitmap != null) {
                        // On success the image becomes the background, and the canvas is cleared,
                        // which also sets the old strokes aside for undo.
                        GlRenderer.setBackgroundBitmap(bitmap);
                        glowView.setUseBackground(true);
                        clearCanvas();
                     
                    }
                    else
                        Toast.makeText(this, "Sorry, fail to handle this image.",
                                Toast.LENGTH_SHORT).show();
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while decoding a large image is caught here, so the
                // activity keeps running and shows a toast.
                e.printStackTrace();
                Toast.makeText(this, "Unable to handle this image", Toast.LENGTH_LONG).show();
            } catch (NullPointerException e) {
                // Also reached when data is null, through data.getData().
                Toast.makeText(this, "Unable to handle this image", Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * Handle the click event by id
     */
    @Override
    public void onClick(View view) {
        // Views are told apart by id: 10000 for tool icons, otherwise the PanelType value of the
        // panel the item belongs to. The tag must be an Integer or a DrawParticleType to match
        // each branch, or the cast throws.
        if (view.getId() == 10000) {
            handleToolClick((Integer) view.getTag());
        }
        else if (view.getId() == PanelType.PANEL_BRUSH.getValue()) {
            applyBrush((DrawParticleType) view.getTag());
        }
        else if (view.getId() == PanelType.PANEL_COLOR.getValue()) {
            applyColorMode((Integer) view.getTag());
        } 
        else if (view.getId() == PanelType.PANEL_SHAPE.getValue()) {
            applyShapeMode((Integer) view.getTag());
        }
    }
    
    /**
     * Clean up when destroy
     */
    @Override
    public void onDestroy() {  
        super.onDestroy();

        drawingHelper.release();
        drawingHelper = null;
        // The timer is cancelled only here, not in onStop, so onStart reuses it across stop and
        // start cycles.
        if (timer != null) timer.cancel();
        savedHistory = null;
        history = null;
    }

    //exit key control 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The ad manager gets the back key first, and a dialog appears only when it does not
            // consume the key. In both cases the method returns true, so the key does not reach
            // the default handler.
            if (!adManager.handleBackKey()) {
                loadRatedState();
                // Reloads the flag on each press, so a rating stored by markRated takes effect at
                // once.
                if (!rated && isLongSession()) showRateDialog();       
                else showExitDialog();          
            }
            
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    //pause glowview/umeng and stop shakedetector
    @Override
    protected void onPause() {
        if (glowView != null) {
            glowView.onPause();

        }
        // Stops shake events while the activity is in the background; onResume starts them again
        // under the same flag.
        if (shakeDetectorEnabled) shakeDetector.stopListening();   //deregister shakedetector listener

        super.onPause();
        paused = true;
        MobclickAgent.onPause(this);
    }

    //在resume 这里，我们resume glowview, 同步history, resume umeng
    //pause to resume activity
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        if (glowView != null) {
            glowView.onResume();
        }

        isFeatureEnabled();

        // After the GL view resumes, each emitter in history is marked dirty and the list is
        // linked to the view's emitter again, so the drawing is rebuilt for the resumed view.
        for (int i = 0; i < history.size(); i++) {
            ParticleEmitter emitter = (ParticleEmitter) history.get(i);
            emitter.markDirty();
        }
        glowView.emitter.setParticles(history);     

        if (shakeDetectorEnabled) {
            shakeDetector.startListening();
        }

        DisplayInfo.selectFilterByMemory(this);
        glowView.reload();
        
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onStart(){
        super.onStart();
        try {
        	 this.startSession();  
        	   
        	 adManager.onStart(this); 
             
            if (timer == null) {
                // A daemon timer, so it does not keep the process alive; it is created once and
                // reused on later starts.
                timer = new Timer(true);
            }   
             
            timerTask = new RefreshTimerTask(this);  //实例化定时器任务
            // The first run comes after 50 ms, then one every 35 ms with fixed delay. A new task
            // is made on each start because a cancelled TimerTask cannot be scheduled again.
            timer.schedule(timerTask, 50, 35);            //计划作业指示指定的定时器任务   
            
        } catch (Exception e) {
            e.printStackTrace();
        }
		
    }
		
    @Override
    public void onStop() {
        super.onStop();
        try {
            this.endSession();   
            adManager.onStop(this);  
            // Cancelling only the task leaves the timer itself alive for the next onStart.
            timerTask.cancel(); 
            timerTask = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    //initialize ads
    public void initAds() { 
    	AdConfig.setAdUnitId("YOUR_AD_UNIT_ID");
    	// 900000 ms is a refresh every fifteen minutes.
    	AdConfig.setRefreshInterval(900000L);
    }

    public boolean isAdReady() {
        try {
            // Any exception or error from the ad config counts as not ready.
            return AdConfig.isReady();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onBrushClick() {
        showBrushPanel();     
    }

    public void onColorClick() {
        showColorPanel();     
    }

    public void onShapeClick() {
        showShapePanel();     
    }
}
