/*
 * Holds the reply to a version check: a path string and an integer version. These sit on top of
 * the return code and message fields it inherits.
 */
package com.norsanor.agencymanager.framwork.update.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class GetVersionResponse extends BaseResponse {
    private static final long serialVersionUID = -1214525244555444364L;

    public String path;
    public int version;

    @Override
    public String toString() {
        return "GetVersionResponse [path=" + path + ", version=" + version + "]";
    }

}
