package com.valneria.vkan.db.Entity;

import com.j256.ormlite.table.DatabaseTable;

/**
 * The table of locally kept channels. Only its creation and upgrade remain in this version, so
 * it holds no columns beyond the id.
 */
@DatabaseTable(tableName = "local_channel")
public class LocalChannel extends StandardObject {
}
