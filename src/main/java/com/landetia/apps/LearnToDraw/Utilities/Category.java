/*
 * Enum pairing each drawing category with a numeric id and a display title; only the simple
 * category, id 0, exists.
 */
package com.landetia.apps.LearnToDraw.Utilities;

public enum Category {
    simple(0, "simple");

    private int category;
    private  String categoryTitle;
    Category(int id, String s) {
        category = id;
        categoryTitle = s;
    }
    public int getId(){
        return category;
    }
    public String getCategoryName(){
        return categoryTitle;
    }
}
