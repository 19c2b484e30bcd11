/*
 * Enumerates the two masking rule kinds, each carrying the string value that getValue returns.
 */
package com.bridelia.android_log_sdk;

/**
* 事件属性中数据脱敏规则类型
*/
public enum DesensitizationType {
    STAR("star"),
    DEFAULT("default");
    private String value;

    DesensitizationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
