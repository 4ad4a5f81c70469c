/*
 * Carries one advert's image URLs in large, middle and small sizes. Gson fills the fields by
 * matching JSON keys to field names, so renaming a field breaks the mapping.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

/**
 * One advert from the "adverts" answer: image URLs in three sizes.
 */
public class AdvertModel implements Serializable {

    /**
     * Fixed so serialized copies stay readable across builds that keep the same fields.
     */
    private static final long serialVersionUID = 1L;
    private String image_large_url;
    private String image_middle_url;
    private String image_small_url;

    public String getImage_large_url() {
        return image_large_url;
    }

    public void setImage_large_url(String image_large_url) {
        this.image_large_url = image_large_url;
    }

    public String getImage_middle_url() {
        return image_middle_url;
    }

    public void setImage_middle_url(String image_middle_url) {
        this.image_middle_url = image_middle_url;
    }

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }
}
