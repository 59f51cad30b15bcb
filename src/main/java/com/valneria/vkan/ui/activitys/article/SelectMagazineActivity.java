/*
 * Lets the user pick a single magazine from the shared list in ArticleFoundActivity and returns
 * the choice to the caller. The caller's id arrives in "selected_magazine" and is pre-marked in
 * the adapter's isSelected flags during initView. Each tap toggles a row and clears another
 * selected one, keeping magazineId and magazineName in step. Release returns both with RESULT_OK,
 * and back asks for confirmation when nothing is chosen.
 */
package com.valneria.vkan.ui.activitys.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.domain.article.ArtMagazineEntity;
import com.valneria.vkan.ui.activitys.article.ArticleAdapter.SelectMagazineAdapter;
import com.valneria.vkan.ui.dialog.AlertDialog;
import com.valneria.vkan.ui.view.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectMagazineActivity extends BaseSwipeBackActivity {

    private SelectMagazineAdapter mAdapter;
    private ImageView iv_back;
    private RecyclerView mRecyclerView;
    private TextView tv_release;

    /**
     * Takes the reference from ArticleFoundActivity when the activity is created; the list is read
     * here, not filled.
     */
    public List<ArtMagazineEntity> mArticleList = ArticleFoundActivity.mArtMagazineList;
    /**
     * A value of zero or less means no magazine is chosen.
     */
    private int magazineId;
    /**
     * Set only by taps, so releasing a pre-selected magazine without tapping returns a null name.
     */
    private String magazineName;

    @Override
    protected boolean intentData() {
        // Defaults to -1 when the caller passes no selection.
        magazineId = getIntent().getIntExtra("selected_magazine",-1);
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_magazine);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tv_release = (TextView) findViewById(R.id.tv_release);
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(ctx));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new SelectMagazineAdapter(ctx);
        mRecyclerView.setAdapter(mAdapter);

        // The flags are read after updateContent so their indexes line up with mArticleList; only
        // a positive id is pre-marked.
        if (!ListUtils.isEmpty(mArticleList)) {
            mAdapter.updateContent(mArticleList);

            // Pre-select the magazine passed in by the caller
            if (magazineId > 0) {
                ArrayList<Boolean> isSelected = mAdapter.getIsSelected();
                for (int i = 0; i < mArticleList.size(); i++) {
                    ArtMagazineEntity bean = mArticleList.get(i);
                    if (bean.id == magazineId) {
                        isSelected.set(i, true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        initListener();
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void setUI() {

    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing chosen, the dialog's positive button closes the screen and the
                // negative one does nothing more; with a choice, back closes at once without
                // setting a result.
                if(magazineId <= 0) {
                    AlertDialog mDialog = new AlertDialog(ctx);
                    mDialog.builder()
                            .setTitle("提示")
                            .setMsg("您没有选择微刊,是否退出 ?")
                            .setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .setNegativeButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                } else {
                    finish();
                }

            }
        });

        // Returns whatever is selected now, -1 and a null name if nothing is.
        tv_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("MagazineId", magazineId);
                intent.putExtra("MagazineName", magazineName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new SelectMagazineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap records the entity's id and title and flips its flag. If the flag ends
                // off, both are cleared. The loop then clears the first other selected row. For
                // example, with row 2 selected, tapping row 5 selects 5 and clears 2; tapping 5
                // again leaves the id at -1.
                if (!ListUtils.isEmpty(mArticleList)) {
                    ArtMagazineEntity entity = mArticleList.get(position);
                    // A null entity keeps the previous id and title, but its flag is still
                    // toggled.
                    if (entity != null) {
                        magazineId = entity.id;
                        magazineName = entity.title;
                    }


                    ArrayList<Boolean> isSelected = mAdapter.getIsSelected();
                    isSelected.set(position, !isSelected.get(position));
                    if (!isSelected.get(position)) {
                        magazineId = -1;
                        magazineName = null;
                    }

                    for (int i = 0; i < isSelected.size(); i++) {
                        if (isSelected.get(i) && i != position) {
                            isSelected.set(i, false);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object result) {
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }
}
