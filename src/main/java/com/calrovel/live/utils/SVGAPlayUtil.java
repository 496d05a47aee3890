/*
 * Plays SVGA animations in an SVGAImageView through one shared instance that is created on first
 * use. Each play method builds the SVGAParser on first use and stores the target view in the
 * imageView field. It then passes the parser a completion listener that wraps the parsed entity in
 * an SVGADrawable, puts it on the view and attaches a callback. The svgaCallback field and the
 * single stepCallback listener are shared by every play call, so starting a new play points the
 * shared callback at the newest view. stop() drops the parser once a view has been set, so the
 * next play builds a fresh one.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SVGAPlayUtil {
  /**
   * Set on the first getInstance() call; because the constructor is private, this is the only
   * instance.
   */
  private static SVGAPlayUtil instance;
  private SVGAParser parser;
  /**
   * Holds the view of the most recent play call; svgaCallback acts on whatever view this holds
   * when the library calls it.
   */
  private SVGAImageView imageView;
  /**
   * There is only one listener: setStepCallback replaces any earlier one, and null turns off both
   * step and completion reports.
   */
  private SSVAGCallback stepCallback;
  private SVGACallback svgaCallback = new SVGACallback() {
    @Override
    public void onPause() {
    }
    @Override
    public void a() {
      imageView.e();
    }

    @Override
    public void a(int i, double v) {
      if (stepCallback != null) {
        stepCallback.onStep(i, v);
      }
    }

    @Override
    public void b() {
      //瞅准时机将imageView消失点
      imageView.clearAnimation();
      imageView.setVisibility(View.GONE);
      if (stepCallback != null) {
        // After the view is hidden, a fixed frame value of 1000 with progress 0.0 is sent, so a
        // listener's onStep also receives this report alongside the ordinary frame reports.
        stepCallback.onStep(1000, 0.0);
      }
    }
  };

  private SVGAPlayUtil() {
  }

  /**
   * The second null check inside the lock stops two threads that both saw null from each creating
   * an instance.
   */
  public static SVGAPlayUtil getInstance() {
    if (instance == null) {
      synchronized (SVGAPlayUtil.class) {
        if (null == instance) {
          instance = new SVGAPlayUtil();
        }
      }
    }
    return instance;
  }

  public void setStepCallback(SSVAGCallback stepCallback) {
    this.stepCallback = stepCallback;
  }

  /**
   * 动态文本 svg
   */
  private void playDynamic(Context context, SVGAImageView iv, String url, SVGADynamicEntity dynamicEntity) {
    // The parser is built from the first context passed and reused until stop() clears it; later
    // contexts are ignored while it exists.
    if (parser == null) parser = new SVGAParser(context);
    imageView = iv;
    imageView.clearAnimation();
    try {
      // The caller's dynamic entity goes into the drawable; exceptions thrown directly by this
      // call are caught below, while failures reported to the listener are only logged.
      parser.b(url, new SVGAParser.ParseCompletion() {
        @Override
        public void a(@NotNull SVGAVideoEntity svgaVideoEntity) {
          SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
          imageView.setImageDrawable(drawable);
          imageView.d();
          imageView.setCallback(svgaCallback);
          // onComplete reports that parsing finished and the drawable was set on the view, not
          // that playback ended.
          if (stepCallback != null) stepCallback.onComplete();
        }

        @Override
        public void b() {
          DebugLogs.log("---SVGA--onError>");
        }
      });
    } catch (Exception e) {
      System.out.print(true);
    }
  }

  /**
   * 播放svga
   */
  public void play(Context context, SVGAImageView iv, String name) {
    if (parser == null) parser = new SVGAParser(context);
    imageView = iv;
    imageView.clearAnimation();
    parser.b(name, new SVGAParser.ParseCompletion() {
      @Override
      public void a(SVGAVideoEntity svgaVideoEntity) {
        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
        // The view is made visible again because the shared callback's b() sets it to GONE.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
        imageView.d();
        imageView.setCallback(svgaCallback);
        if (stepCallback != null) stepCallback.onComplete();
      }

      // Parse failures are ignored here: no listener is told and the view keeps whatever drawable
      // it had.
      @Override
      public void b() {

      }
    });
  }

  /**
   * 播放svga
   * 使用自定义的callback
   */
  public void playWithCallback(Context context, SVGAImageView iv, String name, SVGACallback callback) {
    if (parser == null) parser = new SVGAParser(context);
    imageView = iv;
    imageView.clearAnimation();
    parser.b(name, new SVGAParser.ParseCompletion() {
      @Override
      public void a(SVGAVideoEntity svgaVideoEntity) {
        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
        imageView.d();
        // Because the caller's callback takes the place of the shared one, stepCallback gets no
        // reports for this animation and onComplete is not called.
        imageView.setCallback(callback);
      }

      @Override
      public void b() {

      }
    });
  }


  public void stop() {
    if (imageView != null) {
      // parser is cleared only when a view has been played, so the next play call recreates it
      // from that call's context.
      imageView.a(true);
      parser = null;
    }
  }

  /**
   * 自定义svg
   *
   * @param context
   * @param iv
   * @param url      网络地址
   * @param name     ID文本
   * @param userName 用户名文本
   * @param nameId   ID颜色
   * @param namecl   用户名颜色
   */
  public void playWithTexts(Context context, SVGAImageView iv, String url, final String name, final String userName, final String nameId, final String namecl) {
    URL svggurl = null;
    try {
      // A malformed url is only printed, which leaves svggurl null for the parser call below.
      svggurl = new URL(url);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    if (parser == null) parser = new SVGAParser(context);
    imageView = iv;
    imageView.clearAnimation();
    parser.a(svggurl, new SVGAParser.ParseCompletion() {
      @Override
      public void a(@NotNull SVGAVideoEntity svgaVideoEntity) {
        SVGADynamicEntity dy1 = new SVGADynamicEntity();
        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dy1);

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(20);
        // nameId and namecl must be hex colour digits without the leading '#', e.g. "FF0000"
        // becomes "#FF0000"; otherwise Color.parseColor throws IllegalArgumentException inside
        // this listener.
        textPaint.setColor(Color.parseColor("#" + nameId));
        textPaint.setFakeBoldText(true);

        TextPaint textPaint1 = new TextPaint();
        textPaint1.setTextSize(22);
        textPaint1.setColor(Color.parseColor("#" + namecl));
        textPaint1.setFakeBoldText(true);

        dy1.a(name, textPaint, "ID");
        dy1.a(userName, textPaint1, "name");
        imageView.setImageDrawable(drawable);
        imageView.d();
        imageView.setCallback(svgaCallback);
      }

      @Override
      public void b() {

      }
    });
  }

  public interface SSvgaCallback {
    void onStart();
    void onEnd();

    void onComplete();
  }

  /**
   * Receives the shared callback's frame reports plus the fixed 1000 report after hiding;
   * onComplete fires after each successful parse in play or playDynamic.
   */
  public interface SSVAGCallback{
    void onStep(int frame,double p);

    void onComplete();
  }
}
