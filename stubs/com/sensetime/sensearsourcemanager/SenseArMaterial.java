/* Stand-in for the SenseAR material SDK (not served): a material (sticker package) as the server describes
 * it: ids, thumbnail, download link, trigger actions and display texts. */
package com.sensetime.sensearsourcemanager;

public class SenseArMaterial {

    /** an action that triggers the material, with the hint shown for it */
    public static class TriggerAction {
        public int actionId;
        public String actionTip;
    }

    public String advertisementId;
    public String materialId;
    public String requestId;
    public String groupId;
    public int type;
    public String name;
    public String thumbnail;
    /** download link of the package */
    public String link;
    public String adLink;
    public String adSlogan;
    public String ideaId;
    public String instructions;
    public String extendInfo;
    public String extendInfo2;
    public TriggerAction[] triggers;
}
