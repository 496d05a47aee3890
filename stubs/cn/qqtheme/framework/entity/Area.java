/* Stand-in for WheelPicker 1.5.x (not served): a named area of the address data (areaId, areaName). */
package cn.qqtheme.framework.entity;

public abstract class Area {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /** The name shown on the wheel. */
    public String getName() {
        return areaName;
    }
}
