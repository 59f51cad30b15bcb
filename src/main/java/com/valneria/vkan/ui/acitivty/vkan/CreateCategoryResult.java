/*
 * Process-wide holder that fetches the category-creation data and keeps it for CreateCategory to
 * read. Each callback increments a static counter, and a status HTTP_OK reply to UPDATE_CREAT_VKAN
 * stores the domain. While nothing is stored and fewer than five callbacks have arrived, it sends
 * the request again using the CREAT_VKAN_REL action. Until a reply is stored, getData returns
 * null.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.vkan.CreateCategoryDomain;

public class CreateCategoryResult implements IDataCallBack {

	public final int UPDATE_CREAT_VKAN = 1008611;
	/**
	 * The counter is static, so it is shared by all callbacks, and nothing in this class resets
	 * it. Once five callbacks have arrived, no more requests are sent from here.
	 */
	public static int count = 0;
	private static CreateCategoryResult instance;

	public CreateCategoryDomain domain;

	public CreateCategoryResult() {
	}

	/**
	 * Creates the single instance on the first call, and later calls return the same object.
	 */
	public static synchronized CreateCategoryResult getInstance() {
		if (instance == null) {
			synchronized (CreateCategoryResult.class) {
				if (instance == null) {
					instance = new CreateCategoryResult();
				}
			}
		}
		return instance;
	}

	@Override
	public void handleHttpResult(int status, int request, Object obj) {
		// The counter goes up before the status check, so failed replies also use up attempts.
		count ++;
		if (status == HttpService.HTTP_OK) {
			switch (request) {
      			// Only a status HTTP_OK response for UPDATE_CREAT_VKAN fills domain. Other callbacks
      			// just count toward the limit.
      			case UPDATE_CREAT_VKAN:
      				domain = (CreateCategoryDomain) obj;
                break;
			}
		}

		// retry the request until data arrives, at most five attempts
		if (domain == null && count < 5) {
			Class<CreateCategoryDomain> clazz = CreateCategoryDomain.class;
			CreateCategoryResult callBack = CreateCategoryResult.getInstance();
			ActionDomain actionDomain = CommDao.getInstance().getActionDomainByRel(RelConstants.CREAT_VKAN_REL);
			Http2Service.doHttp(clazz, actionDomain, callBack, UPDATE_CREAT_VKAN);
		}
	}

	public CreateCategoryDomain getData() {
		return domain;
	}
}
