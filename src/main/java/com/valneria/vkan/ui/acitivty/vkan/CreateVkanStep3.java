/*
 * Third step of creating a vkan: lists the categories of the group chosen earlier, matched against
 * the host activity's getCategoryId, and lets the user select several. Selected category ids go
 * into clickItem and their image ids into list at the same index, so the two lists must always
 * change together. A new category can be made in CreateCategory; its result is appended to the
 * list and selected straight away. The complete button hands both lists to
 * CreateVkanActivity.onStep3Complete. Responses to a commit request arrive in handleHttpResult,
 * which posts the created magazine on EventBus and always finishes the activity.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.http.service.vkan.CreateVkanDomain;
import com.valneria.vkan.domain.vkan.CreateCategoryDomain;
import com.valneria.vkan.domain.vkan.CreateCategoryDomain.CategoryGroupListBean;
import com.valneria.vkan.domain.vkan.CreateCategoryDomain.CategoryListBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateVkanStep3 extends BaseFragment implements IDataCallBack {
    /**
     * Request code matched against what in handleHttpResult.
     */
    public static final int HTTP_COMIT_DATA = 0x23;
    private CreateVkanActivity mCreateVkanActivity;
    private List<CategoryGroupListBean> groupList;
    private List<CategoryListBean> category_list;
    /**
     * Set in updateData to the action whose rel is "magazine.add"; if several match, the last one
     * wins.
     */
    private ActionDomain complete;
    private List<ActionDomain> actions;
    private CreateCategoryDomain domain;
    @Bind(R.id.tv_complete)
    TextView tv_complete;
    @Bind(R.id.lv_step3)
    ListView mListView;
    private Step3Adapter adapter;
    /**
     * Ids of the selected categories in selection order; entry i pairs with entry i of list.
     */
    private List<Integer> clickItem;
    /**
     * Id from the last CreateCategory result; getView reads it as well.
     */
    private String category_id;
    /**
     * Tile colours for rows with no image, picked by position % 11; position 13 gives index 2,
     * "#bfedbf".
     */
    private String[] color = {"#b0ccff", "#bdeedf", "#bfedbf", "#dfedbf", "#ede5bf", "#fadab3", "#edcccc", "#fcb9c4", "#ebcfe0", "#bdecf3", "#b1ced9"};
    // holds image ids of the selected categories (Integer from the list, String for newly created ones)
    private List list;
    private String img_id;
    private String img_path;
    private String vkan_name;
    private String imgUrl;

    /**
     * Builds the fragment with an empty argument Bundle.
     */
    public static CreateVkanStep3 newInstance() {

        Bundle args = new Bundle();

        CreateVkanStep3 fragment = new CreateVkanStep3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_createvkan_thi, null);
    }

    @Override
    protected void initUI() {
        // The cast needs the fragment to be hosted by CreateVkanActivity, or it throws
        // ClassCastException.
        mCreateVkanActivity = (CreateVkanActivity) getActivity();
        // Both lists are created only when null, so selections already held are kept if initUI
        // runs again.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (clickItem == null) {
            clickItem = new ArrayList<>();
        }
        updateData();
        initListener();
        // The button is red when at least one category is selected and line-coloured otherwise;
        // the item click listener and getView apply the same rule.
        if (clickItem.size() > 0) {
            tv_complete.setBackgroundColor(getResources().getColor(R.color.color_red_68));
        } else {
            tv_complete.setBackgroundColor(getResources().getColor(R.color.color_text_line));
        }
    }

    /**
     * Reads the cached CreateCategoryDomain from CreateCategoryResult. If it is null, nothing is
     * set and category_list stays null. The adapter is attached only when the matching group has a
     * non-empty category list.
     */
    private void updateData() {
        domain = CreateCategoryResult.getInstance().getData();
        if (domain != null) {
            actions = domain.data.actions;
            for (int i = 0; i < actions.size(); i++) {
                // Each action's rel must be non-null, because equals is called on it.
                if (actions.get(i).rel.equals("magazine.add")) {
                    complete = actions.get(i);
                }
            }
            groupList = domain.data.category_group_list;
            if (groupList != null) {
                for (int i = 0; i < groupList.size(); i++) {
                    // The numeric group id is turned into a string for the match, so a group id of
                    // 5 matches a getCategoryId of "5".
                    if ((groupList.get(i).id + "").equals(mCreateVkanActivity.getCategoryId())) {
                        category_list = groupList.get(i).category_list;
                        if (!ListUtils.isEmpty(category_list)) {
                            adapter = new Step3Adapter();
                            mListView.setAdapter(adapter);
                        }

                    }
                }
            }
        }
    }

    /**
     * Starts CreateCategory with request code 0x3EA; onActivityResult decides by the result code,
     * not by this request code.
     */
    private void createCategory() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreateCategory.class);
        startActivityForResult(intent, 0x3EA);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void initListener() {
        ((CreateVkanActivity) getActivity()).tv_new_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createCategory();
            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a prompt toast; otherwise the ids and image ids go
                // to the activity.
                if (clickItem == null || clickItem.size() == 0) {
                    showTost("请选择一个栏目");
                    return;
                } else {

                    ((CreateVkanActivity) getActivity()).onStep3Complete(clickItem, list);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The clicked row's views are updated directly rather than by re-running getView.
                ImageView iv_state = (ImageView) view.findViewById(R.id.iv_state);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                // Toggles the row: a selected id is removed from clickItem and list at the same
                // position, and an unselected one has its id and img_id appended to both.
                if (clickItem != null && clickItem.contains(category_list.get(position).id)) {
                    // Both lists are filled together, so the same index is removed from each.
                    int index = clickItem.indexOf(category_list.get(position).id);
                    clickItem.remove(index);
                    list.remove(index);
                    if (iv_state != null) {
                        iv_state.setBackgroundResource(R.drawable.share_friends_uncheck);
                    }
                    if (tv_name != null) {
                        tv_name.setTextColor(getResources().getColor(R.color.color_black));
                    }

                } else {
                    if (iv_state != null) {
                        iv_state.setBackgroundResource(R.drawable.share_friends_check);
                    }
                    if (tv_name != null) {
                        tv_name.setTextColor(getResources().getColor(R.color.color_red_ef));
                    }
                    clickItem.add(category_list.get(position).id);
                    list.add(Integer.valueOf(category_list.get(position).img_id));
                }
                if (clickItem.size() > 0) {
                    tv_complete.setBackgroundColor(getResources().getColor(R.color.color_red_68));
                } else {
                    tv_complete.setBackgroundColor(getResources().getColor(R.color.color_text_line));
                }
            }
        });
    }


    @Override
    protected void setUI() {

    }

    /**
     * Dismisses the progress dialog and then handles only an HTTP_OK response whose what is
     * HTTP_COMIT_DATA. An api_status of 1 counts as success; other values, and any error code,
     * show a failure toast.
     */
    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        dismissDialog();
        // Only errCode HTTP_OK is read as a response; any other code shows the failure toast.
        if (errCode == HttpService.HTTP_OK) {
            switch (what) {
                case HTTP_COMIT_DATA:
                    CreateVkanDomain resultDomain = (CreateVkanDomain) data;
                    if (resultDomain.api_status == 1) {
                        // Subscribers for the magazine's type receive the newly created magazine.
                        EventBus.getDefault().post(resultDomain.data.magazine);
                        showTost(resultDomain.info);
                    } else {
                        showTost("创建失败");
                    }
                    break;


            }
        } else {
            showTost("创建失败");
        }
        // Runs after every outcome, including failures and unmatched what codes.
        getActivity().finish();
    }

    /**
     * Handles only the result code CreateVkanComm.CREATE_CATEGORY. It turns the returned extras
     * into a CategoryListBean, appends it to category_list and marks its id as selected. super is
     * called for every code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {

            case CreateVkanComm.CREATE_CATEGORY:

                if (list == null) {
                    list = new ArrayList<>();
                }
                if (clickItem == null) {
                    clickItem = new ArrayList<>();
                }
                img_id = data.getStringExtra("img_id");
                category_id = data.getStringExtra("category_id");
                img_path = data.getStringExtra(CreateVkanComm.IMG_PATH);
                vkan_name = data.getStringExtra(CreateVkanComm.VKAN_SELF_NAME);
                imgUrl = data.getStringExtra(CreateVkanComm.IMG_URL);
                // This local domain shadows the field; it only supplies the enclosing instance
                // that the inner bean classes need.
                CreateCategoryDomain domain = new CreateCategoryDomain();
                CategoryListBean bean = domain.new CategoryListBean();
                bean.img_info = domain.new ImgInfoBean();
                bean.img_info.src = img_path;
                bean.name = vkan_name;
                // category_id must be a numeric string; a missing or non-numeric extra makes
                // Integer.valueOf throw NumberFormatException.
                bean.id = Integer.valueOf(category_id);
                // With no img_id, "0" is stored as the image id and src is emptied, so getView
                // draws a coloured letter tile. Otherwise img_id is stored and src becomes the
                // returned URL.
                if (TextUtils.isEmpty(img_id)) {
                    list.add("0");
                    bean.img_info.src = "";
                } else {
                    list.add(img_id);
                    bean.img_info.src = imgUrl;
                }
                // category_list must be non-null here, and it is set only when updateData found
                // the matching group.
                category_list.add(bean);
                // Appended right after the list entry above, so both lists keep the same index.
                clickItem.add(Integer.valueOf(category_id));
                // When adapter is null it is created here so the new entry is shown.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                else {
                    adapter = new Step3Adapter();
                    mListView.setAdapter(adapter);
                }
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Backed by category_list. getItem returns null and getItemId returns 0, so the item click
     * handler reads category_list by position instead.
     */
    private class Step3Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return category_list.size();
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
        public View getView(final int position, View convertView, ViewGroup container) {
            ViewHolder holder = null;
            // Inflates and binds a row only when none is recycled; otherwise the holder is taken
            // from the row's tag.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.lv_step_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (clickItem != null && clickItem.size() > 0) {
                tv_complete.setBackgroundColor(getResources().getColor(R.color.color_red_68));
            } else {
                tv_complete.setBackgroundColor(getResources().getColor(R.color.color_text_line));
            }
            // Zebra striping: even positions are grey and odd ones transparent, so position 3
            // gives 1, transparent.
            int a = position % 2;
            if (a == 0) {
                holder.rl_root.setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
            } else {
                holder.rl_root.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            holder.tv_name.setText(category_list.get(position).name);

            // Three image cases: a src starting with "http" is loaded by ImgUtils with ic_icon as
            // placeholder and error image, an empty src gets a palette tile, and any other src is
            // decoded as a local file path.
            if (category_list.get(position).img_info.src.startsWith("http")) {
                ImgUtils.loadBitmap(ctx, category_list.get(position).img_info.src, R.drawable.ic_icon, R.drawable.ic_icon, holder.iv_img);
                holder.tv_first_word.setText("");
            } else {
                if (TextUtils.isEmpty(category_list.get(position).img_info.src)) {
                    // Position 12 gives 12 % 11 = 1, "#bdeedf", and the tile shows the first
                    // character of the name; the name must not be empty or substring throws.
                    holder.iv_img.setBackgroundColor(Color.parseColor(color[position % color.length]));
                    holder.tv_first_word.setText(category_list.get(position).name.substring(0, 1));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(category_list.get(position).img_info.src);
                    holder.iv_img.setImageBitmap(bitmap);
                    holder.iv_state.setBackgroundResource(R.drawable.share_friends_check);
                    clickItem.add(Integer.valueOf(category_id));
                    holder.tv_name.setTextColor(getResources().getColor(R.color.color_red_ef));
                    holder.tv_first_word.setText("");
                }
            }
            // Sets the check icon and text colour from clickItem membership last, overriding the
            // branches above. Recycled rows need this so they never carry the state of another
            // position.
            if (clickItem != null && clickItem.size() > 0 && clickItem.contains(category_list.get(position).id)) {
                holder.iv_state.setBackgroundResource(R.drawable.share_friends_check);
                holder.tv_name.setTextColor(getResources().getColor(R.color.color_red_ef));
            } else {
                holder.iv_state.setBackgroundResource(R.drawable.share_friends_uncheck);
                holder.tv_name.setTextColor(getResources().getColor(R.color.color_black));
            }

            return convertView;
        }
    }


    /**
     * Holds one row's views, filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.iv_img)
        ImageView iv_img;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.iv_state)
        ImageView iv_state;
        @Bind(R.id.rl_root)
        RelativeLayout rl_root;
        @Bind(R.id.tv_first_word)
        TextView tv_first_word;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
