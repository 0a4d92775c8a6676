/*
 * Sends a tip's collect call through the shared ManagerFactory and leaves all handling of the
 * reply to the listener it is given.
 */
package com.mimevan.shufa.core.manager.impl;

import com.mimevan.shufa.core.ManagerFactory;
import com.mimevan.shufa.core.action.listener.ActionListener;
import com.mimevan.shufa.data.model.Tip;

import java.util.List;

/**
 * Keeps the logged-in user's collected tips on the backend.
 */
public class TipsManager {

    final ManagerFactory factory;

    public TipsManager(ManagerFactory factory) {
        this.factory = factory;
    }

    /**
     * Only the tip's id goes into the request path, and the reply is read as a List; the tip's own
     * collected flag is not touched here.
     */
    public void collect(Tip tip, ActionListener l) {
        factory.request("collect?id=" + tip.getId(), List.class, l);
    }
}
