/*
 * Lists system messages and lets the user delete them one row at a time. A delete tap records the
 * row's message in msgdomain and posts its id through the delete action passed to the constructor.
 * When the reply reports api_status 1, that recorded message is removed from the list and the rows
 * are redrawn. Removal uses whichever message was tapped most recently when the reply arrives.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.http.service.profile.SysMessageDomain;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SysmsgAdapter extends BaseAdapter implements IDataCallBack {
    private List<SysMessageDomain.MessageDomain> msgList;
    private LayoutInflater inflater;
    private Context context;
    private final int HTTP_REQUEST_DEL = 12;
    /**
     * Message awaiting deletion; it is overwritten by each delete tap.
     */
    private SysMessageDomain.MessageDomain msgdomain;
    private ActionDomain delaction;

    public SysmsgAdapter(List<SysMessageDomain.MessageDomain> list,
                         Context context,ActionDomain actionDomain) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and getItem never dereference null. A
        // non-null list is used as passed, so removals here change the caller's list as well.
        this.msgList = list == null ? new ArrayList<SysMessageDomain.MessageDomain>()
                : list;
        delaction = actionDomain;
    }

    /**
     * Replaces the backing list with the same null handling as the constructor, then redraws.
     */
    public void notifyDataSetChanged(List<SysMessageDomain.MessageDomain> list) {
        this.msgList = list == null ? new ArrayList<SysMessageDomain.MessageDomain>()
                : list;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view with no holder tag is inflated afresh, so the cast below only sees views
        // built here.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_like, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SysMessageDomain.MessageDomain msg = msgList.get(position);
        holder.title.setText(msgList.get(position).content);
        holder.time.setText(msgList.get(position).create_time);
        // The listener is set again on every bind, so a recycled row deletes the message now shown
        // at this position rather than the one it showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgdomain = msg;
                deleArticle(msg);
            }
        });

        return convertView;
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        if (errCode == 1) {
            switch (what) {
                case HTTP_REQUEST_DEL:
                    HttpResultDomain resultDomain = (HttpResultDomain) data;
                    // Only a reply with api_status 1 removes the row. Any other status leaves the
                    // list unchanged.
                    if (resultDomain.api_status == 1) {
                        msgList.remove(msgdomain);
                        // Passes the same list back, which only triggers a redraw.
                        notifyDataSetChanged(msgList);
                    }
                    break;
            }
        } else {
            MyViewTool.checkCentreError(context, errCode, data);
        }
    }

    private void deleArticle(SysMessageDomain.MessageDomain msgdomain) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", msgdomain.id);
        // Without a delete action nothing is sent, though msgdomain has already been set by the
        // click.
        if(delaction!=null){
            Http2Service.doHttp(HttpResultDomain.class, delaction, params, this, HTTP_REQUEST_DEL);
        }
    }

    /**
     * Fields are filled by ViewUtils.inject from the matching ids in the item_like layout.
     */
    static class ViewHolder {
        @ViewInject(R.id.time)
        TextView time;

        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.delete)
        View delete;
    }
}
