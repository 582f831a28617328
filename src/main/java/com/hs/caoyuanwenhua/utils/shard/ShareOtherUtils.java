/*
 * Builds a UMeng share board for WeChat, WeChat Moments, QQ and QZone. When a platform is picked,
 * it shares a link card made from the url, the title, the HTML-stripped content and a thumbnail.
 * The board is returned without being opened, so nothing appears until the caller opens it. Every
 * share reports to CustomShareListener, which shows a success or error toast for most platforms.
 */
package com.hs.caoyuanwenhua.utils.shard;

import android.app.Activity;
import android.text.TextUtils;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Des：分享其它信息的公共类
 */
public class ShareOtherUtils {

    /**
     * 去除字符串中的HTML标签
     *
     * @param target
     * @return
     */
    private static String NoHtml(String target) {
        // Null and empty input give an empty string, so callers always get a non-null result.
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        // Non-greedy, so each tag is removed on its own; only the &nbsp; entity is converted.
        // Example: "<p>a</p>&nbsp;b" becomes "a b".
        target = target.replaceAll("\\<.*?>", "");
        target = target.replaceAll("&nbsp;", " ");
        return target;
    }

    /**
     * 分享工具条
     *
     * @param activity
     * @param url
     * @param title
     * @param content
     * @param fixImgUrl
     * @return
     */
    public static ShareAction shareTool(final Activity activity, final String url, final String title, final String content, final String fixImgUrl) {
        return new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {

                        UMWeb umWeb = new UMWeb(url);
                        umWeb.setTitle(title);
                        // The description is cut to its first 130 characters only when it is
                        // longer than that and QXCommonUtil.isRequestStr accepts it; for example,
                        // a 200-character text keeps characters 0 to 129.
                        String desStr = NoHtml(content);
                        if (QXCommonUtil.isRequestStr(desStr) && desStr.length() > 130) {
                            desStr = desStr.substring(0, 130);
                        }
                        umWeb.setDescription(QXCommonUtil.setAttributeText(desStr));

                        // Every platform but SINA gets the web card, with the given image URL as
                        // thumbnail, or the app logo when isRequestStr rejects that URL.
                        if (!platform.equals(SHARE_MEDIA.SINA)) {
                            if (QXCommonUtil.isRequestStr(fixImgUrl)) {
                                umWeb.setThumb(new UMImage(activity, fixImgUrl));
                            } else {
                                umWeb.setThumb(new UMImage(activity, R.mipmap.app_logo));
                            }
                            // Each pick starts its own ShareAction for that one platform; the
                            // board's ShareAction only collects the choice.
                            new ShareAction(activity).withMedia(umWeb)
                                    .setPlatform(platform)
                                    .setCallback(new CustomShareListener(activity))
                                    .share();
                        } else {
                            // For SINA an image is shared instead, the given one or the app logo,
                            // with the logo as its thumbnail and the description followed directly
                            // by the url as the text.
                            UMImage img = null;
                            if (!QXCommonUtil.isRequestStr(fixImgUrl)) {
                                img = new UMImage(QXApplication.getContext(), R.mipmap.app_logo);
                            } else {
                                img = (new UMImage(QXApplication.getContext(), fixImgUrl));
                            }
                            img.setThumb(new UMImage(activity, R.mipmap.app_logo));
                            img.setTitle(title);
                            new ShareAction(activity)
                                    .withMedia(img)
                                    .withText(desStr + url)
                                    .withSubject(title)
                                    .setPlatform(platform)
                                    .setCallback(new CustomShareListener(activity)).share();
                        }
                    }
                });
    }

    /**
     * Maps share results to toasts; onStart and onCancel show nothing.
     */
    private static class CustomShareListener implements UMShareListener {
        private CustomShareListener(Activity activity) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // WEIXIN_FAVORITE is matched by its enum name and reported as a collection rather than
            // a share. For the listed platforms, which include MORE, SMS and EMAIL, no toast is
            // shown.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                QXCommonUtil.showShort(R.string.collection_sucess);
            } else if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                QXCommonUtil.showShort(R.string.shard_sucess);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            // Errors use the same exclusion list as onResult, so no error toast appears for those
            // platforms.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                QXCommonUtil.showShort(R.string.shard_error);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }

}
