/*
 * Shows a paged list of users on a RecyclerView base screen, configured entirely from intent
 * extras. These give the request action, the title and an id. The first page and each further page
 * go through the same Retrofit endpoint, differing only in the URL. Each response's user_list
 * supplies the rows.
 */
package com.valneria.vkan.ui.activitys.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseRecycleViewActivity;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.base.present.BasePresenter;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.user.UserListDomain;
import com.valneria.vkan.ui.adapter.UserListAdapter;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class UserListActivity extends BaseRecycleViewActivity<UserListDomain.Data, UserDomain, BasePresenter> {

    private String title;
    private ActionDomain useAction;
    private String userId;

    @Override
    public void initView() {
        refreshLayout.setBackgroundColor(Color.WHITE);
        useAction = (ActionDomain) getIntent().getSerializableExtra("actionDomain");
        title = getIntent().getStringExtra("title");
        userId = getIntent().getStringExtra("comment_id");
        // finish does not return, so the title call below still runs for an invalid intent.
        if (useAction == null || StringUtils.isEmpty(useAction.href)) finish();
        setBaseTitleInfo(title, this);
    }

    @Override
    protected View onCreateContentView(Bundle savedInstanceState, LayoutInflater inflater) {
        return null;
    }

    @Override
    public VBaseRecycleAdapter<UserDomain> getAdapter() {
        return new UserListAdapter(R.layout.item_user);
    }

    @Override
    protected List<UserDomain> getContentList(UserListDomain.Data dResultDomain) {
        // Unwraps the rows from each page's data object for the base class to append or replace.
        return dResultDomain.user_list;
    }


    @Override
    protected Observable<ResultDomain<UserListDomain.Data>> getLoadInitObservable() {
        UserList api = RxUtil.createApi(UserList.class);
        // The first page uses the href from the passed action. For example, with userId "42"
        // Retrofit requests that href with id=42 as a query parameter.
        return api.loadData(useAction.href, userId);
    }

    @Override
    protected Observable<ResultDomain<UserListDomain.Data>> getLoadMoreObservable(String loadMoreUrl) {
        UserList api = RxUtil.createApi(UserList.class);
        // Paging reuses the same id query, only swapping in the next-page URL supplied by the base
        // class.
        return api.loadData(loadMoreUrl, userId);
    }

    interface UserList {
        @GET
        Observable<ResultDomain<UserListDomain.Data>> loadData(@Url String url, @Query("id") String id);
    }
}
