package com.pd.sdk;

import android.app.Activity;

import com.solneria.rn.share.ShareVO;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享: hands a link or an image share to Umeng share's ShareAction for one platform.
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The private constructor keeps INSTANCE as the only ShareHelper.
     */
    private ShareHelper() {
    }

    public void share(Activity activity, SHARE_MEDIA media, ShareVO shareVO) {
        // The same as a link share with no listener.
        shareWithListener(activity, media, shareVO, null);
    }

    /**
     * A link share: the link with its title, text and, when given, the icon as thumbnail.
     */
    public void shareWithListener(Activity activity, SHARE_MEDIA media, ShareVO shareVO, UMShareListener listener) {
        UMWeb web = new UMWeb(shareVO.getLink());
        web.setTitle(shareVO.getTitle());
        web.setDescription(shareVO.getText());
        // A null or empty icon leaves the share without a thumbnail.
        if (StringUtils.isNotEmpty(shareVO.getIcon())) {
            web.setThumb(new UMImage(activity, shareVO.getIcon()));
        }
        // Shares to exactly one platform, launched from activity.
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(listener).share();
    }

    /**
     * An image share, with the thumbnail when given.
     */
    public void shareImage(Activity activity, SHARE_MEDIA media, String image, String thumb, UMShareListener listener) {
        UMImage umImage = new UMImage(activity, image);
        // A null or empty thumb sends the image alone.
        if (StringUtils.isNotEmpty(thumb)) {
            umImage.setThumb(new UMImage(activity, thumb));
        }
        new ShareAction(activity).setPlatform(media).withMedia(umImage).setCallback(listener).share();
    }
}
