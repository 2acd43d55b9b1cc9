// Stand-in for the channel's game SDK (see README.md).
package com.kyzh.gamesdk.bean.params;

public class PayParams {

    private String mProductName;
    private String mProductDesc;
    private String mProductId;
    private String mMoney;
    private String mRoleID;
    private String mRoleName;
    private String mRoleLevel;
    private String mServerID;
    private String mServerName;
    private String mNotifyUrl;
    private String mExtension;
    private String mGorder;

    public void setProductName(String productName) { mProductName = productName; }
    public void setProductDesc(String productDesc) { mProductDesc = productDesc; }
    public void setProductId(String productId) { mProductId = productId; }
    public void setMoney(String money) { mMoney = money; }
    public String getRoleID() { return mRoleID; }
    public void setRoleID(String roleID) { mRoleID = roleID; }
    public String getRoleName() { return mRoleName; }
    public void setRoleName(String roleName) { mRoleName = roleName; }
    public void setRoleLevel(String roleLevel) { mRoleLevel = roleLevel; }
    public String getServerID() { return mServerID; }
    public void setServerID(String serverID) { mServerID = serverID; }
    public void setServerName(String serverName) { mServerName = serverName; }
    public void setNotifyUrl(String notifyUrl) { mNotifyUrl = notifyUrl; }
    public void setExtension(String extension) { mExtension = extension; }
    public void setGorder(String gorder) { mGorder = gorder; }
}
