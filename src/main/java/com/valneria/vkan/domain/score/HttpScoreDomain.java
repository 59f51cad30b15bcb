/*
 * Response wrapper whose nested data carries one score task; shoTips hands off to that task's tip
 * display only when both levels are non-null.
 */
package com.valneria.vkan.domain.score;

import com.valneria.vkan.domain.HttpResultDomain;

public class HttpScoreDomain extends HttpResultDomain{

    public Data data;

    public class Data{
        public ScoreTaskDomain task;

    }

    public void shoTips(){
        if(data != null  && data.task != null){
            data.task.showTips();
        }
    }


}
