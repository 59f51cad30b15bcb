/*
 * Click handler for a magazine's subscribe button. After a login check it reads the button text to
 * choose between subscribe and unsubscribe, then finds the matching action in the adapter's action
 * list. It sends the magazine id with the adapter as the result receiver.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;
import android.widget.Button;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.valneria.vkan.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.HashMap;
import java.util.Map;

// 订阅操作
class SubscribeClickListener implements View.OnClickListener{
    final MagazineAdapter adapter;
    private final int position;
    

    SubscribeClickListener(MagazineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(ActionRouter.checkLogin(adapter.context)) {
            // Only the exact text 订阅 means subscribe; any other label sends an unsubscribe.
            if(((Button)v).getText().equals("订阅")){
                // The row index is stored on the shared adapter, so a second click before a reply
                // overwrites it.
                adapter.index=position;
    
                ActionDomain sa = ActionConstants.findActionByRel(adapter.actions, ActionConstants.magazineSubscribe);
                Map<String,String> params=new HashMap<String,String>();
                // The numeric id is converted to text for the params map.
                params.put("id",adapter.magazineList.get(position).id+"");
                HttpRequester.request(HttpResultDomain.class, sa, params, adapter, 32);
            }else{
                adapter.index = position;
    
                ActionDomain sa = ActionConstants.findActionByRel(adapter.actions, ActionConstants.magazineUnsubscribe);
                Map<String,String> params=new HashMap<String,String>();
                params.put("id",adapter.magazineList.get(position).id+"");
                HttpRequester.request(HttpResultDomain.class, sa, params, adapter, 31);
            }
        }
    }
    
}
