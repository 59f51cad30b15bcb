/*
 * Shows the message screen in one of two modes chosen by the intent's type extra: 1 gives the
 * message centre with a SysMsgFragment, and 2 gives the recommendation list with a
 * ForwardFragment. intentData looks up both actions by rel in the extra_messagegroup list and
 * returns false unless both are found, even though each mode uses only one of them. initUI sets
 * the title for the mode and then places the matching fragment in fr_content. selectTab and
 * switchPageByRadioId map between the order of the radio buttons and the pager position.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.http.service.profile.SysMessageDomain;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.vkan.ui.acitivty.profile.fragment.ForwardFragment;
import com.valneria.vkan.ui.acitivty.profile.fragment.SysMsgFragment;
import com.valneria.vkan.ui.adapter.SysmsgAdapter;

import java.util.List;

public class MessageActivity extends BaseFragmentActivity {
    private List<ActionDomain> msgActions;
    private ActionDomain nextPage;
    private SysMessageDomain resultDomain;
    private SysmsgAdapter adapter;
    private List<SysMessageDomain.MessageDomain> sysmessages;
    /**
     * Defaults to 0 when the extra is missing; any value other than 1 or 2 sets no title and adds
     * no fragment.
     */
    private int type;
    private ActionDomain recmsgAction;
    private ActionDomain sysmsgAction;
    // the tab row and its pages, kept in step by MessageTabCheckListener and MessagePageChangeListener
    ViewPager viewPager;
    RadioGroup radioGroup;

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {

    }

    @Override
    protected boolean intentData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        msgActions = (List<ActionDomain>) intent.getSerializableExtra("extra_messagegroup");
        recmsgAction = RelUtil.getLinkDomian(msgActions, RelUtil.MESSAGE_RECOMMEND);
        sysmsgAction = RelUtil.getLinkDomian(msgActions, RelUtil.USER_MESSAGE);
        // Returns false when either action is missing from the list.
        return recmsgAction == null || sysmsgAction == null ? false : true;
    }

    @Override
    protected void initUI() {
        if (type == 1) {
            MyViewTool.setTitileInfo(this, "消息中心", null);
        } else if (type == 2) {
            MyViewTool.setTitileInfo(this, "推荐", null);
        }
        setDefaultFragment();
    }

    @Override
    protected void setUI() {
    }

    private void setDefaultFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (type == 1) {
            SysMsgFragment content = SysMsgFragment.newInstance(sysmsgAction);
            transaction.replace(R.id.fr_content, content);
            // onFragmentVisible is called directly on the new instance after it is queued but
            // before the transaction is committed.
            content.onFragmentVisible(true);
            transaction.commit();
        } else if (type == 2) {
            ForwardFragment content = ForwardFragment.newInstance(recmsgAction);
            transaction.replace(R.id.fr_content, content);
            content.onFragmentVisible(true);
            transaction.commit();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void loadInitData() {
    }

    /** Checks the tab of the page at position. */
    void selectTab(int position) {
        ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
    }

    /** Shows the page of the checked tab. */
    void switchPageByRadioId(int checkedId) {
        // The tab's index among the group's children is used as the page position, so the radio
        // buttons must be direct children in the same order as the pages.
        viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
    }
}
