package com.norsanor.agencymanager.bean;

/**
 * A city of the city list and its index letter: "A"-"Z" from the name's pinyin, or "#".
 */
public class SortModel {

    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
