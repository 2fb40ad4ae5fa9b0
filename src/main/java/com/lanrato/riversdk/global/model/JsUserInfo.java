/*
 * Mutable value object for a player's server name and id, avatar, role name, user id and login
 * account; BindInfo holds one in its userInfo field. The single constructor takes all six values
 * and performs no checks, so any of them may be null.
 */
package com.lanrato.riversdk.global.model;

public class JsUserInfo {



    private String serverName;
    private String serverId;
    private String avatar;
    private String roleName;
    private String userId;

    private String loginAccount;



    public JsUserInfo(String serverName, String serverId, String avatar, String roleName, String userId, String loginAccount) {
        this.serverName = serverName;
        this.serverId = serverId;
        this.avatar = avatar;
        this.roleName = roleName;
        this.userId = userId;
        this.loginAccount = loginAccount;
    }


    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }

    public String getLoginAccount() {
        return this.loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }


    @Override
    public String toString() {
        // Prints every field in single quotes; through string concatenation an unset field appears
        // as null.
        return "JsUserInfo{" +
                "serverName='" + serverName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", roleName='" + roleName + '\'' +
                ", userId='" + userId + '\'' +
                ", loginAccount='" + loginAccount + '\'' +
                '}';
    }

}
