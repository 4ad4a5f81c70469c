package com.torbetra.tucat.model;

import java.io.Serializable;

/**
 * One topic (tab) from the "topics" answer: id and name.
 */
public class Resorts implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * name is the text TabAdapter shows, and id identifies the topic.
     */
    private String id;
    private String name;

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
}
