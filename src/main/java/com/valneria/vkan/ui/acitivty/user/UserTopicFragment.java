/*
 * Shows the topics of one user, either the signed-in user or another user named by id, as a list
 * or as an empty-state message. initUI runs loadInitData, and its reply comes back through
 * handleHttpResult. That handler stores the topic list and the link actions, then setUI picks the
 * empty view or builds UserTopicAdapter. On the user's own list, a footer opens topic creation and
 * each row's menu offers share, edit, delete and article management; other users' rows offer share
 * and follow. operateTopic ties the menu to the delete reply and to topic events received over
 * EventBus between createView and onDestroy.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.theme.SpecialEntity;
import com.valneria.vkan.domain.theme.UserTopicDomain;
import com.valneria.vkan.model.CreateTopicEntity;
import com.valneria.vkan.ui.acitivty.home.CreateEditTopicActivity;
import com.valneria.vkan.ui.acitivty.home.ManagerTopicArticleActivity;
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.dialog.bottom.BottomDialog;
import com.valneria.vkan.ui.dialog.bottom.Item;
import com.valneria.vkan.ui.dialog.bottom.ItemAdapter;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserTopicFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in loadInitData.
     */
    private static final String KEY_USERID = "user_id";
    private static final String KEY_ISUSERSELF = "is_user_self";
    /**
     * Picks both the request (own topics or another user's) and the row behaviour: footer, menu
     * and follow icon.
     */
    private boolean isUserSelf;
    private String userId;
    private RecyclerView recyclerView;
    private LinearLayout ll_empty;
    private LayoutInflater inflater;
    /**
     * The same list object is handed to the adapter, so inserts and removals here appear after
     * notifyDataSetChanged. It stays null until a load reply or an event sets it.
     */
    private List<SpecialEntity> topic_list;
    private ShareDomain share;
    /**
     * Request codes that handleHttpResult switches on. They must stay distinct from each other and
     * from HTTP_LOAD_INIT, used for the list load.
     */
    private final static int HTTP_DELETE_TOPIC = 103;
    /**
     * Topic chosen in the operate menu; the delete request, the delete reply and the topic event
     * handler all act on this object, not on a row position.
     */
    private SpecialEntity operateTopic;
    /**
     * Link actions from the last load reply; delete and edit look up their endpoints in this list.
     */
    private List<ActionDomain> actions;
    /**
     * Set to true before create, edit and delete, and cleared when the fragment becomes visible.
     */
    private boolean need_update = false;
    /**
     * Request code passed to startActivityForResult when a topic is edited.
     */
    private final static int EDIT_TOPIC = 1001;
    private static final String KEY_IS_TAB = "is_tab";
    /**
     * Request code that routes the follow reply to its branch of handleHttpResult.
     */
    private final static int HANDLE_RESULT_FOLLOW = 1002;
    @Bind(R.id.iv_empty_img)
    ImageView ivEmptyImg;
    @Bind(R.id.tv_empty_msg)
    TextView tvEmptyMsg;
    private static final int CREATE_TOPIC = 1003;
    private UserTopicAdapter mAdapter;
    private UserTopicDomain topicResult;

    /**
     * Build fragments here, because loadInitData reads these arguments from getArguments without a
     * null check.
     */
    public static UserTopicFragment newInstance(String userId, boolean isUserSelf) {
        Bundle args = new Bundle();
        args.putString(KEY_USERID, userId);
        args.putBoolean(KEY_ISUSERSELF, isUserSelf);
        UserTopicFragment fragment = new UserTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadInitData() {
        Bundle bundle = getArguments();
        isUserSelf = bundle.getBoolean(KEY_ISUSERSELF);
        userId = bundle.getString(KEY_USERID);
        ActionDomain tempAction;
        HashMap<String, String> param = null;
        // The own-topic request sends no parameters, so param stays null; another user's request
        // sends that user's id.
        if (isUserSelf) {
            tempAction = RelConstants.getAction(Method.GET, RelConstants.MY_CENTER_TOPIC);
        } else {
            param = new HashMap<>();
            param.put("id", userId);
            //添加参数
            tempAction = RelConstants.getAction(Method.GET, RelConstants.USER_CENTER_TOPIC);
        }
        // what HTTP_LOAD_INIT routes the reply to the list branch of handleHttpResult.
        HttpService.doHttp(UserTopicDomain.class, tempAction, param, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Kept so setRecycleViewData can inflate the create-topic footer later.
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_user_center_base_list, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        //接收EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    protected void initUI() {
        loadInitData();
    }


    @Override
    protected void setUI() {
        // Runs after a load reply and when an event adds the first topic. An empty list shows the
        // empty view with a message worded for self or for others; otherwise the list is built.
        if (ListUtils.isEmpty(topic_list)) {
            ll_empty.setVisibility(View.VISIBLE);
            if (isUserSelf) {
                tvEmptyMsg.setText("你还没有话题");
            } else {
                tvEmptyMsg.setText("TA还没有话题");
            }
            ivEmptyImg.setBackgroundResource(R.drawable.icon_empty_topic);
        } else {
            ll_empty.setVisibility(View.GONE);
            setRecycleViewData();
        }
    }

    private void setRecycleViewData() {
        // Each call makes a new adapter over topic_list, replacing any earlier one.
        mAdapter = new UserTopicAdapter(topic_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(mAdapter);
        if (isUserSelf) {
            // Only the user's own list gets the create-topic footer. It starts
            // CreateEditTopicActivity without a request code; in this fragment, new topics join
            // the list only through the CreateTopicEntity.Special event handler.
            View view = inflater.inflate(R.layout.item_user_center_create_topic, (ViewGroup) recyclerView.getParent(), false);
            mAdapter.addFooterView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    need_update = true;
                    setUmengEvent(R.string.createtopic, null);
                    Intent it = new Intent(ctx, CreateEditTopicActivity.class);
                    startActivity(it);
                }
            });
        }
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Position i indexes the adapter's data list, and the topic id goes to the detail
                // screen as a string under special_id.
                SpecialEntity topic = mAdapter.getData().get(i);
                Intent intent = new Intent(ctx, TopicDetailActivity.class);
                intent.putExtra("special_id", "" + topic.id);
                ctx.startActivity(intent);
            }
        });

    }

    private void toFollowTopic(int topic_id, View view) {
        // Nothing happens unless checkLoginStatus passes. The follow icon is hidden as soon as the
        // request is sent, without waiting for the reply, which only shows a toast on success.
        if (MyViewTool.checkLoginStatus(ctx)) {
            ActionDomain tempAction = RelConstants.getAction(Method.POST, RelConstants.FIND_SPECIAL_Y);
            Map<String, String> param = new HashMap<>();
            param.put("id", String.valueOf(topic_id));
            HttpService.doHttp(HttpResultDomain.class, tempAction, param, this, HANDLE_RESULT_FOLLOW);
            view.setVisibility(View.GONE);
        }

    }

    public void shareTopic(ShareDomain share) {
        new ShareDialog.Builder(ctx).setShareData(share).create().show();
    }

    private void showOperateDialog(SpecialEntity currentDomain) {
        // Stored before the dialog opens so the delete confirmation and its later reply can still
        // reach the chosen topic.
        operateTopic = currentDomain;
        ArrayList<Item> mItemList = new ArrayList<>();
        mItemList.add(new Item(R.drawable.icon_share_red, "分享"));
        mItemList.add(new Item(R.drawable.icon_edit_red, "编辑"));
        mItemList.add(new Item(R.drawable.icon_del_red, "删除"));
        mItemList.add(new Item(R.drawable.setting_red, "文章管理"));
        final BottomDialog bottomDialog = BottomDialog.getInstance();
        bottomDialog.setItem(mItemList,ctx).showBottomSheetDialog(new ItemAdapter
                .ItemListener() {

            @Override
            public void onItemClick(View mItem) {
                // The chosen item's tag is compared to the labels given to the four items above,
                // so a label changed there must be changed in these cases too. An unmatched tag
                // does nothing but still closes the dialog.
                switch ((String) mItem.getTag()) {
                    case "分享":
                        shareTopic(currentDomain.share);
                        break;
                    case "编辑":
                        editTopic(currentDomain);
                        break;
                    case "删除":
                        deleteTopic(operateTopic);
                        break;
                    case "文章管理":
                        managerArticle(currentDomain);
                        break;
                    default:
                        break;
                }
                bottomDialog.dismisBottomisBottomDialog();
            }
        });


    }

    private void deleteTopic(SpecialEntity currentDomain) {

        // The confirm listener deletes operateTopic, the topic stored when the menu opened, not
        // the currentDomain parameter.
        AlertDlgHelper.show(ctx, "", "您确认要删除该话题?", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(operateTopic);
            }
        });
    }

    private void delete(SpecialEntity currentDomain) {
        need_update = true;
        // The delete endpoint comes from the link actions of the last load reply. Without it the
        // method returns before the progress dialog appears, so nothing is sent.
        ActionDomain tempAction = RelConstants.getLinkAction(actions, RelConstants.SPECIAL_DELETE);
        if (tempAction == null) {
            return;
        }
        // This progress dialog is closed by dismissDialog at the start of handleHttpResult.
        showDialog("删除中", false);
        Map<String, String> param = new HashMap<>();
        param.put("id", operateTopic.id + "");
        HttpService.doHttp(HttpResultDomain.class, tempAction, param, this, HTTP_DELETE_TOPIC);
    }

    private void managerArticle(SpecialEntity currentDomain) {
        Intent intent = new Intent(ctx, ManagerTopicArticleActivity.class);
        // The topic id is sent as a string under the sExtraArticleId key.
        intent.putExtra(Constants.sExtraArticleId, "" + currentDomain.id);
        ctx.startActivity(intent);
    }

    private void editTopic(SpecialEntity currentDomain) {
        need_update = true;
        // The prepare and edit link actions from the load reply go to the editor as extras, along
        // with the topic id and is_edit set to true.
        ActionDomain tmpAction = RelConstants.getLinkAction(actions, RelConstants.TOPIC_PREPARE);
        ActionDomain editAction = RelConstants.getLinkAction(actions, RelConstants.TOPIC_EDIT);
        Intent intent = new Intent(ctx, CreateEditTopicActivity.class);
        intent.putExtra(Constants.sExtraTopicId, "" + currentDomain.id);
        intent.putExtra("is_edit", true);
        intent.putExtra(Constants.sExtraActionDomain, tmpAction);
        intent.putExtra(Constants.sExtraEditTopic, editAction);
        startActivityForResult(intent, EDIT_TOPIC);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible, the rows are redrawn from topic_list if the
        // adapter exists; before the list is first built, mAdapter is null and nothing is redrawn.
        if (isVisibleToUser) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            need_update = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Takes a topic posted over EventBus. If a listed topic has the same id, the name, image and
     * counts are copied into operateTopic and the rows redrawn. Otherwise a new entity is built
     * and inserted at the top.
     */
    @Subscribe
    public void onEventMainThread(CreateTopicEntity.Special bean) {
        if (bean != null) {
            // A null list, meaning no load reply has set it yet, is replaced by an empty one so
            // the new topic can still be inserted.
            if (topic_list == null) {
                topic_list = new ArrayList<>();
            }
            for (int i = 0; i < topic_list.size(); i++) {
                if (bean.id == topic_list.get(i).id) {
                    operateTopic.id = bean.id;
                    operateTopic.name = bean.name;
                    operateTopic.img_info = bean.img_info;
                    operateTopic.article_count = bean.article_count;
                    operateTopic.subscribe_count = bean.subscribe_count;
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }

            SpecialEntity domain = new SpecialEntity();
            domain.id = bean.id;
            domain.name = bean.name;
            domain.img_info = bean.img_info;
            domain.article_count = bean.article_count;
            domain.subscribe_count = bean.subscribe_count;
            topic_list.add(0, domain);
            // A size of 1 means the list was empty, so either no adapter exists or the empty view
            // is showing; setUI hides it and builds the adapter. Adding to a list of three makes
            // four and only redraws.
            if (topic_list.size() == 1) {
                setUI();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void handleHttpResult(int api_status, int what, Object obj) {
        // Runs for every reply, closing the progress dialog that delete shows.
        dismissDialog();
        // Only api_status HTTP_OK goes on; any other value drops the reply.
        if (api_status != HttpService.HTTP_OK) {
            return;
        }
        switch (what) {
            case HTTP_DELETE_TOPIC:
                HttpResultDomain result = (HttpResultDomain) obj;
                // Only api_status 1 removes the stored topic from the list; info is toasted either
                // way.
                if (result.api_status == 1) {
                    showToast(result.info);
                    topic_list.remove(operateTopic);
                    mAdapter.notifyDataSetChanged();
                }
                showToast(result.info);
                break;
            case HttpService.HTTP_LOAD_INIT:
                topicResult = (UserTopicDomain) obj;
                // A failed load or a null data block leaves topic_list and actions as they were,
                // and setUI is not called.
                if (topicResult.api_status == 1 && topicResult.data != null) {
                    actions = topicResult.data.actions;
                    topic_list = topicResult.data.special_list;
                    setUI();
                }
                break;
            case HANDLE_RESULT_FOLLOW:
                HttpResultDomain domain = (HttpResultDomain) obj;
                if (domain.api_status == 1) {
                    showToast("订阅成功");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds topics to item_user_center_topic rows. As an inner class, it reads isUserSelf and
     * calls the fragment's menu, share and follow methods.
     */
    private class UserTopicAdapter extends BaseMultiItemQuickAdapter<SpecialEntity> {
        public UserTopicAdapter(List<SpecialEntity> data) {
            super(data);
            addItemType(0, R.layout.item_user_center_topic);

        }

        @Override
        protected void convert(BaseViewHolder helper, SpecialEntity bean) {
            ImageView iv_cover = (ImageView) helper.getView(R.id.iv_topicImage);
            ImageView iv_attention = (ImageView) helper.getView(R.id.iv_attention);
            ImageView iv_more = (ImageView) helper.getView(R.id.iv_more);
            TextView tv_topic = (TextView) helper.getView(R.id.tv_topicTitle);
            TextView tv_article = (TextView) helper.getView(R.id.tv_topicArt);
            TextView tv_attention = (TextView) helper.getView(R.id.tv_topicAtt);

            String Url = null;
            // img_info may be null; then Url stays null and the placeholder image is shown.
            if (bean.img_info != null) {
                Url = bean.img_info.src;
            }

            int id = bean.id;
            String topicName = bean.name;
            int articleCount = bean.article_count;
            int subscribeCount = bean.subscribe_count;
            int isScribed = bean.is_subscribed;

            iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!StringUtils.isEmpty(Url)) {
                ImgUtils.loadBitmap(bean.img_info.src, R.drawable.iv_replace, iv_cover);
            } else {
                iv_cover.setImageResource(R.drawable.iv_replace);
            }

            // The name is wrapped as a hashtag, e.g. the name Travel gives "# Travel #".
            tv_topic.setText("# " + topicName + " #");
            tv_article.setText(articleCount + " 文章");
            tv_attention.setText(" ·   " + subscribeCount + " 关注");

            // The block below sets this visibility again in every case, so its result is what
            // shows.
            if (isScribed == 0) {
                iv_attention.setVisibility(View.VISIBLE);
            } else if (isScribed == 1) {
                if (iv_attention.getVisibility() != View.GONE) {
                    iv_attention.setVisibility(View.GONE);
                }
            }

            // The user's own topics never show the follow icon. Other users' topics show it unless
            // is_subscribed is 1, so 0 and 2 both show it.
            if (isUserSelf) {
                iv_attention.setVisibility(View.GONE);
            } else {
                //是否已订阅 0未订阅 1订阅
                if (bean.is_subscribed == 1) {
                    iv_attention.setVisibility(View.GONE);
                } else {
                    iv_attention.setVisibility(View.VISIBLE);
                }
            }

            // The more button opens the operate menu on the user's own topics and the share dialog
            // on anyone else's.
            iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUserSelf) {
                        showOperateDialog(bean);
                    } else {
                        shareTopic(bean.share);
                    }
                }
            });
            iv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the id captured for this row and passes the icon so toFollowTopic can
                    // hide it.
                    toFollowTopic(id, iv_attention);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in createView so EventBus drops its reference to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
