/*
 * User fields added on top of ResultEntity, with image data held as ImageInfoEntity.
 */
package com.valneria.vkan.model;

public class UserEntity extends ResultEntity {
	public String id;
	public String nickname;
	public String head_img;
	public String title;
	public ImageInfoEntity img_info;
}
