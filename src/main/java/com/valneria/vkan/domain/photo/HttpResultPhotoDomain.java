/*
 * Wraps an album picture result: the inherited result fields plus a nested data object carrying
 * the picture list and a show_index flag.
 */
package com.valneria.vkan.domain.photo;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

/*
 * 获取相册的图片
 * */
public class HttpResultPhotoDomain extends HttpResultDomain implements
        Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain data;

    @Override
    public String toString() {
        return "HttpResultPhotoDomain [data=" + data + "]";
    }

    /**
     * Inner, not static, so each DataDomain holds a reference to its enclosing result object and
     * is serialized along with it.
     */
    public class DataDomain implements Serializable {

        private static final long serialVersionUID = 1L;
        public List<ImageDomain> pics;
        public int show_index;// 1代表在通用文件新建的缩略图

        @Override
        public String toString() {
            // The label says list but prints the pics field.
            return "DataDomain [list=" + pics +", show_index="+show_index + "]";
        }
    }
}
