/*
 * Stand-in for the Tingyun APM agent (not served by any registry). The agent only observes the
 * app; every hook here is a no-op, and the wrappers call the framework directly.
 */
package com.networkbench.agent.impl;

public class NBSAppAgent {
    public static void setUserIdentifier(String userId) {
    }
}
