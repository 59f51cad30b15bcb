/*
 * Caches the result of a single server request in one shared callback instance and reissues that
 * request while nothing has been stored. A retry fetches its action from CommDao by CREAT_VKAN_REL
 * and sends the result back to the same instance. Retries stop once the static count reaches five
 * callbacks. getData returns the cached domain, or null if none has arrived.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.vkan.CreatVkanCategoryDomain;

public class CreatVkanCategoryResult implements IDataCallBack 
{
	private static CreatVkanCategoryResult instance;
	public CreatVkanCategoryDomain domain;
	
	/**
	 * Request code matched in handleHttpResult; retries reuse it.
	 */
	public final int UPDATE_CREAT_VKAN=1008611;
	/**
	 * Callback counter shared by every instance; the shown code only ever increments it.
	 */
	public static int count=0;
	
	public CreatVkanCategoryResult()
	{
	
	}

	/**
	 * The inner check under the class lock repeats the outer one; the synchronized method already
	 * serializes callers.
	 */
	public static synchronized CreatVkanCategoryResult getInstance() 
	{
		if (instance == null) 
		{
			synchronized (CreatVkanCategoryResult.class) 
			{
				if (instance == null)
				{
					instance = new CreatVkanCategoryResult();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void handleHttpResult(int result_code, int what, Object data) 
	{
		// The count rises on every callback, successful or not; after the fifth callback with no
		// domain, count is 5 and no retry is sent.
		count++;
		if (result_code == 1) 
		{
			switch (what) 
			{
			case UPDATE_CREAT_VKAN:
				domain = (CreatVkanCategoryDomain) data;
				break;
			}
		} 
		// Retry the request, at most until five results have arrived
		if(null==domain)
		{
			if(count<5)
			{
				// The retry passes getInstance(), so its result reaches this shared instance and
				// its count.
				Http2Service.doHttp(CreatVkanCategoryDomain.class, CommDao.getInstance().
						getActionDomainByRel(RelUtil.CREAT_VKAN_REL), getInstance(), 
						UPDATE_CREAT_VKAN);
				
			}
		}
	}
	
	public CreatVkanCategoryDomain getData()
	{
		return domain;
	}
}
