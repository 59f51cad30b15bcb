package com.valneria.vkan.support.multiType;

/**
 * Item is a marker interface for Multi.Items
 */
@Deprecated
public interface Item {
}
