/*
 * Update-check response holding an UpdateAPPDomain in data plus the inherited status fields.
 */
package com.valneria.vkan.domain;

import java.io.Serializable;

/**
 * 更新
 */
public class LogoUpdateDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public UpdateAPPDomain data;
   
}
