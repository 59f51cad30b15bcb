/*
 * Holds a response envelope: status codes, server time, info text and a Content payload.
 */
package com.valneria.vkan.domain.magazine;

/**
 * 画册
 */

public class AlbumResEntity {
    public int sys_status;
    public int api_status;
    public long current_time;
    public String info;
    public Content data;
}
