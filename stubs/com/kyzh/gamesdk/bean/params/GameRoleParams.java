// Stand-in for the channel's game SDK (see README.md).
package com.kyzh.gamesdk.bean.params;

public class GameRoleParams {

    private int mReportId;
    private String mRoleId;
    private String mRoleName;
    private String mRoleLevel;
    private String mPower;
    private String mServerId;
    private String mServerName;

    public int getReportId() { return mReportId; }
    public void setReportId(int reportId) { mReportId = reportId; }
    public void setRoleId(String roleId) { mRoleId = roleId; }
    public void setRoleName(String roleName) { mRoleName = roleName; }
    public void setRoleLevel(String roleLevel) { mRoleLevel = roleLevel; }
    public void setPower(String power) { mPower = power; }
    public void setServerId(String serverId) { mServerId = serverId; }
    public void setServerName(String serverName) { mServerName = serverName; }
}
