/*
 * ORMLite entity mapping rows of table vk_hot_word, with a non-null string primary key column id
 * and a hot_word text column.
 */
package com.valneria.vkan.db.Entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "vk_hot_word")
public class HotWord {

    /**主键*/
    @DatabaseField(columnName = "id",id = true,canBeNull = false)
    private String id;

    @DatabaseField(columnName = "hot_word")
    private String hotWord;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    public HotWord() {
    }

    public String getHotWord() {
        return hotWord;
    }

    public void setHotWord(String hotWord) {
        this.hotWord = hotWord;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
