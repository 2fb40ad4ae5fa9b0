/*
 * Describes a game role and its server as an immutable value. It is serializable through
 * BaseModel, so it can travel in Intents or Bundles.
 */
package com.lanrato.riversdk.core.model;

public class RoleInfo extends BaseModel {

    private String roleId;
    private String roleName;
    /**
     * The level is kept as text, not as a number.
     */
    private String roleLevel;
    private String serverId;

    public RoleInfo(String roleId, String roleName, String roleLevel, String serverId) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }
}
