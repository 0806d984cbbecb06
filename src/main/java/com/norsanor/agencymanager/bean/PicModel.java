/*
 * Holds one picture source string; toString prints it as PicModel{src='a'}.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class PicModel implements Serializable {
    public String src;

    @Override
    public String toString() {
        return "PicModel{" +
                "src='" + src + '\'' +
                '}';
    }
}
