/*
 * Order data the game hands to AbsSDKPlugin.pay: string fields with plain accessors, no checks,
 * and null until set. Per the plugin tests, role and server fields left null are filled from the
 * last reported role.
 */
package com.elbeto.sdk.union.api;

public class PayInfo {

    /**
     * JSON text such as Host.payInfo's amount, cpOrderId and callbackUrl; when it is null, pay
     * fails at once without calling the channel.
     */
    private String mServerPayData;
    private String mProductId;
    private String mProductName;
    private String mServerId;
    private String mServerName;
    private String mRoleId;
    private String mRoleName;
    private String mRoleLevel;

    public String getServerPayData() { return mServerPayData; }
    public void setServerPayData(String serverPayData) { mServerPayData = serverPayData; }
    public String getProductId() { return mProductId; }
    public void setProductId(String productId) { mProductId = productId; }
    public String getProductName() { return mProductName; }
    public void setProductName(String productName) { mProductName = productName; }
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
}
