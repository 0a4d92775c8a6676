/*
 * Callback that receives the ActionResult of a request whether it succeeded or not, so
 * implementations check isSuccess themselves.
 */
package com.mimevan.shufa.core.action.listener;

import com.mimevan.shufa.core.action.ActionResult;

public interface ActionListener {
    void onResult(ActionResult response);
}
