/*
 * Keeps song title, key, tempo, edit area, flag, back key and a unique id in static fields, so
 * every caller in the process reads and writes one shared set of values. Each setter overwrites
 * its field, and each getter returns the last value set, or the default if none was set.
 */
package com.dto;

public class MySongBean {

    public static String songvariable = null;
    public static String keyvariable = null;
    public static String tempovariable = null;
    public static String editareavarable = null;
    public static String flagvarable = null;


    /**
     * Defaults to 0 until setuniqueID is called; the String fields default to null.
     */
    public static int uniqueid;
    public static String backkeyvalue = null;
    /**
     * The value stays in effect for every later getbackkey call until it is set again.
     */
    public static void setbackkey(String keys) {
        MySongBean.backkeyvalue = keys;
    }
    public static String getbackkey() {
        return backkeyvalue;
    }


    public static void setuniqueID(int userName) {
        MySongBean.uniqueid = userName;
    }


    public static int getuniqueID() {
        return uniqueid;
    }


    public static void setSongTitle(String someVariable) {
        MySongBean.songvariable= someVariable;
    }


    public static String getSongTitle() {
        return songvariable;
    }

    public static void setTempoTitle(String someVariable) {
        MySongBean.tempovariable = someVariable;
    }


    public static String getTempoTitle() {
        return tempovariable;
    }

    public static void setKeyTitle(String someVariable) {
        MySongBean.keyvariable = someVariable;
    }


    public static String getKeyTitle() {
        return keyvariable;
    }

    public static void setEditAreaTitle(String someVariable) {
        MySongBean.editareavarable= someVariable;
    }


    public static String getEditAreaTitle() {
        return editareavarable;
    }

    public static void setflag(String someVariable) {
        MySongBean.flagvarable = someVariable;
    }


    public static String getFlag() {
        return flagvarable;
    }
}
