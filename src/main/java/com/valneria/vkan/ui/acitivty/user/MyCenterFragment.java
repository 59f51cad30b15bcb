/*
 * Shows either the user-center fragment or the login/register fragment inside R.id.contentview,
 * depending on Constants.sLogin. createView builds both child fragments up front. Each time this
 * fragment becomes visible, onFragmentVisible calls switchFragment. switchFragment recreates any
 * child that was dropped, replaces the container with the one that matches the login state, and
 * sets the other reference to null, so a later switch always starts from a fresh instance.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.comm.constant.Constants;

/** 我的 */
public class MyCenterFragment extends BaseFragment
{
    private RegisterCenterFragment registerFragment;
    
    private UserCenterFragment userFragment;
    
    private boolean currentState = false;
    
    private boolean lastState = false;
    
    public static MyCenterFragment newInstance()
    {
        Bundle args = new Bundle();
        MyCenterFragment fragment = new MyCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    protected void loadInitData()
    {
    
    }
    
    /**
     * Uses the manager this fragment is attached to, not its child manager, and returns without
     * effect while that manager is null.
     */
    public void switchFragment()
    {
        FragmentManager fm = getFragmentManager();
        if (null == fm)
        {
            return;
        }
        
        FragmentTransaction transaction = fm.beginTransaction();
        
        // A previous switch may have set either reference to null, so both are rebuilt here before
        // isAdded is checked on them.
        if (null == userFragment)
        {
            userFragment = UserCenterFragment.newInstance(null);
        }
        if (null == registerFragment)
        {
            registerFragment = RegisterCenterFragment.newInstance();
        }
        if (Constants.sLogin)
        {
            // If the user center is already showing, it is only told it is visible again and no
            // transaction is committed.
            if (userFragment.isAdded())
            {
                userFragment.onFragmentVisible(true);
            }
            else
            {
                transaction.replace(R.id.contentview, userFragment);
                userFragment.onFragmentVisible(true);
                // Dropping the login/register fragment makes the next logged-out switch build a
                // new instance instead of re-adding a stale one.
                registerFragment = null;
                transaction.commit();
            }
        }
        else
        {
            // When the login/register fragment is already added, nothing happens and the
            // transaction is left uncommitted.
            if (!registerFragment.isAdded())
            {
                transaction.replace(R.id.contentview, registerFragment);
                userFragment = null;
                transaction.commit();
            }
        }
    }
    
    @Override
    protected View createView(LayoutInflater inflater)
    {
        View view = inflater.inflate(R.layout.activity_user_detail, null);
        userFragment = UserCenterFragment.newInstance(null);
        registerFragment = RegisterCenterFragment.newInstance();
        return view;
    }
    
    @Override
    protected void initUI()
    {
    
    }
    
    @Override
    protected void setUI()
    {
    
    }
    
    @Override
    public void onFragmentVisible(boolean isUpdate)
    {
        // The container is switched before the base class handles the visibility change.
        switchFragment();
        super.onFragmentVisible(isUpdate);
    }
    
    @Override
    public void handleHttpResult(int responseCode, int what, Object data)
    {
    
    }
}
