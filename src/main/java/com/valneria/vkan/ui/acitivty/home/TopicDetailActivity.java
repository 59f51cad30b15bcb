/*
 * Shows one special (a topic collection) and lets the user subscribe to it, post to it, share it
 * or manage it. intentData reads special_id and finishes at once if it is empty. initView sends
 * the detail request and builds three tab fragments. When the response arrives, handleHttpResult
 * stores actions, special and share and calls setUI, which fills the header and starts a
 * background download that posts the cover bitmap back through shareHandler to be blurred. Follow
 * and unfollow update the local special at once and change is_subscribed only after the server
 * confirms. Back and home both return specialId and is_subscribed to the caller.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.commit451.nativestackblur.NativeStackBlur;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.BitmapUtils;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.FindItemDomain;
import com.valneria.vkan.domain.find.SpecialDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.dialog.operateDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 杂志册详情
 * 
 */
public class TopicDetailActivity extends BaseFragmentActivity implements ShareDialogWithoutReport.DialogClick {
    /**
     * actions, special and share stay null until the detail request (what HTTP_LOAD_INIT) succeeds. Click
     * handlers that read them rely on that response having arrived.
     */
    private List<ActionDomain> actions;
    /**
     * Built in intentData and sent by loadInitData as the detail request.
     */
    private ActionDomain specialAction;
    private String specialId;
    private SpecialDomain special;
    private Toolbar tool_bar;
    private operateDialog dialog;
    /**
     * Starts as the caller's subscription extra and may be null, for example when the screen is
     * opened through start(). It becomes "1" or "0" only after a follow or unfollow request
     * succeeds, and is returned in the result intent.
     */
    private String is_subscribed;
    private ShareDomain share;
    private ImageView iv_show,iv_special_img,iv_bg_bl;
    private TextView tv_rec_count,tv_sub_desc,tv_view_count,tv_user;
    /**
     * Message code that shareHandler handles as "cover bitmap ready"; it must differ from the
     * share results -1, 0 and 1.
     */
    private static final int IMAGE = 1011;
    /**
     * Request codes passed to doHttp come back as what in handleHttpResult. They must not equal
     * HTTP_LOAD_INIT, which is used for the detail load.
     */
    private static final int sResultFollow  = 1001;
    private static final int sResultUnSubscribe = 1002;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    /**
     * title and fragments are parallel lists indexed by page position and read by
     * TopicViewpagerAdapter.
     */
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @Bind(R.id.iv_submit)
    ImageView iv_submit;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Looked up inside the toolbar by initToolBar, so it is null until that method runs.
     */
    private ImageView itemFollow;
    /**
     * Written by the download thread in setUI, read by the IMAGE case of shareHandler, and
     * recycled in onDestroy.
     */
    private Bitmap bitmap;

    @Override
    protected boolean intentData() {
        specialAction = RelConstants.getAction(Method.GET, RelConstants.SPECIAL_DETAIL);
        specialId = getIntent().getStringExtra("special_id");
        is_subscribed = getIntent().getStringExtra(Constants.sSubscription);
        // An empty or missing special_id closes the screen, and returning false reports that the
        // intent data is unusable.
        if (TextUtils.isEmpty(specialId)){
            finish();
            return false;
        }
        setUmengEvent(R.string.topicdetail, null);
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_detail);
        tool_bar = (Toolbar)findViewById(R.id.tool_bar);
        iv_show = (ImageView)findViewById(R.id.iv_show);
        tv_sub_desc = (TextView)findViewById(R.id.tv_sub_desc);
        tv_view_count = (TextView)findViewById(R.id.tv_view_count);
        iv_special_img = (ImageView)findViewById(R.id.iv_special_img);
        tv_rec_count = (TextView)findViewById(R.id.tv_rec_count);
        iv_bg_bl = (ImageView)findViewById(R.id.iv_bg_bl);
    }

    @Override
    protected void initView() {
        // Only sends the request here; the header is filled later by setUI, once handleHttpResult
        // gets the response.
        loadInitData();
        // Must run before initListener, which sets a listener on itemFollow, and itemFollow is
        // only assigned here.
        initToolBar();
        initListener();
        title.add("最热");
        title.add("全部");
        title.add("用户列表");
        fragments.add(TopicHotFragment.newInstance(specialId));
        fragments.add(TopicAllFragment.newInstance(specialId));
        fragments.add(TopicUserFragment.newInstance(specialId));
        // With three pages, a limit of 2 keeps every fragment alive whichever tab is showing.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(new TopicViewpagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewpager);
        // Opens on the second tab, "全部".
        viewpager.setCurrentItem(1);
    }

    /**
     * 监听器
     */
    private void initListener() {
        iv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user can post. The tap reads special.id and actions, so it
                // depends on the detail response having been handled.
                if (MyViewTool.checkLoginStatus(ctx)){
                    setUmengEvent(R.string.topicadd, null);
                    Intent intent = new Intent(ctx, SendArticleToSpecialActivity.class);
                    intent.putExtra(Constants.sExtraActionList, (Serializable) actions);
                    intent.putExtra("special_id",String.valueOf(special.id));
                    startActivity(intent);
                }
            }
        });
        itemFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFollowTopic();
            }
        });
    }

    private void initToolBar() {
        setSupportActionBar(tool_bar);
        tool_bar.setNavigationIcon(R.drawable.ic_go_back);
        // The follow icon belongs to the toolbar layout, not to the options menu inflated in
        // onCreateOptionsMenu.
        itemFollow = (ImageView) tool_bar.findViewById(R.id.action_follow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_topic_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.action_share:
                clickMore();
                break;
            // Builds the same result as onBackPressed. On API 21 and up, finishAfterTransition
            // lets a shared-element return transition play.
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra(Constants.sExtraMagazineId, specialId);
                intent.putExtra(Constants.sSubscription,is_subscribed);
                setResult(RESULT_OK, intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    finishAfterTransition();
                }else {
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 分享举报dialog
     */
    private void clickMore(){
        // Does nothing until the detail response has set special.
        if (special == null) {
            return;
        }
        UserDomain userDomain = UserDao.getUserDao().getCurrUser();
        // With no logged-in user, currUserId stays null and equals returns false, so the special
        // is treated as someone else's.
        String currUserId = null;
        if (userDomain!= null) {
            currUserId = userDomain.id;
        }
        dialog = new operateDialog(ctx).builder(R.layout.dialog_special_oprate_manager);
        RelativeLayout rl_share = (RelativeLayout) dialog.getViewById(R.id.rl_share);
        RelativeLayout rl_manager = (RelativeLayout) dialog.getViewById(R.id.rl_manager);
        RelativeLayout rl_edit = (RelativeLayout) dialog.getViewById(R.id.rl_edit);
        RelativeLayout rl_removeFollow = (RelativeLayout) dialog.getViewById(R.id.rl_removeFollow);
        TextView tv_cancel = (TextView) dialog.getViewById(R.id.tv_cancel);
        //是自己的专辑
        if (special.user_id.equals(currUserId)){
            rl_removeFollow.setVisibility(View.GONE);
            dialog.show();
        }else {
            //是朋友的专辑
            if(special.is_subscribed==1){
                rl_removeFollow.setVisibility(View.VISIBLE);
            }else {
                rl_removeFollow.setVisibility(View.GONE);
            }
            rl_edit.setVisibility(View.GONE);
            rl_manager.setVisibility(View.GONE);
            dialog.show();
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //到专辑编辑页面
                ActionDomain tmpAction = RelConstants.getLinkAction(actions,RelConstants.TOPIC_PREPARE);
                ActionDomain editAction = RelConstants.getLinkAction(actions, RelConstants.TOPIC_EDIT);
                Intent intent = new Intent(ctx, CreateEditTopicActivity.class);
                intent.putExtra(Constants.sExtraTopicId, specialId);
                intent.putExtra("is_edit", true);
                intent.putExtra(Constants.sExtraActionDomain,tmpAction);
                intent.putExtra(Constants.sExtraEditTopic,editAction);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUmengEvent(R.string.share, null);
                // 分享
                ShareDialogWithoutReport dialog = new ShareDialogWithoutReport(share, ctx,shareHandler);
                dialog.setDialogClick(TopicDetailActivity.this);
            }
        });

        rl_removeFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUmengEvent(R.string.unfollow, null);
                //服务器取消订阅
                special.is_subscribed = 0;
                itemFollow.setVisibility(View.VISIBLE);
                ActionDomain actionDomain = RelConstants.getAction(Method.POST, RelConstants.FIND_SPECIAL_N);
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "" + special.id);
                HttpService.doHttp(HttpResultDomain.class, actionDomain, params, TopicDetailActivity.this, sResultUnSubscribe);
                dialog.dismiss();
            }
        });
        rl_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TopicDetailActivity.this,ManagerTopicArticleActivity.class);
                // Passes the special's id under the sExtraArticleId key.
                intent.putExtra(Constants.sExtraArticleId, ""+special.id);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * 专辑订阅
     */
    private void toFollowTopic() {
        // Needs special to be loaded, since special.id is read. The icon is hidden and
        // special.is_subscribed set to 1 at once, while is_subscribed becomes "1" only when the
        // sResultFollow response succeeds.
        if (MyViewTool.checkLoginStatus(ctx)) {
            setUmengEvent(R.string.follow, null);
            ActionDomain actionDomain = RelConstants.getAction(Method.POST, RelConstants.FIND_SPECIAL_Y);
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", String.valueOf(special.id));
            HttpService.doHttp(HttpResultDomain.class, actionDomain, params, this, sResultFollow);
            itemFollow.setVisibility(View.GONE);
            special.is_subscribed = 1;
        }
    }

    @Override
    protected void loadInitData() {
        // The dialog opened here is closed in handleHttpResult whatever response comes back.
        showDialog();
        if (!StringUtils.isEmpty(specialId)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", specialId);
            HttpService.doHttp(FindItemDomain.class, specialAction, params, this, HttpService.HTTP_LOAD_INIT);
        }
    }

    @Override
    protected void setUI() {
        // Runs only after a successful detail response, and reads share, special and
        // special.img_info without null checks.
        tool_bar.setTitle("");
        tv_title.setText(share.title);
        tv_sub_desc.setText(share.desc);
        tv_view_count.setText(special.article_count+" 文章");
        tv_rec_count.setText(special.subscribe_count+" 关注");
        ImgUtils.loadBitmap(special.img_info.src,iv_special_img);
        UserDomain mUser = UserDao.getUserDao().getCurrUser();
        // The follow icon is hidden for the user's own special and for one already subscribed, and
        // shown otherwise.
        if(mUser!=null && mUser.id.equals(special.user_id)){
            itemFollow.setVisibility(View.GONE);
        }else if(special.is_subscribed==1){
            itemFollow.setVisibility(View.GONE);
        }else {
            itemFollow.setVisibility(View.VISIBLE);
        }
        // The cover is downloaded off the main thread within a 480×800 bound. The IMAGE message
        // hands the result to shareHandler, which runs on the thread that created the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = BitmapUtils.getBitmapFromUrl(special.img_info.src, 480, 800);
                shareHandler.sendEmptyMessage(IMAGE);
            }
        }).start();
        iv_submit.setVisibility(View.VISIBLE);
    }

    /**
     * DialogClick callbacks from the share dialog, used to show and hide a progress dialog while
     * sharing.
     */
    @Override
    public void show() {
        showDialog("分享中...");
    }

    @Override
    public void dismiss() {
        dismissDialog();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Only responseCode HTTP_OK is handled; any other code just closes the dialog.
        dismissDialog();
        // Only responseCode HTTP_OK is handled. Any other code just closes the dialog.
        if (responseCode == HttpService.HTTP_OK){
            switch (what){
                case HttpService.HTTP_LOAD_INIT:
                    FindItemDomain resultDomain = (FindItemDomain)data;
                    if (resultDomain.api_status==1 && resultDomain.data != null){
                        actions = resultDomain.data.actions;
                        special = resultDomain.data.special;
                        // Stores the loaded id as a string in a shared static field.
                        Constants.sTopicDetailId = ""+special.id;
                        share = resultDomain.data.share;
                        setUI();
                    }else{
                        showToast(resultDomain.info);
                    }
                    break;
                case sResultFollow:
                    HttpResultDomain domain = (HttpResultDomain)data;
                    if (domain.api_status==1){
                        showToast("订阅成功");
                        is_subscribed ="1";
                    }
                    break;
                case sResultUnSubscribe:
                    HttpResultDomain cancelFollow = (HttpResultDomain)data;
                    if (cancelFollow.api_status == 1){
                        showToast("取消成功");
                        is_subscribed = "0";
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(Constants.sExtraMagazineId, specialId);
        intent.putExtra(Constants.sSubscription,is_subscribed);
        setResult(RESULT_OK,intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Serves pages straight from the fragments and title lists, so its count is always
     * fragments.size().
     */
    private class TopicViewpagerAdapter extends FragmentStatePagerAdapter{
        public TopicViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position);
        }
    }

    /**
     * Created on the main thread during construction, so messages from the share dialog and the
     * download thread are handled there.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(   Message msg) {
            switch (msg.what) {
                case -1:
                    dismiss();
                    showToast("分享取消");
                    break;
                case 0:
                    dismiss();
                    showToast("分享失败");
                    break;
                case 1:
                    dismiss();
                    showToast("分享成功");
                    break;
                case IMAGE:
                    // blurred cover image as header background
                    if(!CheckHelper.isNull(bitmap)){
                        // Blurs the downloaded cover with radius 20 for the header background; if
                        // the download gives no bitmap, the background is left unchanged.
                        Bitmap mBitmapBlur = NativeStackBlur.process(bitmap, 20);
                        iv_bg_bl.setImageBitmap(mBitmapBlur);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cover bitmap is recycled only if it exists and is not already recycled.
        if(!CheckHelper.isNull(bitmap) && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    /**
     * 打开专辑详情
     */
    public static void start(Activity activity, int topicId) {
        // Passes the int id as a string extra and sends no subscription extra, so is_subscribed
        // starts as null.
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("special_id", String.valueOf(topicId));
        activity.startActivity(intent);
    }
}
