package com.galmeto.base.env;

/**
 * Switches the server sends during a session: isXBCharge is the first-charge switch
 * (/q100/switchs), isReCharge whether the user has charged before (/live/isPotential).
 */
public class ConstantCacha {
    public static boolean isXBCharge;
    public static boolean isReCharge;
}
