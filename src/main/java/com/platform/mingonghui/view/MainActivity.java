/*
 * Template main activity that discards saved state by always passing null to the base onCreate.
 */
package com.platform.mingonghui.view;

import android.os.Bundle;

public class MainActivity extends com.solneria.template.view.MainActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }
}
