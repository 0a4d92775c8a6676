/*
 * MQElement subclass that only passes a View to its constructor.
 */
package com.mimevan.shufa.ui;

import android.view.View;

import m.query.main.MQElement;

public class ElementWrapper extends MQElement {

    public ElementWrapper(View view) {
        super(view);
    }
}
