/*
 * Holds one tip from the backend's tip list; Gson fills the fields, and afterwards only collected
 * can be changed.
 */
package com.valsanor.ptedu.data.entity;

public class TipItem {

    String id;
    String title;
    String content;
    boolean collected;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
