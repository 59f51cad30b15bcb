/*
 * Serializable update info, with level deciding whether to notify and whether to force the update.
 */
package com.valneria.vkan.domain;

import java.io.Serializable;

/**
 * app 更新
 */
public class UpdateAPPDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public String download_url;

	public String level; // 0 无更新，1更新（可以略过），2强制更新
	
	public String ver_name;
	
	public String ver_number;
	
	public String update_info;

    /**
     * True for any level other than "0", including null; for example, level "1" gives true here
     * but false from isForce.
     */
    public boolean notifyUpdate() {
        return !"0".equals(level);
    }

    /**
     * True only for "2"; null and any other value give false.
     */
    public boolean isForce() {
        return "2".equals(level);
    }
    
}
