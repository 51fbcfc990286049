package com.landetia.apps.LearnToDraw.models;

/**
 * A sub category, or a section of users' drawings: the name is also the database node of its
 * items. Mapped from the database by property name.
 */
public class SubCategoryItem {
    private String name;
    private String image;

    public SubCategoryItem() {
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
