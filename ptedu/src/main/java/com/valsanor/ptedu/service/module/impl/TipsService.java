/*
 * Sends a collect call for a tip's id through the shared request path; the stored token identifies
 * the user, and the reply data is parsed as a List.
 */
package com.valsanor.ptedu.service.module.impl;

import com.valsanor.ptedu.data.entity.TipItem;
import com.valsanor.ptedu.service.AppServices;
import com.valsanor.ptedu.service.result.callback.ResultCallback;

import java.util.List;

/**
 * Keeps the logged-in user's collected tips on the backend.
 */
public class TipsService {

    final AppServices services;

    public TipsService(AppServices services) {
        this.services = services;
    }

    public void collect(TipItem tip, ResultCallback cb) {
        services.request("collect?id=" + tip.getId(), List.class, cb);
    }
}
