/*
 * Serializable leaf category with an id and a name; toString prints both in quotes, as in
 * TypeTwo{id='3', name='x'}.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

    public  class TypeTwo implements Serializable {

        public String id;
        public String name;

        @Override
        public String toString() {
            return "TypeTwo{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
