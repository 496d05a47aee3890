/*
 * Holds one isPotential flag, false until set, read through isPotential and written through
 * setPotential.
 */
package com.galmeto.base.bean;

public class FirstChangeModel {
    boolean isPotential;

    public boolean isPotential() {
        return isPotential;
    }

    public void setPotential(boolean potential) {
        isPotential = potential;
    }
}
