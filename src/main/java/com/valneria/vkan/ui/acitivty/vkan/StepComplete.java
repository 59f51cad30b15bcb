/*
 * Callbacks through which the create steps report their results to the host activity.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import java.util.List;

public interface StepComplete {
    public void onStep1Complete(String title, String description);

    public void onStep2Complete(String groupId);

    /**
     * Receives the selected ids and their image ids, whose entries pair up by index.
     */
    public <T> void onStep3Complete(List<T> list, List<T> listImgId);

    public void onStep2ClickItem(String groupId);
}
