/*
 * Serializable comment record that nests a MemberModel and a list of GoodScoreModel entries. Its
 * childs list holds further CommentModel objects, so comments form a tree of any depth.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class CommentModel implements Serializable {

    public String id;
    public String comment;
    public String score;
    public String createTime;
    public String type;
    public MemberModel member;
    public String shop_name;
    public String ordersn;
    public List<GoodScoreModel> goodsComment;
    /**
     * This list refers back to CommentModel, so toString recurses through every level of childs.
     */
    public List<CommentModel> childs;

    @Override
    public String toString() {
        return "CommentModel [id=" + id + ", comment=" + comment + ", score="
                + score + ", createTime=" + createTime + ", type=" + type
                + ", member=" + member + ", shop_name=" + shop_name
                + ", ordersn=" + ordersn + ", goodsComment=" + goodsComment + ", childs=" + childs + "]";
    }
}
