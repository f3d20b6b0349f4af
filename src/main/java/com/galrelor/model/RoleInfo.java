/*
 * Plain role snapshot of eleven public string fields, all starting empty, with toString listing
 * each one in declaration order.
 */
package com.galrelor.model;

public class RoleInfo {
    /**
     * The three SCENE_ constants are candidate values for sceneId; nothing here checks that
     * sceneId holds one of them.
     */
    public static final String SCENE_CREATE_ROLE = "createRole";
    public static final String SCENE_ENTER_SERVER = "enterServer";
    public static final String SCENE_LEVEL_UP = "levelUp";
    public String sceneId = "";
    public String roleId = "";
    public String roleName = "";
    public String roleLevel = "";
    public String zoneId = "";
    public String zoneName = "";
    public String balance = "";
    public String vipLevel = "";
    public String partyName = "";
    /**
     * Creation and level-change times are kept as strings, so their format is set by whatever code
     * assigns them.
     */
    public String roleCreateTime = "";
    public String roleLevelMTime = "";

    @Override
    public String toString() {
        return "RoleInfo{" +
                "sceneId='" + sceneId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", balance='" + balance + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", partyName='" + partyName + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", roleLevelMTime='" + roleLevelMTime + '\'' +
                '}';
    }
}
