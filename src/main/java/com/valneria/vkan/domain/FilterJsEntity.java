package com.valneria.vkan.domain;

/**
 * 过滤js控制实体
 * Filter javascript control entity
 */

public class FilterJsEntity {

    /**
     * 过滤js控制
     */
    public String jsControl;
}
