package com.valneria.vkan.domain.logo;

import com.valneria.vkan.domain.ImgInfo;

/**
 * Logo图片
 */
public class LogoImgDomain{
    
    /**
     * 图片信息
     */
    public ImgInfo img_info;
    
}
