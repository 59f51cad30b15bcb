/*
 * Shows the articles recommended by one user. intentData reads the user id and the request action,
 * and the screen closes when the action is missing. initView sets up the list and calls
 * loadInitData, which shows a dialog and sends the request with the user id as friend_id.
 * handleHttpResult closes the dialog and, on success, stores the returned article list and calls
 * setUI, which attaches a new adapter over articleList. Each row shows one article; tapping the
 * bottom opens the article's magazine, and tapping the title opens the article itself.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.http.service.home.RecmdChannelDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserRecomentActivity extends BaseFragmentActivity {

    @Bind(R.id.listview)
    ListView listview;

    /**
     * Stays null until a successful response arrives. setUI replaces null with an empty list,
     * because the adapter's getCount calls size on it.
     */
    private List<ArticleDomain> articleList;

    private RecmdChannelDomain resultDomain;
    private String mUser_id;
    private ActionDomain mActionDomain;

    @Override
    protected boolean intentData() {
        // The user id may be absent from the intent. It is still put into the request map as
        // friend_id.
        mUser_id = getIntent().getStringExtra(Constants.sExtraUserId);
        mActionDomain = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        // The action describes the request that Http2Service sends. Without it there is nothing to
        // load, so the activity finishes and returns false.
        if (null == mActionDomain) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_recomend);

    }

    @Override
    protected void initView() {
        MyViewTool.setTitileInfo(this, "推荐列表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setDividerHeight comes after setDivider(null) because removing the drawable resets the
        // height to zero. The 40-pixel gap then shows the gray background set above.
        listview.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        listview.setBackgroundResource(R.color.rec_gray_f7);
        listview.setDivider(null);
        listview.setDividerHeight(40);
        // The request starts only after the list is configured, because the response path sets an
        // adapter on listview.
        loadInitData();
    }

    @Override
    protected void loadInitData() {
        // Paired with dismissDialog at the top of handleHttpResult, which runs for every result
        // code.
        showDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("friend_id", mUser_id);
        // HTTP_LOAD_INIT is the request code that handleHttpResult matches to route this response.
        Http2Service.doHttp(RecmdChannelDomain.class, mActionDomain, map, this, HttpService.HTTP_LOAD_INIT);
    }


    /**
     * Builds a new adapter on every call instead of notifying an existing one. The adapter reads
     * articleList when it draws, so the field must be assigned before this call.
     */
    @Override
    protected void setUI() {
        if (articleList == null) {
            articleList = new ArrayList<ArticleDomain>();
        }
        listview.setAdapter(new UserRecommendAdapter());
    }

    /**
     * Holds one row's views. They are found once when the row is inflated and are then reused
     * through the row's tag.
     */
    class ViewHolder {

        @Bind(R.id.tv_vkan_name)
        TextView tv_vkan_name;

        @Bind(R.id.tv_recommend)
        TextView tv_recommend;

        @Bind(R.id.tv_rec_title)
        TextView tv_rec_title;

        @Bind(R.id.iv_article_img)
        ImageView iv_article_img;

        @Bind(R.id.iv_vkan_img)
        ImageView iv_vkan_img;

        @Bind(R.id.tv_rec_count)
        TextView tv_rec_count;

        @Bind(R.id.tv_read_count)
        TextView tv_read_count;

        @Bind(R.id.ll_desc)
        LinearLayout ll_desc;

        @Bind(R.id.view_divide)
        View view_divide;

        @Bind(R.id.rl_bottom)
        RelativeLayout rl_bottom;

        @Bind(R.id.ll_title)
        LinearLayout ll_title;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The row count comes from articleList. getItem and getItemId return constants, so positions
     * are mapped to articles only inside getView.
     */
    private class UserRecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return articleList.size();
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

            final ArticleDomain article = articleList.get(position);

            ViewHolder holder = null;
            // A row is inflated only when the list has none to recycle. A recycled row carries its
            // holder in its tag, which is why visibility and text are set on both sides of each
            // check below.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.fragment_reclist_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // With no magazine the name is blanked. Otherwise the name is wrapped in book-title
            // marks, so a title AB shows as 《AB》, and the cover from img_info.src is loaded.
            if (article.magazine == null) {
                holder.tv_vkan_name.setText("");
                holder.tv_vkan_name.setText("");
            } else {
                holder.tv_vkan_name.setText(article.magazine.title);
                holder.tv_vkan_name.setText("《" + article.magazine.title + "》");
                ImgUtils.loadBitmap(ctx, article.magazine.img_info.src, holder.iv_vkan_img);
            }
            // An empty description hides the description block with GONE. The divider is made
            // INVISIBLE instead, so it still keeps its space.
            if (TextUtils.isEmpty(article.description)) {
                holder.ll_desc.setVisibility(View.GONE);
                holder.view_divide.setVisibility(View.INVISIBLE);
            } else {
                holder.view_divide.setVisibility(View.VISIBLE);
                holder.ll_desc.setVisibility(View.VISIBLE);
                holder.tv_recommend.setText(article.description);

            }
            holder.tv_rec_title.setText(article.title);
            // An article whose id is in the app-wide readlist gets a grey title, and any other
            // article gets a black one. The colour is checked again on every bind so a recycled
            // row does not keep the previous article's colour.
            if (App._context.readlist.contains(article.id)) {
                holder.tv_rec_title.setTextColor(getResources().getColor(R.color.text_grey_color));
            } else {
                holder.tv_rec_title.setTextColor(getResources().getColor(R.color.text_black_color));
            }
            // With no image URL the picture is removed from the layout. Otherwise it is shown and
            // loaded from img_url.
            if (TextUtils.isEmpty(article.img_url)) {
                holder.iv_article_img.setVisibility(View.GONE);
            } else {
                holder.iv_article_img.setVisibility(View.VISIBLE);
                ImgUtils.loadBitmap(ctx, article.img_url, holder.iv_article_img);
            }
            // view_count is joined with a fixed suffix, and tag fills the count field.
            holder.tv_read_count.setText(article.view_count + " 浏览");
            holder.tv_rec_count.setText(article.tag);
            // Listeners are attached again on every bind so they capture this position's article,
            // not the article a recycled row showed before.
            holder.rl_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Articles without a magazine have nothing to open here
                    if (article.magazine == null) {
                        return;
                    }
                    // Opens the magazine page with the magazine id, slides the new page in, and
                    // logs the click event.
                    Intent intent = new Intent(ctx, VkanMainActivity.class);
                    intent.putExtra(Constants.sExtraMagazineId, article.magazine.id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    setUmengEvent(R.string.home_vkan_click, null);
                }
            });
            holder.ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the article detail page by article id, using the same transition and
                    // its own click event.
                    Intent intent = new Intent(ctx, ArticleDetailActivity.class);
                    intent.putExtra(Constants.sExtraArticleId, article.id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    setUmengEvent(R.string.home_article_click, null);
                }
            });
            return convertView;
        }
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        dismissDialog();
        // Only errCode HTTP_OK for request HTTP_LOAD_INIT updates the list. Any other result just closes the
        // dialog.
        if (HttpService.HTTP_OK == errCode) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    resultDomain = (RecmdChannelDomain) data;
                    // api_status 1 with a data body is the only case that replaces the list. Any
                    // other response leaves the current list and adapter unchanged.
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        articleList = resultDomain.data.article_list;
                        setUI();
                    }

                    break;

                default:
                    break;
            }
        }
    }
}
