/*
 * Gson fills valid from the backend's config reply, which StatusService.fetchStatus requests.
 */
package com.valsanor.ptedu.data.entity;

/**
 * The backend's app status. A valid status means the app is under review: the user center shows no account content.
 */
public class UserStatus {

    boolean valid;

    public boolean isValid() {
        return valid;
    }
}
