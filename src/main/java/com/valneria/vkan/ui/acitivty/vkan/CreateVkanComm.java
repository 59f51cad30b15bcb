/*
 * Holds the shared keys and the request code used by the vkan-creation screens, behind a lazily
 * created synchronized singleton. The instance itself carries no state; every value is a static
 * field. VKAN_SELF_NAME, IMG_PATH and IMG_URL are not final, so they can be reassigned at runtime.
 */
package com.valneria.vkan.ui.acitivty.vkan;

/**
 * 创建微刊公共类
 */
public class CreateVkanComm {

    private static CreateVkanComm instance;
    private CreateVkanComm() {
    }

    /**
     * Description：单例模式
     */
    public static synchronized CreateVkanComm getInstance() {
        if (instance == null)
            instance = new CreateVkanComm();
        return instance;
    }


    /**
     * 微刊自我名称
     */
    public static String VKAN_SELF_NAME = "vkan_self_name";
    /**
     * 图片位置
     */
    public static   String IMG_PATH = "img_path";
    /**
     * 图片线上地址
     */
    public static   String IMG_URL = "img_url";
    /**
     * 页面跳转code
     */
    public static final int CREATE_CATEGORY = 980;
    /**
     * 图片id
     */
    public static final String IMG_ID = "img_id";
    /**
     * 类别id
     */
    public static final String CATEGORY_ID = "category_id";


}
