/* Stand-in for the SenseAR material SDK (not served): which of the SDK's servers to use. */
package com.sensetime.sensearsourcemanager;

public enum SenseArServerType {
    DomesticServer
}
