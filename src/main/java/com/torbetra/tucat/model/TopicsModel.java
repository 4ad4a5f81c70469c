/*
 * Holds a single topic name, mapped by Gson from the topic_name key, with a getter and a setter
 * only.
 */
package com.torbetra.tucat.model;

import java.io.Serializable;

/**
 * A topic shown in the search list.
 */
public class TopicsModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String topic_name;

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }
}
