/*
 * Holds one flag of the backend config, review, which callers can read only through isReview.
 */
package com.mimevan.shufa.data.model;

/**
 * The backend's app config. Under review, the personal center shows no account or coin content.
 */
public class AppConfig {

    boolean review;

    public boolean isReview() {
        return review;
    }
}
