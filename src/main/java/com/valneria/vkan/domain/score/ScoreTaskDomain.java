/*
 * One score task as sent by the server, with its texts, score and colour kept as strings. showTips
 * is its only behaviour: it raises a toast through the app context when the task's flag and hint
 * allow it.
 */
package com.valneria.vkan.domain.score;

import com.valneria.vkan.App;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;

public class ScoreTaskDomain {

    /**
     * id : 4
     * title : 完成今日阅读
     * desc1 : 今日阅读当周杂志
     * flag : 1
     * score : 20
     * desc2 : 余额：650128
     * color : 010101
     * hint : 今日积分已上限，请明天1点后再领取
     */

    public String id;
    public String title;
    public String desc1;
    public int flag;
    public String score;
    public String desc2;
    public String color;
    public String hint;

    public void showTips(){
        // The toast needs flag equal to 1 and a non-empty hint; any other flag, or a null or empty
        // hint, shows nothing.
        if(flag == 1 && !StringUtils.isEmpty(hint)){
            ToastSingle.showToast(App.context, hint);
        }
    }

}
