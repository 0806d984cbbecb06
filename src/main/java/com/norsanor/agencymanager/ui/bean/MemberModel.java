/*
 * Serializable pair of name and mobile strings, nested in CommentModel and GoodScoreModel.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class MemberModel implements Serializable {

    public String name;
    public String mobile;

    @Override
    public String toString() {
        return "MemberModel [name=" + name + ", mobile=" + mobile + "]";
    }
}
