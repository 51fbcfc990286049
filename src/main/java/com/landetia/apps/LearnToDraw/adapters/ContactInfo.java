package com.landetia.apps.LearnToDraw.adapters;

/**
 * A home card: the lesson's cover drawable and its number of steps.
 */
public class ContactInfo {
    public int image;
    public int steps;

    public ContactInfo(int image, int steps) {
        this.image = image;
        this.steps = steps;
    }
}
