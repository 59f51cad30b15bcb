/*
 * Holds a client device's description as a Serializable value object: app name and version, device
 * model, OS type and version, carrier, a unique id and the screen width and height. The
 * no-argument constructor leaves every field at null or 0 for later assignment, while the long
 * constructor fills all nine fields in one call.
 */
package com.valneria.vkan.domain.logo;

import java.io.Serializable;

/**
 * 设备信息
 */
public class DeviceInfoDomain implements Serializable{
    /**
     * An explicit version id, so Java serialization does not compute a new one whenever the class
     * changes.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * app名称
     */
    public String app_name;
    /**
     * 版本号
     */
    public String app_version;
    /**
     * 设备型号
     */
    public String device_modle;
    /**
     * 操作系统类型
     */
    public int os_type;
    /**
     * 操作系统版本号
     */
    public String os_version;
    /**
     * 运营商
     */
    public String carrier;
    /**
     * 设备唯一标识
     */
    public String uuid;
    /**
     * 分辨率宽度
     */
    public int screenwidth;
    /**
     * 分辨率高度
     */
    public int screenheight;
    
    public DeviceInfoDomain(){
    }
    
    public DeviceInfoDomain(String app_name,String app_version,String device_modle,int os_type,String os_version,String carrier,String uuid,String access_model,int screenwidth, int screenheight){
        this.app_name = app_name;
        this.app_version = app_version;
        this.device_modle = device_modle;
        this.os_type = os_type;
        this.os_version = os_version;
        this.carrier = carrier;
        this.uuid = uuid;
        this.screenwidth = screenwidth;
        this.screenheight = screenheight;
    }

}
