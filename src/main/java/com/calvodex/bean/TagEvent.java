package com.calvodex.bean;

/**
 * The tag chosen in PersonTagActivity, posted on the EventBus for the organisation form: its name
 * and its id.
 */
public class TagEvent {
    private final String tag;
    private final String id;

    public TagEvent(String tag, String id) {
        this.tag = tag;
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }
}
