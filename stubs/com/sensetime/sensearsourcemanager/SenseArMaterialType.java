/* Stand-in for the SenseAR material SDK (not served): the kind of materials a list request asks for. The
 * project names none of the SDK's kinds, and the stand-in's client makes no requests. */
package com.sensetime.sensearsourcemanager;

public enum SenseArMaterialType {
}
