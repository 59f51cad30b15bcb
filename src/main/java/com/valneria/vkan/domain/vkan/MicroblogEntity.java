/*
 * Describes one list entry with title, stop time, image, read and status flags, and a JumpType
 * target; identity rests on id alone.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ImgInfo;

/**
 * Description 微博
 */
public class MicroblogEntity {

	public String id;

	public String title;

	public String stop_time;

	public ImgInfo img_info;

	public String create_time;

	public String is_read;

	public String status; //活动状态，1：进行中，-1：已结束

	public JumpType jump;

	public static class JumpType {

		public String type;

		public String url;

		public String content_id;

		public String day;

	}

	/**
	 * Equality needs the exact same runtime class and equal ids; every other field is ignored.
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;

		}
		MicroblogEntity microblogEntity = (MicroblogEntity) o;
		if (!id.equals(microblogEntity.id)) {
			return false;
		}

		return true;
	}

	/**
	 * A null id hashes to 0; otherwise the String hash of id is used.
	 */
	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

}
