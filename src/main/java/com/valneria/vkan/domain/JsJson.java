/*
 * Holder filled from JSON for a reflective call description; it only stores the fields and does no
 * lookup or invocation, and nothing here checks that valueKeys and values are the same length.
 */
package com.valneria.vkan.domain;

import java.util.List;

public class JsJson {
       /*  目标类名：targetClass 
        要启动访问目标方法名：methodName
        从targetCLass中得到方法对象，并处理这个方法（所谓的处理就是执行这个方法）
        访问方法对象的方法的参数：valueKeys
        访问方法对象的方法的参数的值：values
        定义从哪个Activity 开始访问点击图片的界面的名字：StartKey 
        定义要访问的方法所在的类的名字 ：methodClass*/
    public String    targetClass;
    public String    methodName;
    public List<String>  valueKeys;
    public List<String>  values;
    public List<String> startKey;
    public String    methodClass;
    
    
}
