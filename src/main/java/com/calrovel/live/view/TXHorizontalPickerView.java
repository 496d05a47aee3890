/*
 * HorizontalScrollView whose single child ViewGroup is filled with one view per item of an
 * Adapter. A DataSetObserver rebuilds the items when the adapter reports a change and empties the
 * container when it reports invalidation. The container must already exist as the first child, for
 * example from the layout, before setAdapter or setClicked is called.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public class TXHorizontalPickerView extends HorizontalScrollView {
    private Adapter adapter;
    private DataSetObserver dataSetObserver;

    public TXHorizontalPickerView(Context context) {
        super(context);
        createObserver();
    }

    public TXHorizontalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createObserver();
    }

    public TXHorizontalPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createObserver();
    }

    /**
     * 生成item
     */
    private void fillItems() {
        // The container is cast from the first child, so it must be a ViewGroup.
        ViewGroup container = (ViewGroup) getChildAt(0);
        container.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView means a new item view is requested for every position on every
            // rebuild.
            View v = adapter.getView(i, null, container);
            container.addView(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置适配器
     */
    public void setAdapter(Adapter adapter) {
        // Unregistering the old adapter keeps its changes from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // A null adapter throws a NullPointerException here.
        this.adapter.registerDataSetObserver(dataSetObserver);

        fillItems();
    }

    /**
     * 点击指定位置的item
     */
    public void setClicked(int position) {
        ViewGroup container = (ViewGroup) getChildAt(0);
        // A position outside the container gives a null child and a NullPointerException on the
        // click.
        View v = container.getChildAt(position);
        // performClick runs the item's click listener as a tap would.
        v.performClick();
    }

    /**
     * Every constructor calls this, so the observer exists before setAdapter registers it.
     */
    void createObserver() {
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                fillItems();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                ViewGroup container = (ViewGroup) getChildAt(0);
                container.removeAllViews();
            }
        };

    }

}
