/*
 * Holds a list of articles in a vkan with its actions. Its toString prints the data block and the
 * inherited sys_status, api_status, info and current_time. It then appends the parent's own
 * toString, the runtime class and the hash code.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;

import java.io.Serializable;
import java.util.List;

public class VkanArticleDomain extends HttpResultDomain {
    private static final long serialVersionUID = 1L;
    public DataDomain data;

    /**
     * Inner class with its own version id; each instance needs an enclosing VkanArticleDomain.
     */
    public class DataDomain implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<ActionDomain> actions;
        public List<ArticleDomain> article_list;

        @Override
        public String toString() {
            return "DataDomain [article_list=" + article_list + ", actions=" + actions + "]";
        }
    }

    @Override
    public String toString() {
        // getClass() prints as "class" followed by the full class name; hashCode() is Object's
        // identity hash unless a superclass overrides it, so the text can differ between
        // equal-looking instances.
        return "VkanArticleDomain [data=" + data + ", sys_status=" + sys_status + ", api_status=" + api_status + ", info="
                + info + ", current_time=" + current_time + ", toString()=" + super.toString() + ", getClass()="
                + getClass() + ", hashCode()=" + hashCode() + "]";
    }


}
