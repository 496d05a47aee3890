/*
 * The IM layer calls these getters whenever it needs the user's id, signature, nickname, avatar or
 * level, so the app plugs in its own account source.
 */
package com.galmeto.im;

/**
 * The current user as the IM layer needs it: IM identifier, login signature and display data. The
 * getters are read on demand, so they follow the app's login. DEFAULT is nobody: an empty uid
 * keeps IMInitialize from logging in.
 */
public interface UserinfoProvider {

    UserinfoProvider DEFAULT = new UserinfoProvider() {
        @Override
        public String getUid() {
            // Empty rather than null, so callers can test it with isEmpty without a null check.
            return "";
        }

        @Override
        public String getSign() {
            return "";
        }

        @Override
        public String getNickName() {
            return "";
        }

        @Override
        public String getAvatar() {
            return "";
        }

        @Override
        public int getLevel() {
            return 0;
        }
    };

    String getUid();

    String getSign();

    String getNickName();

    String getAvatar();

    int getLevel();
}
