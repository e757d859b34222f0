package com.galravex.gamesdk.utils.bean;

/** A role the game created, handed in by the host. */
public class RoleBean {
    private String roleName;

    public RoleBean() {
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
