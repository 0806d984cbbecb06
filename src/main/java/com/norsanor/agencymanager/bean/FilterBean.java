package com.norsanor.agencymanager.bean;

/**
 * One choice of a filter bar's drop-down list, and whether it is the chosen one.
 */
public class FilterBean {

    private String title;
    private boolean select;

    public FilterBean(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
