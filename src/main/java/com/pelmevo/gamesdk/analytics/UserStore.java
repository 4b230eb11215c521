package com.pelmevo.gamesdk.analytics;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.constants.ApiConstants;
import com.pelmevo.gamesdk.constants.StorageKeys;
import com.pelmevo.gamesdk.utils.JsonUtils;
import com.pelmevo.gamesdk.utils.SpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The accounts logged in on this device, newest last, kept as JSON in the user prefs.
 */
public class UserStore {
    private static UserStore instance;

    public static UserStore getInstance() {
        if (instance == null) {
            instance = new UserStore();
        }
        return instance;
    }

    public List<User> getUsers() {
        String json = SpUtils.getInstance(StorageKeys.JJYX_USER_KEY).getString(ApiConstants.SAVED_USER_LIST_KEY, "");
        List<User> users = TextUtils.isEmpty(json) ? null
                : JsonUtils.gson.<List<User>>fromJson(json, new TypeToken<List<User>>() {
        }.getType());
        return users == null ? new ArrayList<>() : users;
    }

    /** Saves the user at the end, in place of an older copy with the same uid. */
    public void saveUser(User user) {
        List<User> users = getUsers();
        removeSaved(users, user.getUid());
        users.add(user);
        write(users);
    }

    public User getUserByUid(String uid) {
        for (User user : getUsers()) {
            if (TextUtils.equals(user.getUid(), uid)) {
                return user;
            }
        }
        return null;
    }

    public void removeUser(User user) {
        List<User> users = getUsers();
        removeSaved(users, user.getUid());
        write(users);
    }

    private static void removeSaved(List<User> users, String uid) {
        Iterator<User> saved = users.iterator();
        while (saved.hasNext()) {
            if (TextUtils.equals(saved.next().getUid(), uid)) {
                saved.remove();
            }
        }
    }

    private void write(List<User> users) {
        SpUtils.getInstance(StorageKeys.JJYX_USER_KEY).putString(ApiConstants.SAVED_USER_LIST_KEY, JsonUtils.gson.toJson(users));
    }
}
