/*
 * Serializable response whose data holds app update details as two UpdateAPPDomain values, one for
 * ios and one for android.
 */
package com.valneria.vkan.domain.http.service;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.base.UpdateAPPDomain;

import java.io.Serializable;

/**
 * APP更新数据
 */
public class LogoUpdateDomain extends HttpResultDomain implements Serializable {

    /**
     * @category 序列化
     */
    private static final long serialVersionUID = 1L;

    /** 返回的数据 */
    public DataDomain data;

    @Override
    public String toString() {
        // Prints data together with the inherited api_status and info.
        return "LogoUpdateDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
    }

    /**
     * Inner class, so instances need an enclosing LogoUpdateDomain.
     */
    public class DataDomain implements Serializable{
        /**
         * @category 序列化
         */
        private static final long serialVersionUID = 1L;

        /** 苹果更新数据 */
        public UpdateAPPDomain ios;
        /** 安卓更新数据 */
        public UpdateAPPDomain android;

        @Override
        public String toString() {
            return "DataDomain [ios=" + ios + ", android=" + android + "]";
        }

    }
}
