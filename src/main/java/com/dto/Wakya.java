/*
 * Holds one phrase: non-English, English and phonetic text, type, id, and three audio URLs and
 * paths, plus a read flag. It implements Parcelable. writeToParcel writes the eleven strings in
 * declaration order, then the flag as one byte, and the Parcel constructor reads them back in that
 * same order.
 */
package com.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class Wakya implements Parcelable {

    /**
     * The parcel order follows this declaration order, so reordering the fields here without
     * changing both parcel methods would swap values.
     */
    String nonEnglishTxt, englishTxt, phoneticTxt, type, id,audioUrl,audioUrl_H,audioUrl_E,audioPath,audioPath_H,audioPath_E;

    public String getAudioPath_E() {
        return audioPath_E;
    }

    public void setAudioPath_E(String audioPath_E) {
        this.audioPath_E = audioPath_E;
    }

    public String getAudioPath_H() {
        return audioPath_H;
    }

    public void setAudioPath_H(String audioPath_H) {
        this.audioPath_H = audioPath_H;
    }

    public String getAudioUrl_E() {
        return audioUrl_E;
    }

    public void setAudioUrl_E(String audioUrl_E) {
        this.audioUrl_E = audioUrl_E;
    }

    public String getAudioUrl_H() {
        return audioUrl_H;
    }

    public void setAudioUrl_H(String audioUrl_H) {
        this.audioUrl_H = audioUrl_H;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Boxed Boolean, so setIsRead(null) is accepted, but writeToParcel then throws
     * NullPointerException when it unboxes the value for the byte.
     */
    Boolean isRead=false;

    public Wakya(){

    }

     /**
      * Package-private, so outside this package instances are rebuilt only through CREATOR.
      */
     Wakya(Parcel in) {
         nonEnglishTxt = in.readString();
        englishTxt = in.readString();
        phoneticTxt = in.readString();
        type = in.readString();
        id = in.readString();
        audioUrl = in.readString();
         audioUrl_H = in.readString();
         audioUrl_E = in.readString();
         audioPath = in.readString();
         audioPath_H = in.readString();
         audioPath_E = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 0 or 1.
        isRead = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nonEnglishTxt);
        dest.writeString(englishTxt);
        dest.writeString(phoneticTxt);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(audioUrl);
        dest.writeString(audioUrl_H);
        dest.writeString(audioUrl_E);
        dest.writeString(audioPath);
        dest.writeString(audioPath_H);
        dest.writeString(audioPath_E);
        dest.writeByte((byte) (isRead ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Android finds this field by name when unparceling; it delegates to the Parcel constructor
     * and sizes arrays for typed-array reads.
     */
    public static final Creator<Wakya> CREATOR = new Parcelable.Creator<Wakya>() {
                @Override
                public Wakya createFromParcel(Parcel in) {
                    return new Wakya(in);
                }
                @Override
                public Wakya[] newArray(int size) {
                    return new Wakya[size];
                }
            };

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getNonEnglishTxt() {
        return nonEnglishTxt;
    }


    public void setNonEnglishTxt(String nonEnglishTxt) {
        this.nonEnglishTxt = nonEnglishTxt;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoneticTxt() {
        return phoneticTxt;
    }

    public void setPhoneticTxt(String phoneticTxt) {
        this.phoneticTxt = phoneticTxt;
    }

    public String getEnglishTxt() {
        return englishTxt;
    }

    public void setEnglishTxt(String englishTxt) {
        this.englishTxt = englishTxt;
    }

}
