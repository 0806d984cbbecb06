package com.norsanor.agencymanager.ui.bean;

/**
 * 接口统一返回格式 (retValue 大于 0 为成功, retMessage 为提示信息, data 为数据), 与 A 版的
 * base.bean.Msg 相同.
 */
public class Msg<T> extends com.norsanor.agencymanager.base.bean.Msg<T> {
}
