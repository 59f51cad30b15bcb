package com.valneria.vkan.base;

/**
 * Base of the older tab home screen (ui.acitivty.tabhost.MainTabActivity): a BaseFragmentActivity
 * whose subclass sets the layout in setContentView(Bundle), finds its views in initView and picks
 * its open/close transition through toggleOverridePendingTransition/getOverridePendingTransitionMode.
 */
public abstract class MainBaseActivity extends BaseFragmentActivity {
}
