/*
 * Role data the game reports through onReportRoleInfo, with plain accessors; the plugin keeps the
 * last report to fill pay orders, and logout clears it.
 */
package com.elbeto.sdk.union.api;

public class RoleInfo {

    /**
     * Mapped to the channel's report id; the tests expect types 1, 2, 3, 4 and 5 to give 4, 1, 5,
     * 5 and 7.
     */
    private int mType;
    private String mServerId;
    private String mServerName;
    private String mRoleId;
    private String mRoleName;
    private String mRoleLevel;
    private String mRolePower;

    public int getType() { return mType; }
    public void setType(int type) { mType = type; }
    public String getServerId() { return mServerId; }
    public void setServerId(String serverId) { mServerId = serverId; }
    public String getServerName() { return mServerName; }
    public void setServerName(String serverName) { mServerName = serverName; }
    public String getRoleId() { return mRoleId; }
    public void setRoleId(String roleId) { mRoleId = roleId; }
    public String getRoleName() { return mRoleName; }
    public void setRoleName(String roleName) { mRoleName = roleName; }
    public String getRoleLevel() { return mRoleLevel; }
    public void setRoleLevel(String roleLevel) { mRoleLevel = roleLevel; }
    public String getRolePower() { return mRolePower; }
    public void setRolePower(String rolePower) { mRolePower = rolePower; }
}
