package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

/** Stand-in for Umeng share (com.umeng.socialize): an image to share, from the app's resources. */
public class UMImage {
    private final Uri uri;

    public UMImage(Context context, int resId) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    public Uri getUri() {
        return uri;
    }
}
