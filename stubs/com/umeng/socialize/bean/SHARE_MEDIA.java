package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share (com.umeng.socialize): the share platforms, each with the package of
 * the app that takes its shares (QZone shares go through mobile QQ, as in the real kit).
 */
public enum SHARE_MEDIA {
    /**
     * Only four platforms here, while Umeng's SHARE_MEDIA lists many more, such as SINA and SMS.
     */
    QQ("com.tencent.mobileqq"), QZONE("com.tencent.mobileqq"), WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
