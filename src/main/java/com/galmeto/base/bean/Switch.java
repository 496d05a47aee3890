package com.galmeto.base.bean;

/**
 * A server-side on/off switch, such as the recharge switch read at start-up.
 */
public class Switch {
    private boolean switchs;

    public boolean isSwitchs() {
        return switchs;
    }

    public void setSwitchs(boolean switchs) {
        this.switchs = switchs;
    }
}
