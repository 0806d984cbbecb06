/*
 * Serializable score entry that names a goods item by goods_name and nests a MemberModel.
 * CommentModel holds a list of these in goodsComment.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class GoodScoreModel implements Serializable {

    public String id;
    public String score;
    public String createTime;
    public MemberModel member;
    public String goods_name;

    @Override
    public String toString() {
        return "GoodScoreModel [id=" + id + ", score=" + score
                + ", createTime=" + createTime + ", member=" + member
                + ", goods_name=" + goods_name + "]";
    }
}
