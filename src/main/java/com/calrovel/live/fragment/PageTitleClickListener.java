/*
 * Click listener for one indicator title. It stores a tab index and, on click, moves the owning
 * HomeFragment's pager to that page inside click instrumentation.
 */
package com.calrovel.live.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PageTitleClickListener implements View.OnClickListener {
     final  HomeFragment owner;
     final  int index;
     PageTitleClickListener(HomeFragment owner, int index) {
         this.owner = owner;
         this.index = index;
     }

     @Override
     public void onClick(View view) {
         NBSActionInstrumentation.onClickEventEnter(view, this);
         // Reads the owner's package-private pager field directly, so this class must stay in the
         // same package as HomeFragment.
         this.owner.mAbSlidingTabView.setCurrentItem(this.index);
         NBSActionInstrumentation.onClickEventExit();
     }

 }
