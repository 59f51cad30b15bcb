/*
 * Holds a native class name and a list of ReflexModel entries, both reached through accessors.
 */
package com.valneria.vkan.domain;

import java.util.ArrayList;

public class ReflexDomain {

    /**
     * 调用原生的类名
     */
    private String calssName;

    private ArrayList<ReflexModel> reflexModels;

    public String getCalssName() {
        return calssName;
    }

    public void setCalssName(String calssName) {
        this.calssName = calssName;
    }

    public ArrayList<ReflexModel> getReflexModels() {
        return reflexModels;
    }

    /**
     * The setter is named setReflexModel in the singular while the getter is getReflexModels.
     */
    public void setReflexModel(ArrayList<ReflexModel> reflexModels) {
        this.reflexModels = reflexModels;
    }
}
