/*
 * Holds one phrase record: source and target text, phonetic text, audio names and paths,
 * classification fields and integer read, bookmark and featured flags. It implements Parcelable,
 * so it can pass between Android components. writeToParcel and the Parcel constructor must handle
 * the fields in the same order and with the same types, or values land in the wrong fields.
 */
package com.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Although it extends ArrayList, writeToParcel writes only the scalar fields listed below and none
 * of the list's elements.
 */
public class RandomPhrase extends ArrayList<RandomPhrase> implements Parcelable {

    /**
     * Not written by writeToParcel, so after a parcel round trip it holds its initializer value,
     * false.
     */
    public Boolean BOOKMARK = false;
    String id;
    String lang_text_from;
    String lang_text_to;
    String phonetic_text;
    String audio_from;
    String audio_to;
    String type;
    String level;
    String tag;
    String category;
    String subcategory;
    /**
     * The adapter treats 1 as set and any other value as unset for isRead and isBookMarked.
     */
    int isRead;
    int isBookMarked;
    int isFeatured;
    String audio_from_path;
    String audio_to_path;


    public RandomPhrase() {
    }

    /**
     * Reads eleven strings, then three ints, then two strings, matching writeToParcel exactly.
     * Adding a field means adding it at the same place in both methods.
     */
    public RandomPhrase(Parcel parcel) {
        id = parcel.readString();
        lang_text_from = parcel.readString();
        lang_text_to = parcel.readString();
        phonetic_text = parcel.readString();
        audio_from = parcel.readString();
        audio_to = parcel.readString();
        type = parcel.readString();
        level = parcel.readString();
        tag = parcel.readString();
        category = parcel.readString();
        subcategory = parcel.readString();
        // These three are read as ints because writeToParcel writes them with writeInt; reading
        // them as anything else would shift every later value.
        isRead = parcel.readInt();
        isBookMarked = parcel.readInt();
        isFeatured = parcel.readInt();
        audio_from_path = parcel.readString();
        audio_to_path = parcel.readString();

    }

    public Boolean getBOOKMARK() {
        return BOOKMARK;
    }

    public void setBOOKMARK(Boolean BOOKMARK) {
        this.BOOKMARK = BOOKMARK;
    }

    public int getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    public int getIsBookMarked() {
        return isBookMarked;
    }

    public void setIsBookMarked(int isBookMarked) {
        this.isBookMarked = isBookMarked;
    }

    public String getAudio_from_path() {
        return audio_from_path;
    }

    public void setAudio_from_path(String audio_from_path) {
        this.audio_from_path = audio_from_path;
    }

    public String getAudio_to_path() {
        return audio_to_path;
    }

    public void setAudio_to_path(String audio_to_path) {
        this.audio_to_path = audio_to_path;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLang_text_from() {
        return lang_text_from;
    }

    public void setLang_text_from(String lang_text_from) {
        this.lang_text_from = lang_text_from;
    }

    public String getLang_text_to() {
        return lang_text_to;
    }

    public void setLang_text_to(String lang_text_to) {
        this.lang_text_to = lang_text_to;
    }

    public String getPhonetic_text() {
        return phonetic_text;
    }

    public void setPhonetic_text(String phonetic_text) {
        this.phonetic_text = phonetic_text;
    }

    public String getAudio_from() {
        return audio_from;
    }

    public void setAudio_from(String audio_from) {
        this.audio_from = audio_from;
    }

    public String getAudio_to() {
        return audio_to;
    }

    public void setAudio_to(String audio_to) {
        this.audio_to = audio_to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the wire layout that the Parcel constructor reads back, and BOOKMARK
     * is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(lang_text_from);
        dest.writeString(lang_text_to);
        dest.writeString(phonetic_text);
        dest.writeString(audio_from);
        dest.writeString(audio_to);
        dest.writeString(type);
        dest.writeString(level);
        dest.writeString(tag);
        dest.writeString(category);
        dest.writeString(subcategory);
        dest.writeInt(isRead);
        dest.writeInt(isBookMarked);
        dest.writeInt(isFeatured);
        dest.writeString(audio_from_path);
        dest.writeString(audio_to_path);
    }

    /**
     * Android looks up this public static field by name to rebuild instances, and newArray sizes
     * arrays for typed-array reads.
     */
    public static final Creator<RandomPhrase> CREATOR = new Parcelable.Creator<RandomPhrase>() {
        @Override
        public RandomPhrase createFromParcel(Parcel parcel) {
            return new RandomPhrase(parcel);
        }

        @Override
        public RandomPhrase[] newArray(int size) {
            return new RandomPhrase[size];
        }
    };
}
