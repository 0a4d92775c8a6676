/*
 * Wraps a single View as an MQElement by passing it to the superclass constructor.
 */
package com.valsanor.ptedu.ui;

import android.view.View;

import m.query.main.MQElement;

public class ViewElement extends MQElement {

    public ViewElement(View view) {
        super(view);
    }
}
