/*
 * A user as refreshUser loads it: avatar, nickname, gold and resource-coin counts and a VIP flag,
 * all exposed through getters only.
 */
package com.mimevan.shufa.data.model;

public class User {

    String avatar;
    String nickname;
    int gold;
    int resourceCoin;
    boolean vip;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGold() {
        return gold;
    }

    public int getResourceCoin() {
        return resourceCoin;
    }

    public boolean isVip() {
        return vip;
    }
}
