package com.selvevik.message.messengerformessage.lite.model;

import java.io.Serializable;

/**
 * Serializable, so every field here is written with the object; a new field changes the serialized
 * form.
 */
public class Entry implements Serializable{
    private int id;
    private String title;
    private String path;
    private String summary;
    private int position;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getSummary() {
        return summary;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Leaves count at 0.
     */
    public Entry(int id, String title, String path, String summary, int position) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.summary = summary;
        this.position = position;
    }

    /**
     * Leaves summary null and position 0; callers of getSummary must handle null.
     */
    public Entry(int id, String title, String path, int count) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.count = count;
    }

}
