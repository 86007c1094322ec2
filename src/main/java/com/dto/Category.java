package com.dto;

/**
 * A category of the home list: its id, Hindi and English names, type tag and image file name.
 */
public class Category {
    String id;
    String cat_text_1;
    String cat_text_2;
    String type;
    String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat_text_1() {
        return cat_text_1;
    }

    public void setCat_text_1(String cat_text_1) {
        this.cat_text_1 = cat_text_1;
    }

    public String getCat_text_2() {
        return cat_text_2;
    }

    public void setCat_text_2(String cat_text_2) {
        this.cat_text_2 = cat_text_2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
