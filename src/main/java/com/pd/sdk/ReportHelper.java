package com.pd.sdk;

import com.solneria.template.TemplateApplication;

/**
 * A risky environment (blacklisted device, risk app, probe port) ends the app, as the root check does.
 */
public class ReportHelper {

    /**
     * Nothing is reported here; this only ends the app.
     */
    public static void onRiskDetected() {
        TemplateApplication.getInstance().exitApp();
    }
}
