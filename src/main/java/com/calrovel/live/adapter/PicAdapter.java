/*
 * Pages banner images. Each page inflates a layout, loads its banner image with a low-resolution
 * thumbnail first, and forwards image taps to an optional callback. The page count is held apart
 * from the banner list and can be raised or lowered by one, each with an immediate data-change
 * notice, so pages past the list show no image. A helper also clips a bitmap to rounded corners.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.galmeto.base.bean.user.BannerModel;

import java.util.ArrayList;

public class PicAdapter extends MyPagerAdapter {
    private Context context;
    /**
     * Number of pages reported; it starts at banners.size() or at the given value and can drift
     * from the list's size.
     */
    private int count;
    private int currentPosition;
    private ArrayList<BannerModel> banners;
    private AdapterCallBack callBack;

    public void decreaseCount() {
        count--;
        // Clamped so the count never goes below 0.
        if (count < 0) {
            count = 0;
        }
        notifyDataSetChanged();
    }

    public PicAdapter(int count) {
        this.count = count;
    }

    public PicAdapter(Context context, ArrayList<BannerModel> banners) {
        this.context = context;
        this.banners = banners;
        this.count = banners.size();
    }

    public PicAdapter(Context context, ArrayList<BannerModel> banners, AdapterCallBack callBack) {
        this.context = context;
        this.banners = banners;
        this.count = banners.size();
        this.callBack = callBack;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_page, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.image_desc);
        currentPosition = position;
        // When the list is empty the page is inflated without an image. A page at or above
        // banners.size() is inflated without an image too.
        if (position < banners.size()) {
            // thumbnail(0.1f) shows a tenth-size version while the full image loads.
            Glide.with(context).load(banners.get(position).getImg()).thumbnail(0.1f).into(imageView);
            textView.setText(banners.get(position).getTitle());
            // The title is set, but its text view is hidden.
            textView.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter and exit calls bracket the callback for click instrumentation.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (callBack != null) {
                    callBack.onImageClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        container.addView(view);
        return view;
    }

    public Bitmap toRoundedCorners(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps an alpha channel, so the clipped corners can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The rounded rectangle acts as a mask: SRC_IN then draws the bitmap only where the mask
        // has alpha. With radius 20, each corner outside a 20-pixel arc stays clear; radius 0
        // gives a plain copy.
        canvas.drawRoundRect(rectF, (float) radius, (float) radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);
        return output;
    }


    public void increaseCount() {
        // There is no upper bound; pages at or past banners.size() show no image.
        count++;
        notifyDataSetChanged();
    }


    public interface AdapterCallBack {
        void onImageClick();
    }
}
