/* Stand-in for the SenseAR material SDK (not served): a material group as the server lists it. */
package com.sensetime.sensearsourcemanager;

import java.util.List;

public class SenseArMaterialGroupId {

    public String id;
    public String name;
    public String icon;
    public List<String> extendInfoList;
}
