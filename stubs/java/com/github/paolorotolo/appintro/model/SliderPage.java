/*
 * Stand-in for the AppIntro library class SliderPage, written from the app's calls; it is not
 * the real library.
 */
package com.github.paolorotolo.appintro.model;

/**
 * The content of one intro slide: title, description, image resource and background colour.
 */
public class SliderPage {

    private CharSequence title;
    private CharSequence description;
    private int imageDrawable;
    private int bgColor;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    /** Returns the drawable resource id of the image, or 0 when none is set. */
    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    /** Returns the background colour as an ARGB value; 0 (transparent) when none is set. */
    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
