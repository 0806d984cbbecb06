/*
 * Serializable wrapper around a list of TgItemModel entries; toString prints the list through each
 * entry's own toString.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class TgModel implements Serializable {

    public List<TgItemModel> models;

    @Override
    public String toString() {
        return "TgModel{" +
                "models=" + models +
                '}';
    }
}
