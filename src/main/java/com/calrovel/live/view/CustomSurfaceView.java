/*
 * Plays an animated fishing scene on a transparent SurfaceView drawn above the window. When the
 * surface is created, three fish are added and a draw loop starts on a two-thread pool. Each frame
 * first raises a curved wave shape by 100 px until the wave's first control point passes the top.
 * After that, the draw loop starts the update loop once and paints the tinted background, fish and
 * bombs. The update loop runs on its own thread at the same 100 ms period: it moves fish every
 * other tick, cycles their frames, and turns a fish hit by the last tap into a six-frame bomb.
 * onLayout must run before drawing starts, because it places the wave from the view size.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;

import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@NBSInstrumented
public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
    private SurfaceHolder surfaceHolder;
    /**
     * Keeps drawTask looping on the pool thread; it is set in surfaceCreated and cleared in
     * surfaceDestroyed.
     */
    private boolean running = false;
    /**
     * Keeps updateTask looping and also lets drawFrame submit the update loop only once, on the
     * first frame after the wave ends.
     */
    private boolean updating = false;
    private Context context;
    private int viewWidth;
    private int viewHeight;

    /**
     * Period in milliseconds for both loops; each loop sleeps for what is left of it after its
     * work, giving about ten ticks per second.
     */
    private static final int FRAME_INTERVAL = 100;
    private long frameStartTime;
    private long updateStartTime;


    private Canvas canvas;
    private Bitmap backgroundBitmap;
    /**
     * The draw thread reads these lists while the update thread adds and removes items, hence
     * Vector; caughtFishes and explodedBombs gather items during a pass so removal happens after
     * the loop.
     */
    private List<FishBean> fishes = new Vector<>();
    private List<FishBean> caughtFishes = new Vector<>();
    private List<BombBean> bombs = new Vector<>();
    private List<BombBean> explodedBombs = new Vector<>();

    private Paint bitmapPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    private Paint clearPaint = new Paint();

    /**
     * Each fish colour has four animation frames, indexed by FishBean.frame from 0 to 3; bombs
     * have six frames, indexed by BombBean.frame.
     */
    private Bitmap[] redFishBitmaps = new Bitmap[4];
    private Bitmap[] yellowFishBitmaps = new Bitmap[4];
    private Bitmap[] brownFishBitmaps = new Bitmap[4];
    private Bitmap[] bombBitmaps = new Bitmap[6];
    private Random random = new Random();
    /**
     * Last tap position, written on the UI thread and consumed by the update loop, which sets it
     * to (-1, -1) after a hit so one tap catches at most one fish.
     */
    private Point touchPoint = new Point();

    /**
     * The wave is a cubic curve from pathStart to pathEnd, closed along the bottom edge; onLayout
     * places the points and updateWave moves them up.
     */
    private Path wavePath = new Path();
    private Point pathStart = new Point();
    private Point pathEnd = new Point();
    private Point pathControl1 = new Point();
    private Point pathControl2 = new Point();

    /**
     * Toggled every update tick; fish move only when it is true, so they move at half the tick
     * rate while their frames advance every tick.
     */
    private boolean swayPhase = false;

    /**
     * One thread runs drawTask and the other runs updateTask, which drawFrame submits after the
     * wave ends.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    private Runnable drawTask = new Runnable() {
        @Override
        public void run() {
            while (running) {
                frameStartTime = System.currentTimeMillis();
                drawFrame();
                try {
                    //对线程睡眠时间进行控制， 将FRAME_INTERVAL毫秒作为一个绘制周期，在一个周期内完成漂浮动画绘制，然后睡眠
                    int thinkTime = FRAME_INTERVAL - (int) ( System.currentTimeMillis() - frameStartTime );
                    // Example: a frame that took 30 ms sleeps 70 ms; one that took 130 ms gives
                    // -30, which is clamped to 0 so the next frame starts at once.
                    Thread.sleep( Math.max( 0, thinkTime ) );
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            while (updating) {
                updateStartTime = System.currentTimeMillis();
                for(int i = 0; i < fishes.size(); i++) {
                    FishBean fishBean = fishes.get(i);
                    // A tap is pending while touchPoint.x is above 0. The first fish in list order
                    // whose box contains the tap is caught, and the reset stops that tap from
                    // catching a later fish in this pass.
                    if(touchPoint.x > 0 && fishBean.isTouched()) {
                        touchPoint.set( -1, -1 );
                        caughtFishes.add( fishBean );
                        BombBean bombBean = new BombBean();
                        // The bomb gets its own copy of the fish position at the moment of the
                        // catch.
                        bombBean.position = new Point(fishBean.position);
                        bombs.add(bombBean);
                    } else {
                        if(swayPhase) {
                            fishBean.position.x += fishBean.speed;
                            // Vertical jitter is 30 minus 0..59, so between -29 and +30 px. The
                            // horizontal step is the type's speed: a red fish moves 20 px every
                            // other tick, about 100 px per second.
                            fishBean.position.y += 30 - random.nextInt(60);
                        }
                        fishBean.frame++;
                        // Wraps the index after 3 so it stays within the four bitmaps of each
                        // colour.
                        if(fishBean.frame > 3) {
                            fishBean.frame = 0;
                        }
                    }
                }
                // Caught fish are removed after the pass, not inside it, so the indices of the
                // loop above do not shift.
                fishes.removeAll( caughtFishes );
                caughtFishes.clear();

                for(int i = 0; i < bombs.size(); i++) {
                    BombBean bombBean = bombs.get(i);
                    bombBean.frame++;
                    // Each bomb advances one frame per tick and is collected once its frame
                    // reaches 6, the number of bomb bitmaps.
                    if(bombBean.frame >= bombBitmaps.length) {
                        explodedBombs.add( bombBean );
                    }
                }
                bombs.removeAll( explodedBombs );
                explodedBombs.clear();
                swayPhase = !swayPhase;

                try {
                    int thinkTime = FRAME_INTERVAL - (int) ( System.currentTimeMillis() - updateStartTime );
                    Thread.sleep( Math.max( 0, thinkTime ) );
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public CustomSurfaceView(Context context) {
        this(context, null);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets up a translucent surface drawn on top, so cleared pixels show what lies behind it. It
     * also prepares the paints and decodes every bitmap once; FishBean construction later reads
     * these bitmap sizes, so this must run first.
     */
    private void init(Context context) {
        this.context = context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback( this );
        surfaceHolder.setFormat( PixelFormat.TRANSLUCENT );
        setZOrderOnTop(true);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setStyle(Paint.Style.FILL);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        //定制轻蓝色
        backgroundPaint.setColor(Color.parseColor("#7F6895A5"));

        // CLEAR mode makes drawPaint wipe every pixel to transparent at the start of each frame.
        clearPaint.setXfermode(new PorterDuffXfermode( PorterDuff.Mode.CLEAR));

        backgroundBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fishing_bg);

        redFishBitmaps[0] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_red_1);
        redFishBitmaps[1] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_red_2);
        redFishBitmaps[2] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_red_3);
        redFishBitmaps[3] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_red_4);

        yellowFishBitmaps[0] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_yellow_1);
        yellowFishBitmaps[1] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_yellow_2);
        yellowFishBitmaps[2] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_yellow_3);
        yellowFishBitmaps[3] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_yellow_4);

        brownFishBitmaps[0] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_brown_1);
        brownFishBitmaps[1] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_brown_2);
        brownFishBitmaps[2] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_brown_3);
        brownFishBitmaps[3] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.fish_brown_4);

        bombBitmaps[0] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_1);
        bombBitmaps[1] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_2);
        bombBitmaps[2] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_3);
        bombBitmaps[3] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_4);
        bombBitmaps[4] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_5);
        bombBitmaps[5] = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bomb_6);

    }

    private void drawFrame() {
        // lockCanvas can return null when the surface is not ready, and then the frame is skipped;
        // otherwise the finally block posts the canvas back.
        canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            try{
                canvas.drawPaint( clearPaint );

                // While the wave is still rising, only the wave shape is filled; once updateWave
                // returns false, the whole surface is tinted and the fish and bombs are drawn.
                if( updateWave() ){
                    canvas.drawPath(wavePath, backgroundPaint);
                }else {
                    //绘制鱼
                    if (!updating) {
                        updating = true;
                        executor.execute(updateTask);
                    }
                    canvas.drawColor(backgroundPaint.getColor());
                    for( int i = 0; i < fishes.size(); i++ ) {
                        FishBean fishBean = fishes.get( i );
                        // Falls back to the first yellow frame for any type that has no bitmap
                        // set.
                        Bitmap fishBitmap = yellowFishBitmaps[0];
                        switch (fishBean.type) {
                            case FishBean.TYPE_RED:
                                fishBitmap = redFishBitmaps[fishBean.frame];
                                break;
                            case FishBean.TYPE_YELLOW:
                                fishBitmap = yellowFishBitmaps[fishBean.frame];
                                break;
                            case FishBean.TYPE_BROWN:
                                fishBitmap = brownFishBitmaps[fishBean.frame];
                                break;
                        }
                        // Positions are centres: a 120 px wide bitmap at x = 300 is drawn from
                        // left 240.
                        canvas.drawBitmap( fishBitmap ,
                                fishBean.position.x - fishBitmap.getWidth() / 2,
                                fishBean.position.y - fishBitmap.getHeight() / 2, bitmapPaint);
                    }

                    //绘制炸弹
                    for( int i = 0; i < bombs.size(); i++ ) {
                        BombBean bombBean = bombs.get( i );
                        Bitmap bombBitmap = bombBitmaps[bombBean.frame];
                        canvas.drawBitmap( bombBitmap ,
                                bombBean.position.x - bombBitmap.getWidth() / 2,
                                bombBean.position.y - bombBitmap.getHeight() / 2, bitmapPaint);
                    }

                }

            } catch( Exception e ) {
                e.printStackTrace();
            } finally{
                surfaceHolder.unlockCanvasAndPost( canvas );
            }
        }
    }

    /**
     * Moves the curve ends and both control points up 100 px, appends the closed shape to
     * wavePath, and returns false once the first control point is above the top. In a 1000 px tall
     * view that point starts at 1000 and passes the check at 1000, 900 and so on down to 0, giving
     * 11 wave frames, about 1.1 s.
     */
    private boolean updateWave() {
        if( pathControl1.y < 0 ) {
            return false;
        }
        pathStart.y -= 100;
        pathEnd.y -= 100;

        pathControl1.y -= 100;
        pathControl2.y -= 100;

        wavePath.moveTo( pathStart.x, pathStart.y );
        wavePath.cubicTo( pathControl1.x, pathControl1.y, pathControl2.x, pathControl2.y, pathEnd.x, pathEnd.y );
        // The lines down to the bottom corners and back enclose the area under the curve so it can
        // be filled.
        wavePath.lineTo( viewWidth, viewHeight );
        wavePath.lineTo( 0, viewHeight );
        wavePath.lineTo( pathStart.x, pathStart.y );

        wavePath.close();
        return true;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout( changed, left, top, right, bottom );
        viewWidth = getWidth();
        viewHeight = getHeight();
        pathStart.set( 0, viewHeight - 200);
        pathEnd.set( viewWidth, viewHeight -  200);

        pathControl1.set( viewWidth / 3, viewHeight );
        pathControl2.set( viewWidth * 2 / 3, viewHeight - 400 );
    }

    /**
     * A swimming fish whose type sets its speed, frame size, start position and bitmap set;
     * position is its centre and frame is its animation index.
     */
    class FishBean {
        final static int TYPE_RED = 0;
        final static int TYPE_YELLOW = 1;
        final static int TYPE_BLUE = 2;
        final static int TYPE_BROWN = 3;
        final static int TYPE_SPECIAL = 4;

        private int type = TYPE_RED;
        private int speed;
        private Point position;
        private int frameWidth;
        private int frameHeight;
        private int frame = 0;

        private int id;
        private int spawnDelay;

        public FishBean(int id, int spawnDelay, int type) {
            this.id = id;
            this.spawnDelay = spawnDelay;
            this.type = type;
            setUpByType();
        }

        /**
         * Each coloured type starts off-screen to the left, at x from -499 to 0, in its own
         * vertical band: red y 200..399, yellow 500..699, brown 800..999. The blue and special
         * types only get a speed here.
         */
        private void setUpByType() {
            switch (type) {
                case TYPE_RED:
                    speed = 20;
                    frameWidth = redFishBitmaps[0].getWidth();
                    frameHeight = redFishBitmaps[0].getHeight();
                    position = new Point( -random.nextInt( 500 ), 200 + random.nextInt( 200 ) );
                    break;
                case TYPE_YELLOW:
                    speed = 30;
                    frameWidth = yellowFishBitmaps[0].getWidth();
                    frameHeight = yellowFishBitmaps[0].getHeight();
                    position = new Point( -random.nextInt( 500 ), 500 + random.nextInt( 200 ) );
                    break;
                case TYPE_BLUE:
                    speed = 30;
                    break;
                case TYPE_BROWN:
                    speed = 40;
                    frameWidth = brownFishBitmaps[0].getWidth();
                    frameHeight = brownFishBitmaps[0].getHeight();
                    position = new Point( -random.nextInt( 500 ), 800 + random.nextInt( 200 ) );
                    break;
                case TYPE_SPECIAL:
                    speed = 20;
                    break;
                default:
                    break;
            }
        }

        /**
         * Hit test against a box the size of the first frame, centred on the fish: with a 120 x 80
         * frame, a tap counts within 60 px horizontally and 40 px vertically.
         */
        private boolean isTouched() {
            return Math.abs( touchPoint.x - position.x ) <= frameWidth / 2 &&
                    Math.abs( touchPoint.y - position.y ) <= frameHeight / 2;
        }
    }

    /**
     * An explosion animation at a fixed point; its frame runs from 0 to 5 over the bomb's life.
     */
    static class BombBean {
        private Point position;
        private int frame = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.set( (int) event.getX(), (int) event.getY() );
            Log.e( "***", "touchPoint.x = " + touchPoint.x + ", touchPoint.y = " + touchPoint.y );
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        FishBean redFish = new FishBean( 0, 500, FishBean.TYPE_RED);
        fishes.add( redFish );

        FishBean yellowFish = new FishBean( 1, 1000, FishBean.TYPE_YELLOW);
        fishes.add( yellowFish );

        FishBean brownFish = new FishBean( 2, 1500, FishBean.TYPE_BROWN);
        fishes.add( brownFish );

        executor.execute( drawTask );
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        updating = false;
    }
}
