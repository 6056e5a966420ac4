/*
 * Wraps a single image URL string as an object; the no-argument constructor leaves it null.
 */
package com.velrenex.jarvis.blzx.entity;

public class ImageManagerItem {
    private String ImgUrl;

    public ImageManagerItem(){}

    public ImageManagerItem(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
