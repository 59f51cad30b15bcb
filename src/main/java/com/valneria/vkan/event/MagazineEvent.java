/*
 * Event with an int status from the constructor and a Magazine attached later through setMagazine;
 * magazine stays null until then, and sMagazineEdit is 34.
 */
package com.valneria.vkan.event;

import com.valneria.vkan.domain.vkan.Magazine;

/**
 * Description 馆刊编辑事件
 */
public class MagazineEvent {
	
	public MagazineEvent(int status) {
		this.status = status;
		
	}
	
	private int status;
	
	private Magazine magazine;

	public final static int sMagazineEdit = 34;
	
	public Magazine getMagazine() {
		return magazine;
	}

	public void setMagazine(Magazine magazine) {
		this.magazine = magazine;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
