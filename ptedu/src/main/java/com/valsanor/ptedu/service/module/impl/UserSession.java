/*
 * Keeps login state as a token in a private preferences file named user. The token is read
 * statically, so request can attach it without a session object, and an absent or empty token
 * counts as logged out. The profile lives only in this instance: loadProfile fills it and logout
 * clears it.
 */
package com.valsanor.ptedu.service.module.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsanor.ptedu.data.entity.UserProfile;
import com.valsanor.ptedu.service.AppServices;
import com.valsanor.ptedu.service.result.callback.ResultCallback;
import com.valsanor.ptedu.ui.BaseActivity;
import com.valsanor.ptedu.ui.launcher.LoginLauncher;

/**
 * The logged-in user. The login token lives in the app's SharedPreferences.
 */
public class UserSession {

    final AppServices services;
    UserProfile profile;

    public UserSession(AppServices services) {
        this.services = services;
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static String token(Context context) {
        // Returns the empty string when no token is stored.
        return preferences(context).getString("token", "");
    }

    public boolean isLoggedIn() {
        return !token(services.$.getContext()).isEmpty();
    }

    public boolean checkLogin() {
        if (isLoggedIn()) {
            return true;
        }
        // Opens the login screen from the current context, which must be a BaseActivity; the
        // caller gets false and should stop.
        LoginLauncher.launch((BaseActivity) services.$.getContext());
        return false;
    }

    public void logout() {
        // apply writes to disk later, but the in-memory preferences already lack the token, so
        // token() returns empty at once.
        preferences(services.$.getContext()).edit().remove("token").apply();
        profile = null;
    }

    /**
     * Loads the profile of the stored token from the backend; getProfile() holds it after a success.
     */
    public void loadProfile(ResultCallback cb) {
        services.request("user", UserProfile.class, response -> {
            if (response.isSuccess()) {
                // A failed load leaves any earlier profile in place.
                profile = response.getData(UserProfile.class);
            }
            cb.onResult(response);
        });
    }

    public UserProfile getProfile() {
        return profile;
    }
}
