/*
 * Confirm response payload; adds ids, recommendation words and creation time, all as strings.
 */
package com.valneria.vkan.ui.activitys.contribute.domain;

import com.valneria.vkan.domain.HttpResultDomain;

public class ConfirmDataDomain extends HttpResultDomain {
    public String user_id;
    public String recommend_words;
    public String create_time;
    public String article_id;
    public String column_id;
}
