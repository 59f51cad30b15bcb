/*
 * Models the hot search result: next-page style actions and hot words.
 */
package com.valneria.vkan.model;

import java.util.List;

public class HotSearchEntity {
    public int sys_status;
    public int api_status;
    public long current_time;
    public Content data;

    public static class Content {
        public List< NextPage> actions;
        public List<HotWords> search_words;
    }
}
