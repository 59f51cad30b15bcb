/*
 * Response carrying a list of MagazineDomain entries under data.magazine_list, next to
 * HttpResultDomain's api_status and info. toString prints only data, which in turn prints the
 * list.
 */
package com.valneria.vkan.domain.http.service.article;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:对用户操作的专辑列表
 */
public class HttpResultUserVkanListDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public DataDomain data;

    @Override
    public String toString() {
        return "HttpResultUserVkanListDomain [data=" + data + "]";
    }

    public class DataDomain implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * If this list is null, toString prints "null" rather than throwing.
         */
        public List<MagazineDomain> magazine_list;

        @Override
        public String toString() {
            return "DataDomain [magazine_list=" + magazine_list + "]";
        }
    }
}
