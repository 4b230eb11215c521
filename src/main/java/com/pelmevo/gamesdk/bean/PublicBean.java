package com.pelmevo.gamesdk.bean;

/**
 * A callback for one value (onCallback), also used as a menu row (group name and name).
 */
public class PublicBean<T> {
    private String groupName;
    private String name;

    public PublicBean() {
    }

    public PublicBean(String groupName, String name) {
        this.groupName = groupName;
        this.name = name;
    }

    public void onCallback(T value) {
    }

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return name;
    }
}
