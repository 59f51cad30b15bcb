/*
 * Feeds a list of columns to an AdapterView, one row per VkanColumnDomain, with an edit and a
 * delete action on each row. Row names alternate between two background colors. A column without
 * an image gets a colored placeholder tile showing the first character of its name. Taps on edit
 * or delete are forwarded to the HideViewClickListenr registered with setListenr, which must be
 * set before a row is clicked. adapternofichange swaps in a new list and triggers a redraw.
 */
package com.valneria.vkan.ui.acitivty.vkan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.vkan.VkanColumnDomain;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VkanEditAdapter extends BaseAdapter {
    private List<VkanColumnDomain> vkanColumnDomainList;
    private Context context;
    private HideViewClickListenr listenr;
    /**
     * Eleven placeholder colors, chosen by position modulo 11, so the tiles cycle every 11 rows.
     */
    private String[] colors=new String[]{"#b0ccff","#bdeedf","#bfedbf","#dfedbf","#ede5bf","#fadab3","#edcccc","#fcb9c4","#ebcfe0","#bdecf3","#b1ced9"};

    public VkanEditAdapter(Context context,List<VkanColumnDomain> vkanColumnDomainList) {
        this.vkanColumnDomainList = vkanColumnDomainList;
        this.context=context;
    }

    /**
     * Stores the passed list reference itself. Later changes made to that list show up on the next
     * redraw.
     */
    public void adapternofichange(List<VkanColumnDomain> vkanColumnDomainList){
        this.vkanColumnDomainList = vkanColumnDomainList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vkanColumnDomainList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            // The row is inflated without a parent. A recycled convertView instead reuses the
            // holder stored in its tag, so one view shows many items over time and every field
            // below must be set on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_vkanedit_list_item,null,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final VkanColumnDomain itemdomain = vkanColumnDomainList.get(position);
        viewHolder.tv_cloumn_name.setText(itemdomain.name);
        //灰白相间
        if(position%2==0){
            viewHolder.tv_cloumn_name.setBackgroundResource(R.color.rec_gray_f7);
        }else{
            viewHolder.tv_cloumn_name.setBackgroundResource(R.color.text_white_color);
        }
        // img_info is read without a null check, so every item needs a non-null img_info. A null
        // or empty src selects the placeholder: pic_transport is drawn over a colored background.
        if(TextUtils.isEmpty(itemdomain.img_info.src)){
            Picasso.with(context).load(R.drawable.pic_transport).into(viewHolder.iv_column_img);

            //没图片
            int turn=position%11;
            String strColor=colors[turn];
            viewHolder.iv_column_img.setBackgroundColor(Color.parseColor(strColor));
            // A column with no name shows a single space. Otherwise the first character is shown,
            // so "Tech" shows "T".
            if(TextUtils.isEmpty(itemdomain.name)){
                viewHolder.tv_fir_name.setText(" ");
            }else{
                viewHolder.tv_fir_name.setText(itemdomain.name.substring(0,1));
            }
        }else{
            //有图片
            viewHolder.tv_fir_name.setText("");
            // The letter is cleared first so that a recycled row which showed a placeholder letter
            // does not keep it over the loaded image.
            ImgUtils.loadbitmapFind(context,itemdomain.img_info.src,viewHolder.iv_column_img);
        }

        // The listeners are set again on each bind so they capture the current item rather than
        // one a recycled view showed before. listenr is read only when the click happens.
        viewHolder.tv_cloumn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenr.deleteClick(itemdomain);

            }
        });
        viewHolder.tv_cloumn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenr.editClick(itemdomain);
            }
        });
        return convertView;
    }

    class ViewHolder{
        @Bind(R.id.iv_column_img)
        ImageView iv_column_img;
        @Bind(R.id.tv_fir_name)
        TextView tv_fir_name;
        @Bind(R.id.tv_cloumn_name)
        TextView tv_cloumn_name;
        @Bind(R.id.tv_cloumn_edit)
        TextView tv_cloumn_edit;
        @Bind(R.id.tv_cloumn_delete)
        TextView tv_cloumn_delete;

        public ViewHolder(View item){
            ButterKnife.bind(this,item);

        }
    }

    public interface HideViewClickListenr{
        public void deleteClick(VkanColumnDomain vkanColumnDomain);
        public void editClick(VkanColumnDomain vkanColumnDomain);

    }

    public HideViewClickListenr getListenr() {
        return listenr;
    }

    public void setListenr(HideViewClickListenr listenr) {
        this.listenr = listenr;
    }
}
