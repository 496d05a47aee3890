/*
 * Stand-in for the Shanyan one-key login SDK (vendor AAR with native code, not served). No carrier
 * login is available here: init, pre-fetch and the auth page all report a failure code, so the
 * app falls back to its own SMS / password login.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

/** Look of the carrier auth page, built with {@link Builder}. */
public class ShanYanUIConfig {
    /** A view the app adds to the auth page, with its click handler. */
    public static class CustomView {
        public final View view;
        public final boolean relativeToBody;
        public final boolean finishOnClick;
        public final ShanYanCustomInterface onClick;

        CustomView(View view, boolean relativeToBody, boolean finishOnClick, ShanYanCustomInterface onClick) {
            this.view = view;
            this.relativeToBody = relativeToBody;
            this.finishOnClick = finishOnClick;
            this.onClick = onClick;
        }
    }

    public int navColor;
    public String navText;
    public int navTextColor;
    public Drawable navReturnImg;
    public Drawable logoImg;
    public int logoWidth;
    public int logoHeight;
    public int logoOffsetY;
    public boolean logoHidden;
    public int numberColor;
    public int numberOffsetY;
    public String logBtnText;
    public int sloganTextColor;
    public Drawable logBtnImg;
    public int logBtnWidth;
    public int privacyBaseColor;
    public int privacyProtocolColor;
    public int privacyOffsetBottomY;
    public int bottomTextColor;
    public int bottomOffsetY;
    public final List<CustomView> customViews = new ArrayList<>();

    private ShanYanUIConfig() {
    }

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        /** Title bar colour. */
        public Builder m(int color) {
            config.navColor = color;
            return this;
        }

        /** Title bar text. */
        public Builder d(String text) {
            config.navText = text;
            return this;
        }

        /** Title bar text colour. */
        public Builder s(int color) {
            config.navTextColor = color;
            return this;
        }

        /** Back button image. */
        public Builder e(Drawable drawable) {
            config.navReturnImg = drawable;
            return this;
        }

        /** Logo image. */
        public Builder d(Drawable drawable) {
            config.logoImg = drawable;
            return this;
        }

        /** Logo width (dp). */
        public Builder l(int dp) {
            config.logoWidth = dp;
            return this;
        }

        /** Logo height (dp). */
        public Builder h(int dp) {
            config.logoHeight = dp;
            return this;
        }

        /** Logo top offset (dp). */
        public Builder k(int dp) {
            config.logoOffsetY = dp;
            return this;
        }

        /** Hides the logo. */
        public Builder h(boolean hidden) {
            config.logoHidden = hidden;
            return this;
        }

        /** Phone number colour. */
        public Builder z(int color) {
            config.numberColor = color;
            return this;
        }

        /** Phone number top offset (dp). */
        public Builder x(int dp) {
            config.numberOffsetY = dp;
            return this;
        }

        /** Login button text. */
        public Builder c(String text) {
            config.logBtnText = text;
            return this;
        }

        /** Slogan text colour. */
        public Builder e(int color) {
            config.sloganTextColor = color;
            return this;
        }

        /** Login button background. */
        public Builder c(Drawable drawable) {
            config.logBtnImg = drawable;
            return this;
        }

        /** Login button width (dp). */
        public Builder d(int dp) {
            config.logBtnWidth = dp;
            return this;
        }

        /** Privacy text colours: base text and protocol names. */
        public Builder a(int baseColor, int protocolColor) {
            config.privacyBaseColor = baseColor;
            config.privacyProtocolColor = protocolColor;
            return this;
        }

        /** Privacy text bottom offset (dp). */
        public Builder J(int dp) {
            config.privacyOffsetBottomY = dp;
            return this;
        }

        /** Bottom text colour. */
        public Builder W(int color) {
            config.bottomTextColor = color;
            return this;
        }

        /** Bottom text top offset (dp). */
        public Builder V(int dp) {
            config.bottomOffsetY = dp;
            return this;
        }

        /** Adds a custom view to the auth page. */
        public Builder a(View view, boolean relativeToBody, boolean finishOnClick, ShanYanCustomInterface onClick) {
            config.customViews.add(new CustomView(view, relativeToBody, finishOnClick, onClick));
            return this;
        }

        /** Builds the configuration. */
        public ShanYanUIConfig a() {
            return config;
        }
    }
}
