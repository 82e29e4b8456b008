package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng share (com.umeng.socialize): hands the title, text, link and image to the
 * platform's app (an ACTION_SEND to its package) and reports onResult; where that app is not
 * installed it reports onError, as the real kit does.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String targetUrl = "", text = "", title = "";
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(platform.getPackageName())
                .setType(media == null ? "text/plain" : "image/*")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text + " " + targetUrl);
        if (media != null) {
            send.putExtra(Intent.EXTRA_STREAM, media.getUri());
        }
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(platform, new ActivityNotFoundException(platform.getPackageName() + " is not installed"));
            return;
        }
        activity.startActivity(send);
        // onResult fires as soon as the send starts, whether or not anything is shared. Umeng
        // reports it only when the platform answers.
        listener.onResult(platform);
    }
}
