/*
 * Hosts a SubjectFragment for the action passed in the intent under CommUtil.EXTRA_ACTIONDOMAIN,
 * with a back button that closes the screen. intentData reads the action and finishes the activity
 * when it is absent; initUI then places a new fragment built from that action in fl_content. The
 * activity makes no requests of its own, so handleHttpResult, setUI and loadInitData are empty.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SubjectTemp extends BaseFragmentActivity {

    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.fl_content)
    private FrameLayout fl_content;
    private ActionDomain mDomain;



    @Override
    public void handleHttpResult(int errCode, int what, Object data) {

    }

    @Override
    protected boolean intentData() {
        mDomain = (ActionDomain) getIntent().getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN);
        if(mDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subject_temp);
    }

    @Override
    protected void initUI() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment replaces anything already in fl_content, and it loads its own data from the
        // action it was given.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_content, SubjectFragment.newInstance(mDomain)).commit();
    }

    @Override
    protected void setUI() {

    }

    @Override
    protected void loadInitData() {

    }
}
