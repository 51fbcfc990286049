package com.landetia.apps.LearnToDraw.models;

import java.util.List;

/**
 * A lesson or a user's drawing: its name and the URLs of its step images. The last URL is the
 * thumbnail. Database rows are mapped onto it by property name, so it keeps a no-argument
 * constructor.
 */
public class ImageItem {
    private String name;
    private List<String> list;

    public ImageItem() {
    }

    public ImageItem(String name, List<String> list) {
        this.name = name;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public List<String> getList() {
        return list;
    }

    public List<String> getImagesList() {
        return list;
    }
}
