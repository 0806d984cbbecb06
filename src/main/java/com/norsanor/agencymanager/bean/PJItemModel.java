/*
 * Holds one comment entry with a score, text, time, the commenter's mobile and nickname, and two
 * picture strings.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class PJItemModel implements Serializable {
    public String score;
    public String comment;
    public String createTime;
    public String mobile;
    public String srcThumbs;//头像
    public String src;//评论图片
    public String nickname;
    /**
     * Prints only score, comment, createTime, mobile and srcThumbs; src and nickname are left out.
     */
    @Override
    public String toString() {
        return "PJItemModel{" +
                "score='" + score + '\'' +
                ", comment='" + comment + '\'' +
                ", createTime='" + createTime + '\'' +
                ", mobile='" + mobile + '\'' +
                ", srcThumbs='" + srcThumbs + '\'' +
                '}';
    }
}
