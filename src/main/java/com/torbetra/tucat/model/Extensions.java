/*
 * Describes one extension entry with an id, a name, a link and an image URL, filled by Gson from
 * keys of the same names. NoticeAdapter reads only the name and the image.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

/**
 * One attraction extension from "content_extensions": an icon and an HTML5 page.
 */
public class Extensions implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String url;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
