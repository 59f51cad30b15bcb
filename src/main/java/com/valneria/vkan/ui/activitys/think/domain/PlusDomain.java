/*
 * Holds an article's share data, id, title and numeric comment count.
 */
package com.valneria.vkan.ui.activitys.think.domain;

import com.valneria.vkan.domain.share.ShareDomain;

public class PlusDomain {
    public ShareDomain share;
    public String	article_id;
    public String title;
    public int comment_count;
}
