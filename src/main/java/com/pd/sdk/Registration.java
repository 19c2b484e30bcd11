/*
 * Plain holder for one push registration: a type, a certification, and optional appId, appKey and
 * appSecret. Each constructor leaves the fields it does not take as null.
 */
package com.pd.sdk;

public class Registration {

    public int type;

    public String appId;

    public String appKey;

    public String appSecret;

    public String certification;

    public Registration(int type, String certification) {
        this.type = type;
        this.certification = certification;
    }

    @Override
    public String toString() {
        // Output leaves out type, prints certification without quotes and quotes the other three,
        // for example Registration{certification=c, appId='a', appKey='k', appSecret='null'} when
        // no secret was given.
        return "Registration{" +
                "certification=" + certification +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                '}';
    }

    public Registration(int type, String appId, String appKey, String certification) {
        this.type = type;
        this.appId = appId;
        this.appKey = appKey;
        this.certification = certification;
    }

    public Registration(int type, String appId, String appKey, String appSecret, String certification) {
        this.type = type;
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.certification = certification;
    }

}
