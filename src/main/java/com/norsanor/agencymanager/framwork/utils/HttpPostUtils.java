/*
 * Sends multipart form posts with images through the blocking OkHttpUtil.post, so each call holds
 * its thread until the server answers or the request fails.
 */
package com.norsanor.agencymanager.framwork.utils;

import android.content.Context;

import com.norsanor.agencymanager.framwork.network.utils.OkHttpUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 带图片的表单提交 (multipart, actionid "post.方法名"), 同步执行: 只能在工作线程调用.
 * 返回服务器的回复, 失败时返回 null.
 */
public class HttpPostUtils {

    /** 商家添加商品 */
    public static String addGoods(Context context, File photo, String name, String price, String stockCount, String description,
                                  String shopcatid, String spec, String natures) {
        // singletonList(photo) is never null, so the request is always multipart; a null photo
        // only means no file part is added.
        return OkHttpUtil.post("post.addGoods", Collections.singletonList(photo), "name", name, "price", price,
                "stockCount", stockCount, "description", description, "shopcatid", shopcatid, "spec", spec, "natures", natures);
    }

    /** 商家修改商品 (photo 为 null 时不换图片) */
    public static String modifyGoods(Context context, File photo, String name, String price, String stockCount, String description,
                                     String shopcatid, String id, String status, String spec, String natures) {
        // With photo null the list is [null]: the post stays multipart, OkHttpUtil skips the null
        // entry, and no "files" part is sent.
        return OkHttpUtil.post("post.modifyGoods", Collections.singletonList(photo), "name", name, "price", price,
                "stockCount", stockCount, "description", description, "shopcatid", shopcatid, "id", id, "status", status,
                "spec", spec, "natures", natures);
    }

    /** 提交实名认证资料和证件照片 */
    public static String upLoadCard(Context context, String name, List<File> files, String idno, String tel, String address) {
        // files is passed through as given: a null list sends a plain form with no images, and
        // null entries inside a list are skipped.
        return OkHttpUtil.post("post.upLoadCard", files, "name", name, "idno", idno, "tel", tel, "address", address);
    }
}
