package com.landetia.apps.LearnToDraw.models;

import java.util.ArrayList;

/**
 * A sub category of the sample category page: its tile name and image, and its items.
 */
public class SubCategoryItemModel {
    private int id;
    private String name;
    private String url;
    private ArrayList<ItemModel> allItemsInCategory;

    public SubCategoryItemModel(int id, String name, String url, ArrayList<ItemModel> allItemsInCategory) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.allItemsInCategory = allItemsInCategory;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<ItemModel> getAllItemsInCategory() {
        return allItemsInCategory;
    }
}
