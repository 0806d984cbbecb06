/*
 * Immutable holder that pairs an action id, a parameter map and a BaseParser; HttpRequestAsyncTask
 * reads all three when it runs. The map is kept by reference, so changes the caller makes before
 * the task runs are still sent.
 */
package com.norsanor.agencymanager.framwork.network;

import com.norsanor.agencymanager.framwork.parser.BaseParser;

import java.util.Map;

/**
 * 一次接口请求: 操作编号 (ServerInterfaceDefinition 的 OPT_*), 参数, 以及解析返回数据的解析器.
 * 由 RequestMaker 创建, 交给 HttpRequestAsyncTask 执行.
 */
public class Request1 {

    private final String action;
    private final Map<String, String> params;
    private final BaseParser parser;

    public Request1(String action, Map<String, String> params, BaseParser parser) {
        this.action = action;
        this.params = params;
        this.parser = parser;
    }

    public String getAction() {
        return action;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public BaseParser getParser() {
        return parser;
    }
}
