/*
 * Carries a contact check result: a DataDomain holding ContactDomain entries and follow-up
 * actions.
 */
package com.valneria.vkan.domain.http.service.contact;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.contact.ContactDomain;

import java.io.Serializable;
import java.util.List;

public class CheckContactDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public DataDomain data;
	
	public class DataDomain implements Serializable{
	
		private static final long serialVersionUID = 1L;
		/**
		 * Shares the name data with the outer field, so callers reach the contact list as
		 * result.data.data.
		 */
		public List<ContactDomain> data;
		public List<ActionDomain> actions;
		
		@Override
		public String toString() {
			// Labelled with the outer class name although it prints the inner DataDomain.
			return "CheckContactDomain [data=" + data + ", actions=" + actions + "]";
		}
		
	}

}
