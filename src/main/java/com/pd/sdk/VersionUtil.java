package com.pd.sdk;

/**
 * 版本号比较
 */
public class VersionUtil {

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0, so "2.10.0"
     * is above "2.9" and "2.0" equals "2.0.0". A null or empty version is below any other.
     *
     * @return 正数 version1 较高，0 相同，负数 version2 较高
     */
    public static int compareVersion(String version1, String version2) {
        if (StringUtils.isEmpty(version1) || StringUtils.isEmpty(version2)) {
            // Each side counts 1 when present and 0 when empty: both empty gives 0, only version1
            // empty gives -1.
            return (StringUtils.isEmpty(version1) ? 0 : 1) - (StringUtils.isEmpty(version2) ? 0 : 1);
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        // Runs over the longer list, so "1.2" against "1.2.1" compares 0 with 1 at the third part
        // and returns a negative number.
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int diff = Integer.compare(i < parts1.length ? ConvertUtils.toInt(parts1[i]) : 0,
                    i < parts2.length ? ConvertUtils.toInt(parts2[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
