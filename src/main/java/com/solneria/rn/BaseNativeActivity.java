package com.solneria.rn;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生页面基类: pageParams holds what a page tells about itself (its "desc").
 */
public class BaseNativeActivity extends AppCompatActivity {

    /**
     * Each activity instance has its own map, empty until the page fills it.
     */
    protected Map<String, String> pageParams = new HashMap<String, String>();
}
