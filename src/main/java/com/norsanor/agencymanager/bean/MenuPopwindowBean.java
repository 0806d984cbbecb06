/*
 * Pairs an int icon with a text label behind getters and setters; Icon reads 0 and Text reads null
 * until they are set.
 */
package com.norsanor.agencymanager.bean;

public class MenuPopwindowBean {
    private int Icon;
    private String Text;

    public int getIcon() {
        return Icon;
    }

    public String getText() {
        return Text;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }

    public void setText(String text) {
        Text = text;
    }

}
