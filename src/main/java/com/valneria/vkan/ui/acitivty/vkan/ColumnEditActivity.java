/*
 * Lets the user add, rename and delete the named columns of one magazine. A HTTP_LOAD_INIT request
 * fetches the column list, the available actions and the magazine, and a swipe list shows them as
 * rows that switch between read-only and edit mode. The add icon appends a single unsaved column
 * held in newColumn. Saving a row posts an add or edit request, and the row's delete view posts a
 * delete request; each looks up its endpoint in the loaded action list. handleHttpResult receives
 * every reply by request code, and a successful add or edit reloads the whole list.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.vkan.VkanDetailDomain;
import com.valneria.vkan.domain.vkan.VkanColumnDomain;
import com.valneria.vkan.ui.widgets.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The column list, actions and magazine stay null until the first HTTP_LOAD_INIT reply sets them.
 */
public class ColumnEditActivity extends BaseFragmentActivity {

    private ColumnAdapter mAdapter;
    @Bind(R.id.listView)SideslipListView mSlipListView;
    @Bind(R.id.iv_right)ImageView iv_right;

    /**
     * addOrEditColumn and removecategrory look up the add, edit and delete endpoints here, and
     * send nothing when the lookup returns null.
     */
    private List<ActionDomain> actionList;
    /**
     * Backs the adapter and is replaced on each load; setUI appends a still-unsaved newColumn to
     * it afterwards.
     */
    List<VkanColumnDomain> vkanColumn;
    private VkanDetailDomain resultDomain;
    private MagazineDomain magazineDomain;
    /**
     * The column being added, treated as unsaved while its id is 0; while it is non-null the add
     * icon refocuses it instead of creating a second one.
     */
    VkanColumnDomain newColumn;

    /**
     * Describes the list request, read from the launching intent; both loadInitData and
     * loadNewData reuse it unchanged.
     */
    private ActionDomain actionDomain;

    /**
     * Request codes for the add, delete and edit calls. The list load uses HTTP_LOAD_INIT, so these must stay
     * distinct from it.
     */
    private static final int HTTP_ADD_GROUP_HANDLE = 1345;
    private static final int HTTP_DEL_GROUP_HANDLE = 1346;
    private static final int HTTP_EDIT_GROUP_HANDLE = 1348;

    /**
     * Clears the progress view, the dialog and the keyboard before errCode is checked, so failed
     * requests also end the loading state. A non-OK errCode ignores the reply; an api_status other
     * than 1 leaves the list as it is, but add, delete and edit still toast the server's info.
     */
    @Override
    public void handleHttpResult(int errCode, int what, Object obj) {
        setProgerssDismiss();
        dismissDialog();
        ViewTool.onHideInputSoftKeyboard(this);
        if (errCode== HttpService.HTTP_OK) {
            switch (what){
                case HttpService.HTTP_LOAD_INIT:
                    resultDomain = (VkanDetailDomain) obj;
                    if (resultDomain.api_status == 1) {
                        if(resultDomain.data != null){
                            vkanColumn = resultDomain.data.group_list;
                            actionList = resultDomain.data.actions;
                            magazineDomain = resultDomain.data.magazine;
                            setUI();
                        }
                    }
                    break;
                case HTTP_ADD_GROUP_HANDLE:
                    HttpResultDomain addResult = (HttpResultDomain) obj;
                    if (addResult.api_status == 1) {
                        // Clearing newColumn before the reload stops setUI from appending the old
                        // unsaved entry to the reloaded list.
                        newColumn = null;
                        loadNewData();
                    }
                    showTost(addResult.info);
                    break;
                case HTTP_DEL_GROUP_HANDLE:
                    HttpResultDomain delResult = (HttpResultDomain) obj;
                    if (delResult.api_status == 1) {
                        // The delete click already removed the row locally, so success only
                        // redraws the list.
                        mAdapter.notifyDataSetChanged();
                    }
                    showTost(delResult.info);
                    break;
                case HTTP_EDIT_GROUP_HANDLE:
                    HttpResultDomain editResult = (HttpResultDomain) obj;
                    if (editResult.api_status == 1) {
                        loadNewData();
                    }
                    showTost(editResult.info);
                    break;
            }
        }
    }


    @Override
    protected boolean intentData() {
        actionDomain = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        if (actionDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vkan_column_edit);
    }

    @Override
    protected void initView() {
        mSlipListView.setHideViewId(R.id.delete);
        mSlipListView.setFadingEdgeLength(0);
        mSlipListView.setCacheColorHint(Color.TRANSPARENT);
        mSlipListView.setDivider(new ColorDrawable(0xffdedede));
        mSlipListView.setDividerHeight(2);
        initTitle();
        // Starts the load, so the list fields stay null until handleHttpResult fills them.
        loadInitData();
    }

    private void initTitle(){
        MyViewTool.setTitileInfo(this, "编辑栏目", null);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.ic_add_pic);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first click appends the unsaved column in edit mode; later clicks only refocus
                // its row through mNewHolder.
                if(newColumn == null) {
                    // Before the first load finishes, setUI creates an empty list and the adapter,
                    // so the add below has a list to append to.
                    if(mAdapter == null) setUI();
                    newColumn = new VkanColumnDomain();
                    newColumn.isEditMode = true;
                    vkanColumn.add(newColumn);
                    mAdapter.notifyDataSetChanged();
                }else if(mNewHolder != null){
                    setEditView(mNewHolder , newColumn);
                }
            }
        });
    }

    @Override
    protected void loadInitData() {
        setLoadProgress(true);
        Http2Service.doHttp(VkanDetailDomain.class , actionDomain , this  , HttpService.HTTP_LOAD_INIT);
    }

    /**
     * Sends the same request as loadInitData but shows a dialog instead of the page progress; it
     * runs after a successful add or edit.
     */
    private void loadNewData() {
        showDialog();
        Http2Service.doHttp(VkanDetailDomain.class , actionDomain , this  , HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {
        if(vkanColumn == null) vkanColumn = new ArrayList<>();
        if(newColumn != null) vkanColumn.add(newColumn);
        if(mAdapter == null) {
            mAdapter = new ColumnAdapter();
            mSlipListView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holder last bound to the unsaved row, set in getView; the add icon uses it to refocus that
     * row.
     */
    private ViewHolder mNewHolder;
    /**
     * Stored as the row view's tag, so recycled rows skip inflating and binding.
     */
    static class ViewHolder {
        @Bind(R.id.et_column) EditText et_column;
        @Bind(R.id.iv_edit) ImageView iv_edit;
        @Bind(R.id.delete) View delete;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reads vkanColumn directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    class ColumnAdapter extends BaseAdapter{
        final ColumnEditActivity activity = ColumnEditActivity.this;

        @Override
        public int getCount() {
            return vkanColumn == null ? 0 : vkanColumn.size();
        }

        @Override
        public Object getItem(int position) {
            return vkanColumn == null ? null : vkanColumn.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a tag is inflated again.
            if(itemView == null || itemView.getTag() == null){
                itemView = LayoutInflater.from(ctx).inflate(R.layout.item_vkan_column_edit , null);
                holder = new ViewHolder(itemView);
                itemView.setTag(holder);
            }else{
                holder = (ViewHolder) itemView.getTag();
            }
            final VkanColumnDomain column = vkanColumn.get(position);
            // Each bind resets the row to read-only, centered, gray text, and setEditView
            // reapplies edit styling only for rows in edit mode, so a recycled row does not keep
            // another row's edit styling.
            holder.et_column.setEnabled(false);
            holder.et_column.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            holder.et_column.setTextColor(0xff666666);
            holder.et_column.setText(column.name);
            holder.iv_edit.setSelected(column.isEditMode);
            final EditText mInputView = holder.et_column;
            if(column.isEditMode) setEditView(holder , column);
            // Any row with id 0 while an add is pending is taken as the new column's row.
            if(column.id == 0 && newColumn != null) mNewHolder = holder;
            final ViewHolder holder1 = holder;
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode the icon saves: text such as three spaces trims to empty and
                    // only shows a toast, otherwise an add or edit is sent. In read mode it
                    // switches only this row to edit mode without redrawing the list.
                    String inputText = mInputView.getText().toString().trim();
                    if(column.isEditMode){
                        if(TextUtils.isEmpty(inputText)) showTost("栏目名称不能为空");
                        else addOrEditColumn(column , inputText);
                    }else{
                        column.isEditMode = true;
                        setEditView(holder1 , column);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only saved columns (id not 0) send a delete request; an unsaved one just
                    // clears newColumn so the add icon can create another. Both cases remove the
                    // row locally at once.
                    if (column.id != 0) {
                        removecategrory(column.id + "");
                    }else {
                        newColumn = null;
                    }
                    vkanColumn.remove(column);
                    mSlipListView.ItemViewRestore();
                    notifyDataSetChanged();
                }
            });
            return itemView;
        }
    }

    /**
     * Makes the row editable with left-aligned black text and puts the cursor after the current
     * name, e.g. the name "News" gives selection index 4. It does not set column.isEditMode, so
     * callers set it first.
     */
    void setEditView(ViewHolder holder , VkanColumnDomain column){
        holder.iv_edit.setSelected(column.isEditMode);
        holder.et_column.setEnabled(true);
        holder.et_column.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.et_column.setTextColor(0xff000000);
        holder.et_column.requestFocus();
        holder.et_column.setSelection(holder.et_column.getText().length());
    }

    /**
     * An id of 0 posts GROUP_ADD with the magazine id, and any other id posts GROUP_EDIT with the
     * column id; both send the name. If the chosen action is missing, nothing is sent and no
     * dialog is shown.
     */
    void addOrEditColumn(VkanColumnDomain column , String columnName) {
        if(column != null) {
            ActionDomain tempAction = null;
            Map<String , String> parpams = new HashMap<>();
            int what = 0;
            if(column.id == 0){
                tempAction = RelConstants.getLinkDomian(actionList, RelConstants.GROUP_ADD);
                parpams.put("magazine_id" , magazineDomain.id + "");
                what = HTTP_ADD_GROUP_HANDLE;
            }else{
                tempAction = RelConstants.getLinkDomian(actionList, RelConstants.GROUP_EDIT);
                parpams.put("id" , column.id + "");
                what = HTTP_EDIT_GROUP_HANDLE;
            }
            parpams.put("name", columnName);
            if (tempAction != null) {
                showDialog();
                Http2Service.doHttp(HttpResultDomain.class, tempAction, parpams, this, what);
            }
        }
    }

    /**
     * Sends GROUP_DEL with the id as a string and no dialog. The local actionDomain shadows the
     * field, so the list request stays untouched.
     */
    void removecategrory( final String id) {
        ActionDomain actionDomain = RelConstants.getLinkDomian(actionList, RelConstants.GROUP_DEL);
        if (actionDomain != null) {
            Map<String , String> map = new HashMap<>();
            map.put("id" , id);
            Http2Service.doHttp(HttpResultDomain.class, actionDomain, map, this, HTTP_DEL_GROUP_HANDLE);
        }
    }


}
