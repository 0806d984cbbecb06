/*
 * Serializable category node holding a name, an id and a list of TypeTwo children. It is a
 * top-level class despite its indentation, and its toString prints the children through
 * TypeTwo.toString.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

    public class TypeOne implements Serializable {

        public String name;
        public String id;


       public List<TypeTwo> childs;

        @Override
        public String toString() {
            return "TypeOne{" +
                    "name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    ", childs=" + childs +
                    '}';
        }

}
