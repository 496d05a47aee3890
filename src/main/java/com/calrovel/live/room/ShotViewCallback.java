package com.calrovel.live.room;

import android.view.View;

import kotlin.jvm.functions.Function1;

// Hands the given view to the screenshot dialog
public final class ShotViewCallback implements Function1 {
   private final View view;

   public ShotViewCallback(View view) {
      this.view = view;
   }

   @Override
   public final Object invoke(Object unit) {
      return this.view;
   }
}
