package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.a_2;
import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Magazine rows of the search results (cover, name, description) with a subscribe toggle that
 * posts to the result's magazine.subscribe / magazine.unsubscribe actions.
 */
public class MagazineListAdapter extends BaseAdapter implements IDataCallBack {

    private static final int HANDLE_RESULT_SUBSCIBE = 32;
    private static final int HANDLE_RESULT_UNSUBSCIBE = 31;
    private List<MagazineDomain> magazines;
    private final Context context;
    private final a_2 imageLoader;
    private final List<ActionDomain> actions;
    /** Magazines of this user get no subscribe toggle; an empty one hides none. */
    private final String userId;
    private final LayoutInflater inflater;
    /** Row of the last subscribe tap; its result is applied there. */
    private int index;

    public MagazineListAdapter(List<MagazineDomain> magazines, Context context, a_2 imageLoader,
                               List<ActionDomain> actions, String userId) {
        this.magazines = magazines == null ? new ArrayList<MagazineDomain>() : magazines;
        this.context = context;
        this.imageLoader = imageLoader;
        this.actions = actions;
        this.userId = userId;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list without copying it, then redraws.
     */
    public void setMagazines(List<MagazineDomain> magazines) {
        this.magazines = magazines == null ? new ArrayList<MagazineDomain>() : magazines;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return magazines.size();
    }

    @Override
    public Object getItem(int position) {
        return magazines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_magazine_layout, null);
        }
        MagazineDomain magazine = magazines.get(position);
        if (magazine.img_info != null) {
            imageLoader.a((ImageView) view.findViewById(R.id.iv_vkan_img), magazine.img_info.src);
        }
        ((TextView) view.findViewById(R.id.tv_vkan_name)).setText(magazine.title);
        ((TextView) view.findViewById(R.id.tv_vkan_desc)).setText(magazine.description);
        // The row layout's last text is the subscribe toggle.
        TextView subscribe = (TextView) view.findViewById(R.id.tv_update_time);
        subscribe.setVisibility(userId != null && userId.equals(magazine.user_id) ? View.GONE : View.VISIBLE);
        subscribe.setText(magazine.is_subscribed == 1 ? "已订阅" : "订阅");
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyViewTool.checkLoginStatus(context)) {
                    index = position;
                    boolean subscribed = magazines.get(position).is_subscribed == 1;
                    ActionDomain action = RelConstants.getLinkDomian(actions,
                            subscribed ? RelConstants.MAGAZINE_UNSUBSCRIBE : RelConstants.MAGAZINE_SUBSCRIBE);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", "" + magazines.get(position).id);
                    Http2Service.doHttp(HttpResultDomain.class, action, params, MagazineListAdapter.this,
                            subscribed ? HANDLE_RESULT_UNSUBSCIBE : HANDLE_RESULT_SUBSCIBE);
                }
            }
        });
        return view;
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        if (errCode == 257) {
            HttpResultDomain result = (HttpResultDomain) data;
            if (result.api_status == 1) {
                magazines.get(index).is_subscribed = what == HANDLE_RESULT_SUBSCIBE ? 1 : 0;
                notifyDataSetChanged();
            } else {
                ToastSingle.showToast(context, result.info);
            }
        }
    }
}
