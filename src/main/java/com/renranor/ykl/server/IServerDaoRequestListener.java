/*
 * Callback contract that receives a server response as both a map and a raw string.
 */
package com.renranor.ykl.server;

import java.util.Map;

/**
 * 与Server连接是否完成接口
 */
public interface IServerDaoRequestListener {
    public void serverDaoRequestListener(Map response, String responseStr);
}
