/*
 * Tracks login through a token kept in private SharedPreferences named "user", and caches the User
 * last loaded from the backend. isLogin and checkLogin only test that the stored token is
 * non-empty, so a token the backend rejects still counts as logged in here. logout clears both the
 * token and the cached user.
 */
package com.mimevan.shufa.core.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimevan.shufa.core.ManagerFactory;
import com.mimevan.shufa.core.action.listener.ActionListener;
import com.mimevan.shufa.data.model.User;
import com.mimevan.shufa.ui.activity.BaseActivity;
import com.mimevan.shufa.ui.activity.LoginActivity;

/**
 * The logged-in user. The login token lives in the app's SharedPreferences.
 */
public class UserManager {

    final ManagerFactory factory;
    User user;

    public UserManager(ManagerFactory factory) {
        this.factory = factory;
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Gives "" when no token is stored, which isLogin reads as logged out.
     */
    public static String token(Context context) {
        return preferences(context).getString("token", "");
    }

    public boolean isLogin() {
        return !token(factory.$.getContext()).isEmpty();
    }

    /**
     * When there is no token, opens the login screen from the factory's context, which must be a
     * BaseActivity for the cast to hold.
     */
    public boolean checkLogin() {
        if (isLogin()) {
            return true;
        }
        LoginActivity.open((BaseActivity) factory.$.getContext());
        return false;
    }

    public void logout() {
        // apply() writes to disk later, but the in-memory preferences drop the token at once, so
        // isLogin is false right after.
        preferences(factory.$.getContext()).edit().remove("token").apply();
        user = null;
    }

    /**
     * Loads the user of the stored token from the backend; getUser() holds it after a success.
     */
    public void refreshUser(ActionListener l) {
        // The cached user is replaced only on success, so a failed refresh keeps the previous one;
        // the listener is called in both cases, after that update.
        factory.request("user", User.class, response -> {
            if (response.isSuccess()) {
                user = response.getData(User.class);
            }
            l.onResult(response);
        });
    }

    public User getUser() {
        return user;
    }
}
