package com.landetia.apps.LearnToDraw.models;

/**
 * An item card of the sample category page: name, image URL and number of steps.
 */
public class ItemModel {
    private int id;
    private String name;
    private String url;
    private int steps;

    public ItemModel(int id, String name, String url, int steps) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.steps = steps;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getSteps() {
        return steps;
    }
}
