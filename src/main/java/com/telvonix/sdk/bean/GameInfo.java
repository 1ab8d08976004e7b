/*
 * Copies a role's id, name, level and zone out of a TPFSdkInfo into final fields, and toString
 * gives back the wrapped info's JSON text.
 */
package com.telvonix.sdk.bean;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * 游戏角色信息（submitInfo 提交）。
 */
public class GameInfo {
    public final String roleId;
    public final String roleName;
    public final String roleLevel;
    public final String zoneId;
    private final TPFSdkInfo info;

    /**
     * A key that is missing or holds JSON null leaves its field null.
     */
    public GameInfo(TPFSdkInfo info) {
        this.info = info;
        roleId = info.getString("RoleId");
        roleName = info.getString("RoleName");
        roleLevel = info.getString("RoleLevel");
        zoneId = info.getString("ZoneId");
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
