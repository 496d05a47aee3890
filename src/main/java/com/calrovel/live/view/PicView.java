/*
 * Shows a bitmap that first fits inside the view, centred, and then lets one finger pan it and two
 * fingers pinch-zoom it. onTouchEvent only updates state (mode, scale, zoomRatio, pinch midpoint,
 * dx/dy) and calls invalidate. onDraw picks a draw method by mode. Each draw method rebuilds the
 * matrix from scratch and writes back transX/transY and the scaled image size, and the next
 * gesture reads those values. Scale stays between minScale, which the fit pass sets, and four
 * times minScale. viewWidth and viewHeight come from onLayout, so fitting depends on layout having
 * run.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PicView extends View {

    private Bitmap bitmap;

    /**
     * Reset and rebuilt by every draw method; the trailing drawBitmap in onDraw reuses whatever
     * the last pass left in it.
     */
    private Matrix matrix = new Matrix();

    private int viewWidth, viewHeight;//控件宽高

    private float imageWidth;//图片宽度

    private float imageHeight;//图片高度

    /**
     * Top-left of the drawn image in view pixels; drawZoomed and drawDragged both read and
     * overwrite it, so pan and zoom build on each other.
     */
    private float transX, transY;//图片左上角坐标

    /**
     * -1 means no previous pointer position, so the first move of a new drag is taken as its own
     * origin.
     */
    private float lastX = -1, lastY = -1;
    /**
     * Pending pan offset from the last move; onTouchEvent clamps it and drawDragged applies it and
     * sets it back to zero.
     */
    private float dx, dy;

    public static final int MODE_FIT = 1;//初始图片、适应

    public static final int MODE_ZOOM_IN = 2;//放大

    public static final int MODE_ZOOM_OUT = 3;//缩小

    public static final int MODE_DRAG = 4;//拖动

    /**
     * Starts as MODE_FIT so the first draw fits the image; touch handling switches it to zoom or
     * drag and nothing here sets it back.
     */
    private int mode = MODE_FIT;//所处模式

    /**
     * Current factor applied to the bitmap's own pixel size.
     */
    private float scale;

    /**
     * Scale of the fitted image; zooming is clamped to the range [minScale, 4 * minScale].
     */
    private float minScale;

    public PicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mode) {
            case MODE_FIT://初始化后，图片以CENTER_INSIDE进行缩放
                drawFitCenter(canvas);
                break;
            case MODE_ZOOM_IN:
            case MODE_ZOOM_OUT:
                drawZoomed(canvas);
                // Zoom and drag draw the bitmap themselves, so returning skips the trailing draw.
                return;
            case MODE_DRAG://拖动图片
                drawDragged(canvas);
                return;
            default:
                break;
        }
        //适应模式及其他模式按当前矩阵再绘制
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is only refreshed when the bounds change, so the fit and clamp math uses the
        // last laid-out size.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The ratio of the new finger distance to lastSpacing drives the zoom, and its
                // direction sets the mode.
                if (event.getPointerCount() == 2) {//两个手指操作图片进行图形变换
                    updateMidpoint(event);
                    double newSpacing = spacing(event);
                    if (newSpacing > lastSpacing) {
                        mode = MODE_ZOOM_IN;
                    } else {
                        mode = MODE_ZOOM_OUT;
                    }
                    //未达到缩放上下限时才进行缩放
                    if (mode == MODE_ZOOM_IN && scale < minScale * 4 || mode == MODE_ZOOM_OUT && scale > minScale) {
                        // Example: lastSpacing 200 and newSpacing 300 give zoomRatio 1.5, so a
                        // scale of 1 with minScale 1 becomes 1.5, while a scale of 3 becomes 4.5
                        // and is clamped to 4. zoomRatio keeps the unclamped value, and drawZoomed
                        // uses it for positioning.
                        zoomRatio = (float) (newSpacing / lastSpacing);
                        scale *= zoomRatio;
                        if (scale > minScale * 4) {
                            scale = minScale * 4;
                        } else if (scale < minScale) {
                            scale = minScale;
                        }
                        invalidate();
                        // The baseline moves only when a zoom step is applied, so while scale sits
                        // at a limit the ratio is measured from the last applied distance.
                        lastSpacing = newSpacing;
                    }
                    break;
                }
                // Three or more pointers are ignored.
                if (event.getPointerCount() != 1) {
                    break;
                }

                //指针移动：拖拽
                float newX = event.getX();//获得触控点坐标位置
                float newY = event.getY();
                // Seeding the last position on the first move makes its delta zero, so the image
                // does not jump to the finger.
                if (lastX == -1 && lastY == -1) {
                    lastX = newX;
                    lastY = newY;
                }
                mode = MODE_DRAG;
                dx = newX - lastX;//刷新时坐标的变化
                dy = newY - lastY;
                //边界判断
                if (transX + dx > 0) {
                    dx = 0;
                } else if (viewWidth - (transX + dx) > imageWidth) {
                    dx = 0;
                }
                if (transY + dy > 0) {
                    dy = 0;
                } else if (viewHeight - (transY + dy) > imageHeight) {
                    dy = 0;
                }
                invalidate();
                lastX = newX;
                lastY = newY;
                break;
            // This baseline must exist before the first two-finger move, or the first ratio has
            // nothing to compare against.
            case MotionEvent.ACTION_POINTER_DOWN://第二个手指按下：准备缩放
                if (event.getPointerCount() == 2) {//记录两个指针之间的初始距离
                    lastSpacing = spacing(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the lifting pointer, so 2 means one finger remains;
                // resetting the origin keeps that finger's next move from jumping.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * mode is left unchanged, so a new bitmap is fitted only while the view is still in MODE_FIT;
     * otherwise it is drawn with the current scale and offsets.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    //CENTER_INSIDE 图片居中愿尺寸显示，缩放至完整显示在其中
    private void drawFitCenter(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        // A bitmap that fits on both axes is drawn at its own size, centred, and its size becomes
        // the zoom floor of 1.
        if (bitmapWidth <= viewWidth && bitmapHeight <= viewHeight) {//不进行缩放，直接平移居中显示
            transX = (viewWidth - bitmap.getWidth()) / 2f;
            transY = (viewHeight - bitmap.getHeight()) / 2f;
            matrix.postTranslate(transX, transY);
            minScale = scale = 1f;
            imageWidth = bitmapWidth;
            imageHeight = bitmapHeight;
        } else {
            // The axis with the larger bitmap-to-view ratio sets the scale. A 2000x1000 bitmap in a
            // 1000x1500 view has ratios 2 against 0.67, so the scale is 0.5, the image becomes
            // 1000x500, and its top is (1500 - 500) / 2 = 500.
            if (bitmapWidth * viewHeight > bitmapHeight * viewWidth) {
                //按照图片宽度进行等比缩放
                float scale = viewWidth / (bitmapWidth * 1.0f);
                matrix.postScale(scale, scale);
                // This local holds the vertical centring offset, while transX keeps its earlier
                // value.
                float dx = (viewHeight - bitmapHeight * scale) / 2;
                matrix.postTranslate(0, dx);
                transY = dx;
                minScale = scale;
            } else {
                //按照图片的高度进行等比缩放
                float scale = viewHeight / (bitmapHeight * 1.0f);
                matrix.postScale(scale, scale);
                float dy = (viewWidth - bitmapWidth * scale) / 2;
                matrix.postTranslate(dy, 0);
                transX = dy;
                minScale = scale;
            }
            // The fitted size is stored so drag bounds and the centring checks in drawZoomed start
            // from the fitted image.
            scale = minScale;
            imageWidth = bitmapWidth * minScale;
            imageHeight = bitmapHeight * minScale;
        }
        canvas.drawBitmap(bitmap, matrix, null);
    }

    private void drawDragged(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        // dx and dy were already clamped in onTouchEvent, so the new corner stays inside the drag
        // bounds.
        float x = transX + dx;//调整后图片左上角 X 坐标
        float y = transY + dy;//调整后图片左上角 Y 坐标
        matrix.postScale(scale, scale);//维持缩放尺寸
        matrix.postTranslate(x, y);//拖动后图片左上角 X 坐标
        transX = x;//保存拖动后的左上角 x 坐标
        transY = y;//保存拖动后的左上角 y 坐标
        // Zeroing the offset means a redraw without a new move does not shift the image again.
        dx = 0;
        dy = 0;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    private void drawZoomed(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        matrix.postScale(scale, scale);
        //根据 scale 调整后图片的宽度和高度
        float adjustW = bitmap.getWidth() * scale;
        float adjustH = bitmap.getHeight() * scale;
        //根据 zoomRatio 计算调整后图片的左上角 x 坐标
        float x = 0;
        // An image narrower than the view before this step stays centred horizontally, and the
        // pinch midpoint is ignored.
        if (imageWidth < viewWidth) {
            x = (viewWidth - adjustW) / 2f;
        } else {
            // This keeps the point under the pinch midpoint fixed: left = mid - (mid - transX) *
            // ratio. Example: transX -100, midX 500 and ratio 2 give -200 - 500 = -700, and 500 -
            // 1200 = -700 checks out.
            x = transX * zoomRatio + midX * (1 - zoomRatio);
            // The clamp pulls the edges back so that a wide image leaves no gap at either side.
            if (x > 0) {
                x = 0;
            } else if (viewWidth - x > adjustW) {
                x = viewWidth - adjustW;
            }
        }

        //根据 zoomRatio 计算调整后图片的坐上角 y 坐标
        float y = 0;
        // The vertical axis follows the same centring and midpoint rule.
        if (imageHeight < viewHeight) {
            y = (viewHeight - adjustH) / 2f;
        } else {
            y = transY * zoomRatio + midY * (1 - zoomRatio);
            if (y > 0) {
                y = 0;
            } else if (viewHeight - y > adjustH) {
                y = viewHeight - adjustH;
            }
        }
        //调整缩放后图片在控件中的位置
        matrix.postTranslate(x, y);
        //更新图片缩放后的左上坐标，以及换算后的宽度和高度，用于后续放大缩小的计算
        transX = x;
        transY = y;
        // The stored size decides whether the next zoom centres or follows the midpoint, and it
        // sets the drag bounds.
        imageWidth = adjustW;
        imageHeight = adjustH;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    private double lastSpacing;//上一次两个指针之间的距离

    /**
     * Euclidean distance between the first two pointers, in view pixels.
     */
    private double spacing(MotionEvent event) {
        float dx = Math.abs(event.getX(0) - event.getX(1));
        float dy = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(dx * dx + dy * dy);
    }

    private float zoomRatio; //缩放率

    private float midX, midY;//两个指针之间中点

    /**
     * The point halfway between the first two pointers, which drawZoomed keeps fixed under the
     * fingers.
     */
    private void updateMidpoint(MotionEvent event) {
        float fx = event.getX(0);
        float fy = event.getY(0);
        float sx = event.getX(1);
        float sy = event.getY(1);
        midX = (fx + sx) / 2;
        midY = (fy + sy) / 2;
    }
}
