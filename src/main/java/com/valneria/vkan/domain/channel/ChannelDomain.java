/*
 * Serializable description of a channel: id, name, icon, sort order, status and its labels, with
 * constructors for partial setup.
 */
package com.valneria.vkan.domain.channel;

import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;
import java.util.List;

/********
 * 网站频道
 *
 */
public class ChannelDomain implements Serializable{

    /**
     * @category 序列化
     */
    private static final long serialVersionUID = 1L;

    /**频道的id*/
    public int id;
    /**频道的名称*/
    public String name;
    /**频道的图标*/
    public ImgInfo img_info;
    /**频道的排序*/
    public int sort;
    /**频道的状态*/
    public int actived;
    /**标签数据*/
    public List<LabelDomain> label_list;

    /**
     * The text leaves out img_info.
     */
    @Override
    public String toString() {
        return "ChannelDomain [id=" + id + ", name=" + name + ", sort=" + sort + ", actived=" + actived + ", label_list="
                + label_list + "]";
    }

    /**
     * Leaves every field at its Java default.
     */
    public ChannelDomain() {

    }

    /**
     * Sort and actived stay 0, and img_info and label_list stay null; the four-argument form below
     * sets sort and actived too.
     */
    public ChannelDomain(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ChannelDomain(int id, String name, int sort, int actived) {
        this.id = id;
        this.name = name;
        this.sort = sort;
        this.actived = actived;
    }
}
