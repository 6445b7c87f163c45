/*
 * Serializable record for one list entry; id, title and path are set only by a constructor and are
 * only readable afterwards, while show and count can be changed later through setters.
 */
package com.selvevik.message.messengerformessage.lite.model;

import java.io.Serializable;

public class Entry implements Serializable{
    private int id;
    private String title;
    private String path;
    private String url;
    private int show;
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

    public String getUrl() {
        return url;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    /**
     * Sets url and show; count keeps its default of 0.
     */
    public Entry(int id, String title, String path, String url, int show) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.url = url;
        this.show = show;
    }

    /**
     * Leaves url null and show 0; callers of getUrl must handle null.
     */
    public Entry(int id, String title, String path, int count) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.count = count;
    }

}
