/*
 * Base for parsers that turn a JSON string into the BaseResponse subtype given as T.
 */
package com.norsanor.agencymanager.framwork.parser;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

/**
 *
 * 基础解析类
 */
public abstract class BaseParser<T extends BaseResponse> {

    public abstract T parse(String json);
}
