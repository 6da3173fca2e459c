package com.renranor.ykl.server;

/**
 * 定义常量
 */
public class ConstantDef {
    /** 分割标识符 */
    public final static String CSplitTextMark = "\\*\\*&&\\*\\*";
}
