/*
 * Notification entry: a count paired with one ActionDomain.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ActionDomain;

import java.io.Serializable;

/**
 * 通知
 */
public class ContentDomain implements Serializable{
	
    public int count;
    
    public ActionDomain action;
    
}
