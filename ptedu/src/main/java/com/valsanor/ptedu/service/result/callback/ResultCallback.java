/*
 * Receives one ApiResponse per call; request delivers it on the main thread.
 */
package com.valsanor.ptedu.service.result.callback;

import com.valsanor.ptedu.service.result.ApiResponse;

public interface ResultCallback {
    void onResult(ApiResponse response);
}
