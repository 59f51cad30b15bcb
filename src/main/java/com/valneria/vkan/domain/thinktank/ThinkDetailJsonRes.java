/*
 * Article detail payload with the comment count, a label, the article title, share settings and a
 * list of actions.
 */
package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.util.List;

public class ThinkDetailJsonRes {
    public String comment_count;
    public String label;
    public String article_title;
    public ShareDomain share;
    public List<ActionDomain> actions;
}
