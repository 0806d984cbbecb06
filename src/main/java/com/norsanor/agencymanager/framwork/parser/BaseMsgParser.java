/*
 * Base for parsers that turn a JSON string into the Msg subtype given as T.
 */
package com.norsanor.agencymanager.framwork.parser;

import com.norsanor.agencymanager.ui.bean.Msg;

/**
 *
 * 基础消息解析类
 */
public abstract class BaseMsgParser<T extends Msg> {
    public abstract T parse(String json);
}
