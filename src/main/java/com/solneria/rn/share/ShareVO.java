/*
 * Serializable bean that holds one share request. It carries link, text, title and icon for a
 * normal share, and thumbImage and shareImage for an image share. It also holds userName,
 * webpageUrl and path. ShareDialog.shareWithCallback takes the image route whenever shareImage is
 * non-empty, and then passes only the two image fields onward. Fields a constructor does not set
 * stay null.
 */
package com.solneria.rn.share;

import java.io.Serializable;

public class ShareVO implements Serializable {

    private String link;

    private String text;

    private String title;

    private String icon;

    // 分享图
    private String shareImage;
    /**
     * Passed alongside shareImage as the thumbnail argument of ShareHelper.shareImage.
     */
    private String thumbImage;

    /**
     * These three are set only by the nine-argument constructor or their setters; ShareDialog
     * never reads them itself and only forwards the whole object.
     */
    private String userName;
    private String webpageUrl;
    private String path;

    /**
     * Leaves every field null. shareWithCallback builds one of these when it is handed a null
     * ShareVO.
     */
    public ShareVO() {

    }

    public ShareVO(String link, String text, String title, String icon) {
        this.link = link;
        this.text = text;
        this.title = title;
        this.icon = icon;
    }

    /**
     * Takes thumbImage before shareImage, the reverse of the field order above.
     */
    public ShareVO(String link, String text, String title, String icon, String thumbImage, String shareImage) {
        this.link = link;
        this.text = text;
        this.title = title;
        this.icon = icon;
        this.thumbImage = thumbImage;
        this.shareImage = shareImage;
    }

    public ShareVO(String link, String text, String title, String icon, String thumbImage, String shareImage, String userName, String webpageUrl, String path) {
        this.link = link;
        this.text = text;
        this.title = title;
        this.icon = icon;
        this.thumbImage = thumbImage;
        this.shareImage = shareImage;
        this.userName = userName;
        this.webpageUrl = webpageUrl;
        this.path = path;
    }

    /**
     * Image-only share: a non-empty shareImage makes shareWithCallback send the picture instead of
     * link and text.
     */
    public ShareVO(String thumbImage, String shareImage) {
        this.thumbImage = thumbImage;
        this.shareImage = shareImage;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getPath() {
        return path;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getText() {
        return text;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
