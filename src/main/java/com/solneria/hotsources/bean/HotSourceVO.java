/*
 * Carries the description of one downloadable resource package: its category, download address,
 * checksum, the app version range it applies to, its target version and mode, its timing values
 * and free-form extras. Every field is public and is also reachable through plain getters and
 * setters that store and return values as given, with no checks, so null or empty values pass
 * through unchanged.
 */
package com.solneria.hotsources.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable covers every field here, but serializing fails if the map held in extend is of a
 * type that is not itself serializable.
 */
public class HotSourceVO implements Serializable {
//    入参字段

    public String category;   //业务分类信息，供信息分类使用
    public String url;         //资源下载地址
    public String md5;         //资源包md5戳
    /**
     * Versions are kept as strings; nothing in this class compares or parses them, so whatever
     * format the source supplies is kept verbatim.
     */
    public String maxVersion;  //对应app的最大版本号
    public String miniVersion; //对应app的适用于最小版本号
    public String targetVersion;   //目标版本号
    public String versionMode; //增量包全量包模式
    /**
     * The three long timing fields default to 0 when never set, which cannot be told apart from an
     * explicit zero.
     */
    public long updatedAt;     //更新时间
    public long activeTime;    //激活时间
    public long expireTime;    //过期时间
    public Map<String, String> extend;      //扩展字段
    public String client;      //客户端信息

    public long getActiveTime() {
        return activeTime;
    }

    public String getCategory() {
        return category;
    }

    public String getClient() {
        return client;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public Map<String, String> getExtend() {
        return extend;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public String getMd5() {
        return md5;
    }

    public String getMiniVersion() {
        return miniVersion;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionMode() {
        return versionMode;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * The map is stored by reference, so later changes made by the caller to that map show through
     * getExtend, and the reverse.
     */
    public void setExtend(Map<String, String> extend) {
        this.extend = extend;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMiniVersion(String miniVersion) {
        this.miniVersion = miniVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionMode(String versionMode) {
        this.versionMode = versionMode;
    }
}
