/*
 * Holds publish and read counts together with their display texts.
 */
package com.valneria.vkan.model;

public class PublishArticleEntity {
    public int sys_status;
    public int api_status;
    public long current_time;
    public Content data;

    public static class Content {
        public String publish_count;
        public String publish_text;
        public String read_count;
        public String read_text;
    }
}
