/*
 * Reply to an image upload: the inherited return code and message plus an integer id, which
 * toString prints.
 */
package com.norsanor.agencymanager.framwork.uploadimage;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UpLoadingImageResponse extends BaseResponse {
    private static final long serialVersionUID = 1747569043717239435L;

    public int id;

    @Override
    public String toString() {
        return "UpLoadingImageResponse [id=" + id + "]";
    }
}
