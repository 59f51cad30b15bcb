/*
 * Supplies grid cells for columns. Each cell shows the column's name, its article count, and
 * either the loaded image or a colored tile with the first character of the name. Cells are
 * recycled through a ViewHolder kept in the view's tag. adapternofichange swaps the backing list
 * and redraws. Unlike the other two adapters, this one uses no alternating backgrounds and no
 * click listeners.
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

public class VkanMainGirdAdapter extends BaseAdapter{
    private List<VkanColumnDomain> vkanColumnDomainList;

    /**
     * Position modulo 11 picks one entry, so the tile colors repeat every 11 cells.
     */
    private String[] colors=new String[]{"#b0ccff","#bdeedf","#bfedbf","#dfedbf","#ede5bf","#fadab3","#edcccc","#fcb9c4","#ebcfe0","#bdecf3","#b1ced9"};
    private Context context;
    public VkanMainGirdAdapter(Context context ,List<VkanColumnDomain> list){
        this.context = context;
        this.vkanColumnDomainList = list;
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
        if (convertView == null) {
            // The cell is inflated without a parent. A recycled convertView reuses the holder from
            // its tag, so every view below is set again on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_vkanmain_girditem, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VkanColumnDomain itemdomain = vkanColumnDomainList.get(position);

        // A null or empty src selects the placeholder path. img_info itself must not be null,
        // because it is read without a check.
        if(TextUtils.isEmpty(itemdomain.img_info.src)){
            Picasso.with(context).load(R.drawable.pic_transport).into(viewHolder.iv_column_img);

            //没图片
            int turn=position%11;
            String strColor=colors[turn];
            viewHolder.iv_column_img.setBackgroundColor(Color.parseColor(strColor));
            // An empty name shows a single space, which keeps substring(0,1) from being called on
            // an empty string.
            if(TextUtils.isEmpty(itemdomain.name)){
                viewHolder.tv_fir_name.setText(" ");
            }else{
                viewHolder.tv_fir_name.setText(itemdomain.name.substring(0,1));
            }
        }else{
            //有图片
            viewHolder.tv_fir_name.setText("");
            ImgUtils.loadbitmapFind(context,itemdomain.img_info.src,viewHolder.iv_column_img);
        }

        // The count is followed by the suffix for articles, so an article_count of 5 becomes
        // "5文章".
        viewHolder.tv_column_count.setText(itemdomain.article_count+"文章");
        viewHolder.tv_column_name.setText(itemdomain.name);

        return convertView;
    }

    /**
     * Stores the new list reference and redraws. getCount then reports that list's size.
     */
    public void adapternofichange(List<VkanColumnDomain> vkanColumnDomainList){
        this.vkanColumnDomainList = vkanColumnDomainList;
        notifyDataSetChanged();
    }


    class ViewHolder{

        @Bind(R.id.iv_column_img)
        ImageView iv_column_img;
        @Bind(R.id.tv_column_count)
        TextView tv_column_count;
        @Bind(R.id.tv_column_name)
        TextView tv_column_name;
        @Bind(R.id.tv_fir_name)
        TextView tv_fir_name;

        public ViewHolder(View item){
            ButterKnife.bind(this,item);
        }
    }
}
