/* Stand-in for the ebelter body-fat scale SDK (com.ebelter.scaleblesdk, not served by any registry): only the members the app calls. */
package com.ebelter.scaleblesdk.model;

/** The person the scale measures; one shared instance. */
public class ScaleUser {
    private static final ScaleUser USER = new ScaleUser();
    private String mac;
    private int btId;
    private int age;
    private int height;
    private int sex;
    private int roleType;

    public static ScaleUser getUser() {
        return USER;
    }

    /** A hex user id such as "0000" as the scale stores it. */
    public static int toBtId(String id) {
        return Integer.parseInt(id, 16);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setBtId(int btId) {
        this.btId = btId;
    }

    public int getBtId() {
        return btId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getRoleType() {
        return roleType;
    }
}
