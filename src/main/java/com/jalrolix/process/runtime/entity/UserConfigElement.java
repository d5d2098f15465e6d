package com.jalrolix.process.runtime.entity;

/**
 * One user read from the configuration; the role is 0 view, 1 control, 2 full resource.
 */
public class UserConfigElement {

    private String userName;
    private String userPass;
    /**
     * The configuration spells roles as VIEW, CONTROL and RESOURCE; a CONTROL user gets role 1 in
     * its session.
     */
    private int userRole;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
