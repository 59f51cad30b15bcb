/*
 * Models one tab: its title and the action that loads its content, plus the inherited result
 * fields.
 */
package com.valneria.vkan.ui.acitivty.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;

public class Tabs extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public ActionDomain action;
    public String title;
}
