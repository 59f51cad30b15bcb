/*
 * Response type for generating an album cover; data holds the image info of the created cover.
 */
package com.valneria.vkan.domain.vkan;

import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

/**
 * 生成专辑封面返回数据解析实体
 * 
 */
public class HttpresultCreateCoverDomain extends HttpResultDomain
{

    public DataDomain data;

    private static final long serialVersionUID = 1L;

    public HttpresultCreateCoverDomain()
    {

    }
    
    public class DataDomain
    {
        /**
         * Null when the response carries no image.
         */
        public ImageDomain img_info;
        
    }

}
