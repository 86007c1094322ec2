/*
 * Plain mutable holder: every field is a String with a matching getter and setter, none checked,
 * so a field never set reads as null.
 */
package com.dto;

/**
 * A subcategory of a category, with the number of phrases the server holds for it.
 */
public class SubCategory {
    String id;
    String hindiText;
    String englishText;
    String type;
    /**
     * The phrase count is kept as text, so a caller that needs a number must parse it; null or
     * non-numeric text is not guarded here.
     */
    String total;
    String categoryId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHindiText() {
        return hindiText;
    }

    public void setHindiText(String hindiText) {
        this.hindiText = hindiText;
    }

    public String getEnglishText() {
        return englishText;
    }

    public void setEnglishText(String englishText) {
        this.englishText = englishText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
