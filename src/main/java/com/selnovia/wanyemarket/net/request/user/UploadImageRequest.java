/*
 * Builds the upload request for an identity photo: the constructor sends the chosen type as the
 * "type" field, and getFilePath returns the stored path in place of the base request's file path.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.net.BaseRequest;

/** Uploads an ID card photo (type 1 front, 2 back, 3 hand-held); the image file is the body. */
public class UploadImageRequest extends BaseRequest {
    private final int imageType;
    private final String imagePath;

    public UploadImageRequest(int imageType, String imagePath) {
        super("user/upload_image");
        this.imageType = imageType;
        this.imagePath = imagePath;
        put("type", imageType);
    }

    public int getImageType() {
        return imageType;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public String getFilePath() {
        return imagePath;
    }
}
