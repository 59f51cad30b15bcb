/*
 * Carries an int view type with a getter and setter, inherited by list entities.
 */
package com.valneria.vkan.model;

/**
 * item type 管理辅助类
 */
public class ResultEntity {

    private transient int Type;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
