/*
 * Magazine payment response: status fields, an info text, a timestamp and a single MagazineEntity
 * under data.
 */
package com.valneria.vkan.domain.special;

import com.valneria.vkan.domain.find.MagazineEntity;

public class MagazinePayRes {
    public int sys_status;
    public int api_status;
    public long current_time;
    public String info;

    public Content data;

    public static class Content {
        public MagazineEntity magazine;
    }
}
