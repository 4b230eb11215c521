/*
 * Carries the game's role data for the calls that need it. SdkManager.synchroniGameData sends it
 * to the server, and openService uses it to ask for the customer-service list. The game fills each
 * field through a setter. The class does no checks, so unset strings stay null and unset numbers
 * stay 0.
 */
package com.pelmevo.gamesdk.open.bean;

/**
 * The game's role, as the game reports it for data sync and customer service.
 */
public class GameRoleData {
    /**
     * The account id the game has for this role's player.
     */
    private String uid;
    /**
     * Server id and name are separate fields, so the id can stay stable if the name is changed.
     */
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    /**
     * Stays 0 if the game never sets it.
     */
    private int role_level;
    /**
     * A long, so the time can be held as a timestamp without overflow.
     */
    private long role_create_time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public long getRole_create_time() {
        return role_create_time;
    }

    public void setRole_create_time(long role_create_time) {
        this.role_create_time = role_create_time;
    }
}
