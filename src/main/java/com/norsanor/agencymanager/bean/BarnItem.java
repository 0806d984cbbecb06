/*
 * Pairs an image string with a url; toString prints both, even though images is declared after the
 * method.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class BarnItem implements Serializable {
    public String url;

    @Override
    public String toString() {
        return "BarnItem{" +
                "images='" + images + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String images;
}
