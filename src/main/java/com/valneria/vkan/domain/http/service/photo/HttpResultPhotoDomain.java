/*
 * Carries a photo set result: a list of ImageDomain pictures plus a show_index int.
 */
package com.valneria.vkan.domain.http.service.photo;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultPhotoDomain extends HttpResultDomain implements Serializable{
	

	private static final long serialVersionUID = 1L;
	public DataDomain data;
	
	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
	    public List<ImageDomain> pics;
	    /**
	     * Zero unless assigned, and nothing here checks it against the size of pics.
	     */
	    public int show_index;
		@Override
		public String toString() {
			// Prints pics under the key list, so log lines read list=[...] for the picture list.
			return "DataDomain [list=" + pics + ", show_index=" + show_index + "]";
		}
		
		
	}

	@Override
	public String toString() {
		return "HttpResultPhotoDomain [data=" + data + "]";
	}

	
}
