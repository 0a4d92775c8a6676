/*
 * Carries the user's account data as read-only fields, which Gson fills from the backend's user
 * reply when UserSession.loadProfile succeeds.
 */
package com.valsanor.ptedu.data.entity;

public class UserProfile {

    String avatarUrl;
    String nickname;
    int goldCount;
    int score;
    boolean vip;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public int getScore() {
        return score;
    }

    public boolean isVip() {
        return vip;
    }
}
