/*
 * Stand-in for the chameleon channel host's UserUploadParam: the role data the host hands a
 * channel adapter to upload, filled by the host.
 */
package prj.chameleon.entity;

public class UserUploadParam {

    private final int actionType;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    private final String partyName;
    private final int vipLevel;
    private final int balance;
    private final long roleCreateTime;
    private final long roleUpdateTime;

    /**
     * @param actionType what happened to the role (the adapter sends 1, 2 and 3)
     */
    public UserUploadParam(int actionType, String serverId, String serverName, String roleId,
                           String roleName, int roleLevel, String partyName, int vipLevel,
                           int balance, long roleCreateTime, long roleUpdateTime) {
        this.actionType = actionType;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.partyName = partyName;
        this.vipLevel = vipLevel;
        this.balance = balance;
        this.roleCreateTime = roleCreateTime;
        this.roleUpdateTime = roleUpdateTime;
    }

    public int getActionType() {
        return actionType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getBalance() {
        return balance;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public long getRoleUpdateTime() {
        return roleUpdateTime;
    }
}
