package com.pd.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the explanation PermissionActivity shows while a permission is asked: the permission
 * maps to a HashMap with "permissionName" and "permissionExplain". Nothing in this app supplies
 * explanations, so the map is null and PermissionActivity asks without its overlay.
 */
public class PermissionExplainProvider {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final PermissionExplainProvider INSTANCE = new PermissionExplainProvider();

    /**
     * Never assigned, so getExplainMap always returns null, meaning no explanations.
     */
    private Map<String, HashMap<String, String>> explainMap;

    private PermissionExplainProvider() {
    }

    public static PermissionExplainProvider getInstance() {
        return INSTANCE;
    }

    public Map<String, HashMap<String, String>> getExplainMap() {
        return explainMap;
    }
}
