/*
 * Supplies list rows for columns. Each row shows the column's name, its article count, and either
 * a loaded image or a colored tile with the first character of the name. Whole rows alternate
 * between two background colors through the ll_item container. Rows are recycled through a
 * ViewHolder kept in the view's tag, and adapternofichange swaps the list reference and redraws.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.vkan.VkanColumnDomain;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VkanMainListAdapter extends BaseAdapter{
    private List<VkanColumnDomain> vkanColumnDomainList;
    private Context context;
    /**
     * Eleven placeholder colors, indexed by position % 11.
     */
    private String[] colors=new String[]{"#b0ccff","#bdeedf","#bfedbf","#dfedbf","#ede5bf","#fadab3","#edcccc","#fcb9c4","#ebcfe0","#bdecf3","#b1ced9"};
    public VkanMainListAdapter(Context context,List<VkanColumnDomain> vkanColumnDomainList) {
        this.vkanColumnDomainList = vkanColumnDomainList;
        this.context=context;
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
            // The row is inflated without a parent. Recycled views reuse the holder from their
            // tag, so every bound view is set again on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_vkanmain_list_item, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VkanColumnDomain itemBean = vkanColumnDomainList.get(position);

        //灰白相间
        if(position%2==0){
            // The background goes on the whole ll_item row. For example, row 0 gets rec_gray_f7
            // and row 1 gets text_white_color.
            viewHolder.ll_item.setBackgroundResource(R.color.rec_gray_f7);
        }else{
            viewHolder.ll_item.setBackgroundResource(R.color.text_white_color);
        }
        //如果url是空的,显示文字
        if(TextUtils.isEmpty(itemBean.img_info.src)){
            // img_info must be non-null, since it is read without a check. Only a null or empty
            // src selects this placeholder branch.
            Picasso.with(context).load(R.drawable.pic_transport).into(viewHolder.iv_column_img);

            //没图片
            int turn=position%11;
            // Example: position 25 gives 25 % 11 = 3, so the tile uses colors[3].
            String strColor=colors[turn];
            viewHolder.iv_column_img.setBackgroundColor(Color.parseColor(strColor));
            // An empty name shows a single space instead of calling substring(0,1), which would
            // throw on an empty string.
            if(TextUtils.isEmpty(itemBean.name)){
                viewHolder.tv_fir_name.setText(" ");
            }else{
                viewHolder.tv_fir_name.setText(itemBean.name.substring(0,1));
            }
        }else{
            //有图片
            viewHolder.tv_fir_name.setText("");
            // The letter above is cleared so that a reused row does not keep an earlier
            // placeholder letter over the loaded image.
            ImgUtils.loadbitmapFind(context,itemBean.img_info.src,viewHolder.iv_column_img);
        }
        // The count is followed by the suffix for articles, so an article_count of 12 shows as
        // "12文章".
        viewHolder.tv_column_count.setText(itemBean.article_count+"文章");
        viewHolder.tv_column_name.setText(itemBean.name);
        viewHolder.tv_column_count.setText(itemBean.article_count+"文章");
        viewHolder.tv_column_name.setText(itemBean.name);

        return convertView;
    }

    public void adapternofichange(List<VkanColumnDomain> vkanColumnDomainList){
        this.vkanColumnDomainList = vkanColumnDomainList;
        // Replaces the list reference and redraws. getCount then reports the new list's size.
        notifyDataSetChanged();
    }
    class ViewHolder {
        @Bind(R.id.iv_column_img)
        ImageView iv_column_img;
        @Bind(R.id.tv_column_count)
        TextView tv_column_count;
        @Bind(R.id.tv_fir_name)
        TextView tv_fir_name;
        @Bind(R.id.tv_column_name)
        TextView tv_column_name;
        @Bind(R.id.ll_item)
        LinearLayout ll_item;
        public ViewHolder(View item){
            ButterKnife.bind(this,item);
        }
    }


}
