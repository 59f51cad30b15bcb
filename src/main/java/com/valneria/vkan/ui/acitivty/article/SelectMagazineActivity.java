/*
 * Lets the user pick one magazine from a list and send its id and name back to the calling screen,
 * or create a new one through CreateEditVkanActivity. The list is the same object as
 * ArtMagazineEntity list in ArticleFoundActivity.mArtMagazineList, so a newly created magazine
 * appended here is added to that list too. The adapter's isSelected flags are indexed like
 * mArticleList, and magazineId and magazineName hold the chosen entry. An id passed in the intent
 * highlights its row on start. Back asks for confirmation when nothing is chosen.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.domain.article.ArtMagazineEntity;
import com.valneria.vkan.domain.find.ImageInfoEntity;
import com.valneria.vkan.ui.acitivty.article.ArticleAdapter.SelectMagazineAdapter;
import com.valneria.vkan.ui.acitivty.vkan.CreateEditVkanActivity;
import com.valneria.vkan.ui.dialog.AlertDialog;
import com.valneria.vkan.ui.view.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择微刊/创建微刊  界面
 */

public class SelectMagazineActivity extends BaseSwipeBackActivity {

    private RecyclerView mRecyclerView;
    private ImageView iv_back;
    private TextView  tv_createArticle;
    private TextView  tv_release;
    /**
     * Holds the value of ArticleFoundActivity.mArtMagazineList taken when this activity is
     * constructed; adding to it in onActivityResult changes that shared list.
     */
    public  List<ArtMagazineEntity> mArticleList = ArticleFoundActivity.mArtMagazineList;
    private SelectMagazineAdapter   mAdapter;
    /**
     * A value of zero or less means no magazine is chosen; initView, the back button and
     * onActivityResult all test for a positive id.
     */
    private int                     magazineId;
    private String                  magazineName;
    /**
     * Request code for CreateEditVkanActivity; onActivityResult only handles replies carrying it.
     */
    private static final int CREATE = 35;

    @Override
    protected boolean intentData() {

        // The default of -1 means "no selection" when the caller sends no preselected id.
        magazineId = getIntent().getIntExtra(Constants.sSelectedMagazine,-1);
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_magazine);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tv_createArticle = (TextView) findViewById(R.id.tv_createArticle);
        tv_release = (TextView) findViewById(R.id.tv_release);
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(ctx));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new SelectMagazineAdapter(ctx);
        mRecyclerView.setAdapter(mAdapter);

        // With an empty or null list the adapter gets no content and no row is highlighted.
        if(!ListUtils.isEmpty(mArticleList)){
            mAdapter.updateContent(mArticleList);

            // Marks every row whose id equals the incoming id, using the same index in isSelected
            // as in mArticleList. magazineName stays null here; it is only filled when a row is
            // tapped.
            if (magazineId > 0){
                ArrayList<Boolean> isSelected = mAdapter.getIsSelected();
                for (int i=0;i<mArticleList.size();i++){
                    ArtMagazineEntity bean = mArticleList.get(i);
                    if (bean.id == magazineId){
                        isSelected.set(i,true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection, the positive button finishes without setResult, so the caller
                // receives RESULT_CANCELED; the negative button's handler does nothing.
                if (magazineId <= 0){
                    AlertDialog  mDialog = new AlertDialog(ctx);
                    mDialog.builder()
                            .setTitle("提示")
                            .setMsg("您没有选择微刊,是否退出 ?")
                            .setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                    return;
                                }
                            })
                            .setNegativeButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }else{
                    finish();
                }
            }
        });

        tv_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sent even when nothing is chosen, in which case the caller gets RESULT_OK with
                // -1 and a null name.
                intent.putExtra("MagazineId",magazineId);
                intent.putExtra("MagazineName",magazineName);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        tv_createArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx,CreateEditVkanActivity.class);
                // The new magazine comes back in onActivityResult under CREATE.
                startActivityForResult(intent,CREATE);
            }
        });

        mAdapter.setOnItemClickListener(new SelectMagazineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //记录所点击微刊的信息
                ArtMagazineEntity entity = mArticleList.get(position);
                // The tapped entry is recorded before its flag is toggled so that a tap that
                // deselects it can reset both values right after.
                if (!CheckHelper.isNull(entity)){
                    magazineId = entity.id;
                    magazineName = entity.title;
                }

                ArrayList<Boolean> isSelected = mAdapter.getIsSelected();
                // Example: row 0 selected, tap row 2; row 2 becomes true and keeps its id, then
                // the loop clears row 0. Tapping row 2 again makes it false and resets the id to
                // -1.
                isSelected.set(position, !isSelected.get(position));
                if (!isSelected.get(position)) {
                    magazineId = -1;
                    magazineName = null;
                }
                //单选模式：取消其他已选中的条目
                for (int i = 0; i < isSelected.size(); i++) {
                    // Clears only the first other selected row it meets, then stops.
                    if (isSelected.get(i) && i != position) {
                        isSelected.set(i, false);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent (for example when the created screen is closed without data) ends here;
        // resultCode is not checked.
        if (CheckHelper.isNull(data)) {
            return;
        }
        switch (requestCode) {
            case CREATE:
                Bundle bundle = data.getExtras();
                // The created magazine is appended but not selected; the existing choice is
                // highlighted again after the adapter content is refreshed.
                mArticleList.add(getArtMagazineEntity(bundle));
                mAdapter.updateContent(mArticleList);
                if (magazineId > 0){
                    ArrayList<Boolean> isSelected = mAdapter.getIsSelected();
                    for (int i=0;i<mArticleList.size();i++){
                        ArtMagazineEntity entity = mArticleList.get(i);
                        if (entity.id == magazineId){
                            isSelected.set(i,true);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @NonNull
    private ArtMagazineEntity getArtMagazineEntity(Bundle bundle) {
        ArtMagazineEntity bean = new ArtMagazineEntity();
        // Integer.parseInt throws NumberFormatException when "id" is missing or not a number, and
        // a null bundle fails on getString.
        bean.id = Integer.parseInt(bundle.getString("id"));
        bean.title = bundle.getString("title");
        ImageInfoEntity imageBean = new ImageInfoEntity();
        imageBean.file_id = bundle.getString("file_id");
        imageBean.src = bundle.getString("src");
        bean.img_info = imageBean;
        return bean;
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void setUI() {

    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Enables the base class's custom enter and exit animation, here sliding from the right.
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }
}
