/*
 * Event object that carries one of the refresh codes below, so a receiver can tell which forum
 * list to reload by comparing getRefreshCode() against them.
 */
package com.qualarex.brucezh.nmc.utils.event;

/**
 * 刷新论坛事件
 */
public class RefreshEvent {
    private int refreshCode;// 刷新码

    public RefreshEvent(int code) {
        refreshCode = code;
    }

    public int getRefreshCode() {
        return refreshCode;
    }

    public static final int REFRESH_QUESTION = 0x00;// 刷新问题
    public static final int REFRESH_HELP = 0x01;// 刷新帮助
    public static final int REFRESH_ADVISES = 0x02;// 刷新建议
    public static final int REFRESH_GRID_LIST = 0x03;// 刷新网格列表
}
