/*
 * Supplies banner pages to a CarouselViewPager: getRealCount gives the number of banners, and
 * createRealItem builds one ImageView per position, loads that banner's image with Glide and adds
 * the view to the container. A tap on a page hands that page's BannerModel to the listener given
 * to the constructor. The banner list is kept by reference, so changes the caller makes to it show
 * up in later calls.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.view.CarouselViewPager;
import com.galmeto.base.bean.user.BannerModel;

import java.util.ArrayList;

public class ImagePagerAdapter extends CarouselPagerAdapter<CarouselViewPager> {



    private Context context;

    /**
     * Callback for banner taps; it receives the banner at the tapped page's position.
     */
    public interface setOnClickListener{
        void onBannerClick(BannerModel data);
    }
    /**
     * The empty list is replaced by the constructor argument, which may be null; getRealCount then
     * reports 0.
     */
    private ArrayList<BannerModel> banners = new ArrayList<>();

    public ImagePagerAdapter(Context context,CarouselViewPager viewPager,ArrayList<BannerModel> banners, final setOnClickListener clickListener) {
        super(viewPager);
        this.banners = banners;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getRealCount() {
        return banners != null?banners.size() : 0;
    }

    @Override
    public Object createRealItem(ViewGroup container,final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        //使用Glide框架进行在线Image加载
        Glide.with(imageView.getContext()).load(banners.get(position).getImg()).apply(new RequestOptions().fitCenter()).into(imageView);
        // LinearLayout.LayoutParams takes raw pixels, so each page is 72 by 72 pixels whatever the
        // screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(72,72);
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the listener call and must stay
                // paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With a null listener a tap does nothing.
                if (clickListener != null) {
                    // position is the captured final parameter, so each page reports the banner it
                    // was built from.
                    clickListener.onBannerClick(banners.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return imageView;
    }

    /**
     * Set only in the constructor and read when a page is tapped.
     */
    private setOnClickListener clickListener;


}
