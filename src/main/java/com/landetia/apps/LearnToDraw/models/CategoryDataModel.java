package com.landetia.apps.LearnToDraw.models;

import java.util.ArrayList;

/**
 * A main category of the sample category page: its header title and its sub categories.
 */
public class CategoryDataModel {
    private String headerTitle;
    private ArrayList<SubCategoryItemModel> allItemsInSection;

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public ArrayList<SubCategoryItemModel> getAllItemsInSection() {
        return allItemsInSection;
    }

    public void setAllItemsInSection(ArrayList<SubCategoryItemModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
