/*
 * Builds the about screen: it sets the title and a fixed version label, then turns a list of Item
 * rows into inflated row views placed inside the llContent container. Each row's click handler
 * receives its own Item. This lets the Weibo row read its rightText and either open the installed
 * Weibo app or fall back to a browser. A separate server-picker dialog clears the stored user, the
 * application data and the login token, records the chosen server index in shared preferences, and
 * then calls AppExit.
 */
package com.valneria.vkan.ui.activitys.profile.setting

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valneria.vkan.ActivityManager
import com.valneria.vkan.R
import com.valneria.vkan.api.RxService
import com.valneria.vkan.base.BaseActivity
import com.valneria.vkan.base.present.BasePresenterImpl
import com.valneria.vkan.base.view.BaseView
import com.valneria.vkan.common.tool.SharePresHelper
import com.valneria.vkan.common.uitls.DataCleanUtils
import com.valneria.vkan.ui.activitys.user.manager.UserManager

import java.util.ArrayList

class AboutActivity : BaseActivity<BasePresenterImpl<BaseView>>() {

    override fun initView() {
        setBaseTitleInfo("关于微刊", this)
        (findViewById(R.id.tvVersion) as TextView).text = "3.6.6"
        createItem()
        (findViewById(R.id.ivLogo) as ImageView).setOnClickListener {
        }
    }


    private fun changeService() {
        val builder = AlertDialog.Builder(this)
        val array = arrayOf("正式服(prod.old.example)",
                "测试服(test.old.example)",
                "beta服(beta.old.example)",
                "新正式服(prod.new.example)",
                "新测试服(test.new.example)",
                "新beat服(beta.new.example)")

        // Picking an entry clears the user record, wipes application data and empties the login
        // token, then stores the entry's zero-based index as a string under switch_server_beta
        // before calling AppExit; choosing the fourth entry, for example, saves "3".
        builder.setItems(array, { dialog, which ->
            UserManager.getInstance().clearUserDomain()
            DataCleanUtils.cleanApplicationData(this)
            SharePresHelper.setEditor("login_token", "")
            SharePresHelper.setEditor("switch_server_beta", "" + which)
            ActivityManager.getActivityManager().AppExit()
        })
        // The title shows the tag RxService currently reports, so the active server is visible
        // before choosing.
        builder.setTitle("当前是:"+ RxService.getTag())
        builder.show()
    }

    /**
     * Rows appear in the order they are added here, and only the Weibo row acts on click.
     */
    private fun createItem() {
        var list = ArrayList<Item>()

        list.add(Item("微信公众号", "示例资讯", {
        }))
        list.add(Item("用户交流微信号", "example_user", {
        }))
        list.add(Item("新浪微博", "示例资讯", {
            toSina(it)
        }))
        updateUI(list)
    }

    /**
     * Uses rightText as the Weibo nickname. With the Weibo app present, it opens the app's
     * userinfo deep link, restricted to that package; otherwise it sends a plain VIEW intent for
     * the Weibo web profile.
     */
    private fun toSina(it: Item) {
        if (isInstalled(this, "com.sina.weibo")) {
            var intent: Intent = Intent(
                    Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            var uri = "sinaweibo://userinfo?nick=${it.rightText}"
            intent.data = Uri.parse(uri)
            intent.setPackage("com.sina.weibo")
            startActivity(intent)
        } else {
            val url = "http://weibo.com/${it.rightText}"
            val intent = Intent(
                    Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }


    private fun isInstalled(context: Context, packageName: String?): Boolean {
        val packageManager: PackageManager
        var packageInfo: ApplicationInfo? = null
        // Null or empty names go straight to false without asking PackageManager.
        if (packageName != null && "" != packageName) {
            try {
                packageManager = context.getPackageManager()
                // A missing package throws NameNotFoundException, which is caught so packageInfo
                // stays null and the result is false. GET_UNINSTALLED_PACKAGES also counts apps
                // that were removed with their data kept.
                packageInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            } catch (e: PackageManager.NameNotFoundException) {
            }

        }
        return packageInfo != null
    }


    private fun updateUI(list: ArrayList<Item>) {
        // Each row goes in at childCount - 1, just before the container's last child, so rows keep
        // list order and that child stays at the bottom. With one existing child, three rows land
        // at indices 0, 1 and 2, and the original child ends at 3.
        for (data: Item in list) {
            val item = createCommonItem(data)
            (findViewById(R.id.llContent) as LinearLayout).addView(item, (findViewById(R.id.llContent) as LinearLayout).childCount - 1)
        }
    }

    override fun createView(savedInstanceState: Bundle?, inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.activity_about, null)
    }


    private fun createCommonItem(itemData: Item): View {
        // Inflating against llContent without attaching gives the row that parent's layout params
        // while leaving its position to updateUI.
        var item = LayoutInflater.from(this).inflate(R.layout.item_about, findViewById(R.id.llContent) as LinearLayout, false)
        var tvItemRight = item.findViewById(R.id.tvItemRight) as TextView
        val tvItemLeft = item.findViewById(R.id.tvItemLeft) as TextView
        tvItemRight.text = itemData.rightText
        tvItemLeft.text = itemData.leftText
        item.setOnClickListener {
            itemData.itemClick(itemData)
        }
        return item
    }


}
