/*
 * Second creation step, where the user picks a category from a grid; like the first step, it
 * assumes a CreateVkanActivity host. The categories are read from the CreateCategoryResult
 * singleton. When that holds a domain without data, the fragment requests it over HTTP, and
 * handleHttpResult stores the reply and runs handleData again. Tapping a cell records its id,
 * tells the activity and redraws the grid so only that cell is marked. Next requires an id, then
 * moves the activity's ViewPager to page 2 and reports the id.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.vkan.CreateCategoryDomain;
import com.valneria.vkan.domain.vkan.CreateCategoryDomain.CategoryGroupListBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建微刊第2步
 */
public class CreateVkanStep2 extends BaseFragment {

    /**
     * These views are written by CreateVkanStep2$$ViewBinder, so they are package-visible.
     */
    @Bind(R.id.gv_step2)
    GridView mGridView;
    @Bind(R.id.tv_next_step)
    TextView tv_next;

    /**
     * This stays null until handleData finds data. The adapter is created only after it is
     * assigned, because getCount reads it directly.
     */
    private List<CategoryGroupListBean> category_group_list;
    private Step2Adapter adapter;
    /**
     * Selected category id as a string; null or empty means nothing is picked yet.
     */
    private String mCategory_id;
    /**
     * Number of category requests sent so far.
     */
    private int count;

    public static CreateVkanStep2 newInstance() {
        Bundle extra = new Bundle();
        CreateVkanStep2 fragment = new CreateVkanStep2();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // The reply to updateData's request is kept in the shared singleton, then handleData
        // shows it or asks again.
        if (errCode == HttpService.HTTP_OK && what == 1008611) {
            CreateCategoryResult.getInstance().domain = (CreateCategoryDomain) data;
        }
        // handleData also runs on an error or another request code, and then the singleton is left
        // as it was.
        handleData();
    }


    @Override
    protected void loadInitData() {

    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_createvkan_sec, null);
    }

    @Override
    protected void initUI() {
        initListener();

        //数据适配
        handleData();

    }

    private void handleData() {
        // There are three outcomes: a null domain shows a toast and never retries; a domain
        // without data triggers a request; a domain with data fills the grid.
        CreateCategoryDomain data = CreateCategoryResult.getInstance().getData();

        if(data!=null){
            if(data.data!=null){
                category_group_list = data.data.category_group_list;
                // A fresh adapter is created each time data arrives.
                adapter = new Step2Adapter();
                mGridView.setAdapter(adapter);
            }else {
                updateData();
            }
        }else {
            ToastSingle.showToast(ctx,"哎..是不是没有网啊啊别创建了");
        }
    }

    private void updateData() {
        // Calls with count from 0 to 5 each send a request, six in all. From the seventh call on,
        // nothing happens and the grid stays empty, with no toast.
        if(count<=5){
            count++;

            // The request action is looked up by its rel constant.
            ActionDomain mAction = CommDao.getInstance().getActionDomainByRel(RelConstants.CREAT_VKAN_REL);
            // The reply comes back to this fragment's handleHttpResult, with request code 1008611,
            // which re-enters handleData, so this repeats until data is present or count passes 5.
            Http2Service.doHttp(CreateCategoryDomain.class,mAction,this,1008611);
        }
    }

    private void initListener() {

        //next step
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page switches without animation before the id is reported to the activity.
                if (!TextUtils.isEmpty(mCategory_id)) {
                    //下一页
                    ((CreateVkanActivity) getActivity()).getViewpager().setCurrentItem(2, false);
                    ((CreateVkanActivity) getActivity()).onStep2Complete(mCategory_id);
                } else {
                    showTost("请为微刊选择一个类别吧");
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                //改变颜色
                tv_next.setBackgroundColor(getResources().getColor(R.color.color_red_68));
                // The id is turned into a string by concatenation, the same text String.valueOf
                // gives in getView, so the highlight comparison matches.
                mCategory_id = category_group_list.get(position).id + "";
                ((CreateVkanActivity) getActivity()).onStep2ClickItem(mCategory_id);
                if(adapter!=null){
                    // The redraw moves the selection marker to the tapped cell.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The initial colour reflects whatever id this instance already holds.
        if (!TextUtils.isEmpty(mCategory_id)) {
            tv_next.setBackgroundColor(getResources().getColor(R.color.color_red_68));
        } else {
            tv_next.setBackgroundColor(getResources().getColor(R.color.color_text_line));
        }

    }

    @Override
    protected void setUI() {

    }

    /**
     * Cached on each cell as its tag; CreateVkanStep2$ViewHolder$$ViewBinder fills its fields.
     */
    class ViewHolder {
        @Bind(R.id.iv_vkan_img)
        ImageView iv_img;
        @Bind(R.id.tv_vkan_name)
        TextView tv_name;
        @Bind(R.id.iv_bg_step2)
        ImageView iv_bg_step2;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Copies the array's elements into a new ArrayList and returns it as a raw List. An empty
     * array gives an empty list, and a null array throws a NullPointerException.
     */
    public <T> List addList(T[] args) {
        List<T> list = new ArrayList<>();
        for (T t : args) {
            list.add(t);
        }
        return list;
    }

    public class Step2Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return category_group_list.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns null and getItemId returns 0, so positions are used only as indices
            // into category_group_list.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new cell is inflated and tagged with a holder. A recycled cell reuses its tag.
            if (view == null) {
                view = View.inflate(ctx,R.layout.gv_step_item,null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Visibility is set in both branches because a recycled cell keeps the previous cell's
            // state. INVISIBLE hides the marker but keeps its space.
            if(String.valueOf(category_group_list.get(i).id).equals(mCategory_id)){
                holder.iv_bg_step2.setVisibility(View.VISIBLE);
            }else{
                holder.iv_bg_step2.setVisibility(View.INVISIBLE);
            }
            // An empty src shows the bundled icon. Otherwise ImgUtils loads the URL with ic_icon
            // passed as both fallback images.
            if(TextUtils.isEmpty(category_group_list.get(i).img_info.src)){
                Picasso.with(ctx).load(R.drawable.ic_icon).into(holder.iv_img);
            }else{
                //显示图片
                ImgUtils.loadBitmap(ctx,category_group_list.get(i).img_info.src,R.drawable.ic_icon,R.drawable.ic_icon,holder.iv_img);
            }
            holder.tv_name.setText(category_group_list.get(i).title);
            return view;
        }
    }
}
