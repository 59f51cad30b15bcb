/*
 * Serializable profile fields shared by users, which UserDomain extends; avatar and background are
 * ImgInfo objects and sex is an int.
 */
package com.valneria.vkan.domain.logo;

import com.valneria.vkan.domain.ImgInfo;

import java.io.Serializable;

public class BaseUserDomain implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String id; //用户ID
	
	public String nickname; //昵称
	
	public String description; //简介
 
	public ImgInfo img_info; //用户头像
	
	public int sex; //性别
	
	public String title; //公司
	
	public ImgInfo background; //背景图片
 
}
