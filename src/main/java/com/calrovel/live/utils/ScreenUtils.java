/*
 * Converts between px, dp and sp, reads screen, status bar and navigation bar sizes, and captures
 * an activity's window as a bitmap. Sizes come from three sources. The context's resource metrics
 * are cached in screenWidth, screenHeight and density by initMetrics. The default display's
 * metrics are cached separately in heightCache and widthCache. The system resources are read fresh
 * on each call. A cached zero means not yet read, and a cached value is never refreshed once set,
 * so after a configuration change it can differ from a fresh reading. Unit conversions read
 * metrics on every call and round by adding 0.5 before truncating.
 */
package com.calrovel.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {
  /**
   * Filled together with screenHeight and density by initMetrics; zero means not yet loaded.
   */
  private static int screenWidth;
  /**
   * Filled from the WindowManager's default display by getDisplayHeight and getDisplayWidth,
   * independently of screenWidth and screenHeight.
   */
  private static int heightCache;
  private static int widthCache;
  private static int screenHeight;
  private static float density;
  private ScreenUtils() {
    throw new UnsupportedOperationException("cannot be instantiated");
  }

  /** 获取屏幕高度 */
  public static int getScreenHeight(Context context) {
    // A zero in any of these fields triggers initMetrics, which reloads all three resource-based
    // fields at once.
    if (screenHeight == 0) {
      initMetrics(context);
    }
    return screenHeight;
  }

  public static int px2dp(Context paramContext, float paramFloat)
  {
    // Example: 31 px at density 2.0 gives 15.5 + 0.5 = 16.0, so 16 dp; the truncating cast plus
    // 0.5 rounds positive values to the nearest integer.
    return (int)(paramFloat / paramContext.getResources().getDisplayMetrics().density + 0.5F);
  }
  /**
   * 获得设备屏幕的宽度
   *
   * @return 返回设备屏幕的宽度 单位：像素
   */
  public static int getScreenWidth(final Context context) {
    if (screenWidth == 0) {
      initMetrics(context);
    }
    return screenWidth;
  }

  public static int sp2px(Context paramContext, float paramFloat)
  {
    // Example: 14 sp at scaledDensity 2.75 gives 38.5 + 0.5 = 39.0, so 39 px.
    return (int)(paramFloat * paramContext.getResources().getDisplayMetrics().scaledDensity + 0.5F);
  }

  /** 获取状态栏的高度 */
  public static int getStatusBarHeight(Context context) {
    Class<?> c = null;

    Object obj = null;

    Field field = null;

    // statusBarHeight stays -1 if any reflective step fails, so callers get -1 rather than 0 on
    // failure.
    int x = 0, statusBarHeight = -1;
    try {
      // Reads the platform's internal status_bar_height dimen id by reflection, then resolves it
      // to pixels through this context's resources.
      c = Class.forName("com.android.internal.R$dimen");

      obj = c.newInstance();

      field = c.getField("status_bar_height");

      x = Integer.parseInt(field.get(obj).toString());

      statusBarHeight = context.getResources().getDimensionPixelSize(x);

    } catch (Exception e1) {
      e1.printStackTrace();
    }

    return statusBarHeight;
  }

  /**
   * 获取底部虚拟按键的高度
   *
   * 如果手机无底部虚拟按键，或者有按键和隐藏按键两种状态的设备，当前为隐藏按键状态时，返回0；
   * 即使当前是有虚拟按键显示的状态，但当按键被隐藏时，也返回0；
   * 当前设备屏幕显示状态有虚拟按键显示且显示时可以被获取到时，返回虚拟按键的高度
   *
   * @param context 上下文
   * @return 虚拟按键的高度
   */
  public static int getNavigationBarHeight(Context context){
    int navigationHeight = 0;
    WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    try {
      Class<?> c = Class.forName("android.view.Display");
      // getRealMetrics is looked up by reflection; if lookup or invoke fails, the exception is
      // printed and 0 is returned.
      Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
      method.invoke(display, metrics);
      // Full display height minus the height usable by the app; for example, a real height of 2400
      // and a usable height of 2280 give 120.
      navigationHeight = metrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return navigationHeight;
  }

  /** 获取设备屏幕的高度 */
  public static int getDisplayHeight(Context context) {
    if (heightCache == 0) {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

      DisplayMetrics dm = new DisplayMetrics();

      // These come from the display rather than the context's resources, so this cache and the
      // initMetrics fields can hold different sizes.
      wm.getDefaultDisplay().getMetrics(dm);

      heightCache = dm.heightPixels;
    }
    return heightCache;
  }

  /** 获取设备屏幕的宽度, 单位：像素 */
  public static int getDisplayWidth(Context context) {
    if (widthCache == 0) {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

      DisplayMetrics dm = new DisplayMetrics();

      wm.getDefaultDisplay().getMetrics(dm);

      widthCache = dm.widthPixels;
    }
    return widthCache;
  }
  public static float getDensity(Context context) {
    // density is 0 only before the first load, so this check loads the metrics once.
    if (density == 0) {
      initMetrics(context);
    }
    return density;
  }

  /**
   * 功能：px -> sp
   */
  public static int px2sp(Context context, float pxVal) {
    // Example: 42 px at scaledDensity 3.0 gives 14 + 0.5 = 14.5, truncated to 14 sp.
    return (int) (pxVal / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
  }

  private static void initMetrics(Context context) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    screenWidth = displayMetrics.widthPixels;
    screenHeight = displayMetrics.heightPixels;
    density = displayMetrics.density;
  }

  public static DisplayMetrics getDisplayMetrics2(Context context) {
    DisplayMetrics dm = null;
    // Returns null for a null context or any failure, so callers must check the result.
    if (context == null) {
      return null;
    }
    try {
      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      dm = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(dm);
    } catch (Exception paramContext) {
      paramContext.printStackTrace();
      return null;
    }
    return dm;
  }

  public static int dip2px(Context context, float dpValue) {
    // Same as dp2px, including its result of 0 for a null context.
    return dp2px(context, dpValue);
  }

  public static int getScreenW(Context context) {
    return getScreenWidth(context);
  }

  /**
   * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
   */
  public static int dp2px(Context context, float dpValue) {
    try {
      // A null context, null resources or an exception yields 0 px rather than an error.
      if(context != null && context.getResources() != null) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 16 dp at density 2.625 gives 42 + 0.5 = 42.5, truncated to 42 px.
        return (int) (dpValue * scale + 0.5f);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  public static int getSystemScreenWidth() {
    // Uses system metrics, so no context is needed and the cached fields are left untouched.
    return getSystemScreenSize()[0];
  }

  public static Bitmap captureActivityWithoutStatusBar(Activity activity) {
    View localView = activity.getWindow().getDecorView();
    // The drawing cache must be enabled and built before getDrawingCache returns the decor view's
    // pixels; it is destroyed again after cropping.
    localView.setDrawingCacheEnabled(true);
    localView.buildDrawingCache();
    Bitmap localBitmap = localView.getDrawingCache();
    Rect localRect = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    // The top of the visible frame is used as the status bar height; the crop starts at that row
    // and keeps the rest of the height.
    int statusBarHeight = localRect.top;
    // The display size is read now, not from the cache, which keeps its size from before a
    // rotation and would not fit the drawing cache.
    Point size = getRealSize(activity);
    int screenWidth = size.x;
    int screenHeight = size.y;
    // Example: a size of 1080x2400 with a top of 63 px gives a 1080x2337 bitmap that starts at row
    // 63.
    Bitmap bitmap = Bitmap.createBitmap(localBitmap, 0, statusBarHeight, screenWidth, screenHeight - statusBarHeight);
    localView.destroyDrawingCache();
    return bitmap;
  }

  public static Point getRealSize(Context paramContext)
  {
    WindowManager localWindowManager = (WindowManager)paramContext.getSystemService(Context.WINDOW_SERVICE);
    Point localPoint = new Point();
    // getSize reports the area usable by the app, which can be smaller than the full screen when
    // system bars take space.
    localWindowManager.getDefaultDisplay().getSize(localPoint);
    return localPoint;
  }

  public static int[] getSystemScreenSize() {
    DisplayMetrics dm = getSystemDisplayMetrics();
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    return new int[]{width, height};
  }

  public static int getSystemScreenHeight() {
    return getSystemScreenSize()[1];
  }

  public static DisplayMetrics getSystemDisplayMetrics() {
    return Resources.getSystem().getDisplayMetrics();
  }

  public static DisplayMetrics getResourceDisplayMetrics(Context context) {
    Resources res = null;
    if (context == null) {
      // A null context falls back to the system resources instead of failing.
      res = Resources.getSystem();
    } else {
      res = context.getResources();
    }
    return res.getDisplayMetrics();
  }

  public static Bitmap captureActivity(Activity activity) {
    View localView = activity.getWindow().getDecorView();
    localView.setDrawingCacheEnabled(true);
    localView.buildDrawingCache();
    Bitmap localBitmap = localView.getDrawingCache();
    Point size = getRealSize(activity); // as above, not the cached size
    int screenWidth = size.x; // 获取屏幕宽度
    int screenHeight = size.y; // 获取屏幕高度
    Bitmap bitmap = Bitmap.createBitmap(localBitmap, 0, 0, screenWidth,
        screenHeight);
    localView.destroyDrawingCache(); // 记得销毁缓冲画图
    return bitmap;
  }

  public static void captureView(Activity activity, View paramview) {
    paramview.setDrawingCacheEnabled(true);
    Bitmap.createBitmap(paramview.getDrawingCache());
    paramview.setDrawingCacheEnabled(false);
  }

  public static int getResourceId(Context context, String resClass, String resName) {
    // getIdentifier returns 0 when this package has no resource of that class and name, e.g.
    // resClass "drawable" with an unknown resName.
    return context.getResources().getIdentifier(resName, resClass, context.getPackageName());
  }
}
