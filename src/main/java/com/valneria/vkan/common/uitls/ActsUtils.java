/*
 * Static helpers that launch activities from a given Activity and can finish the caller
 * afterwards. The generic starters set the target class on a new or caller-supplied Intent and
 * call startActivity or startActivityForResult. The screen-specific starters put their extras into
 * a fresh Intent, pass it to the exception-swallowing three-argument startActWidthDatas, and then
 * close the caller through closeActivity. Most methods do nothing when the source activity is
 * null.
 */
package com.valneria.vkan.common.uitls;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.domain.JsImageDomain;
import com.valneria.vkan.domain.ReflexDomain;
import com.valneria.vkan.domain.ReflexModel;
import com.valneria.vkan.mvp.ui.activity.KingCollectionActivity;
import com.valneria.vkan.mvp.ui.activity.KingDetailsWebActivity;
import com.valneria.vkan.mvp.ui.activity.KingSearchActivity;
import com.valneria.vkan.mvp.ui.activity.MyPosterActivity;
import com.valneria.vkan.mvp.ui.activity.NewsKingActivity;
import com.valneria.vkan.ui.activitys.PreviewImageViewActivity;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailFullActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：activity启动工具类
 */
public class ActsUtils {

    public static final String FLAG = "flag";
    public static final String URI_FLAG = "uri_flag";
    /**
     * Extra key under which startWebDetailFullAct, startWebDetailAct and startWebKingDetailAct
     * store the page address.
     */
    public static final String URL      = "url";


    /**
     * Starts toClazz with an empty Intent; a null source is silently ignored.
     */
    public static void startActNoDatas(Activity fromActivity, Class<?> toClazz) {
        if (fromActivity != null)
            fromActivity.startActivity(new Intent(fromActivity, toClazz));
    }

    /**
     * 功能：无参数的启动
     * 参数：isFinish，为true，跳转，并销毁上一个界面
     **/
    public static void startActNoDatas(Activity fromActivity, Class<?> toClazz, boolean isFinish) {
        // The new screen is requested before the caller finishes, and the caller finishes only
        // when isFinish is true.
        if (fromActivity != null) {
            fromActivity.startActivity(new Intent(fromActivity, toClazz));
            if (isFinish) {
                fromActivity.finish();
            }
        }
    }


    /**
     * setClass replaces any component already on the caller's Intent but keeps its extras and
     * flags. Any exception is swallowed, including a null intent or an ActivityNotFoundException
     * for an undeclared activity, so a failed launch simply does nothing.
     */
    public static void startActWidthDatas(Activity fromActivity, Class<?> toClazz, Intent intent) {
        if (fromActivity != null) {
            try {
                intent.setClass(fromActivity, toClazz);
                fromActivity.startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 功能：从一个页面传递数据到另一个页面
     * 参数：isFinish，为true，跳转，并销毁上一个界面
     **/
    public static void startActWidthDatas(Activity fromActivity, Class<?> toClazz, Intent intent, boolean isFinish) {
        // Unlike the three-argument overload, exceptions here reach the caller, and in that case
        // the caller is not finished. The isFinishing check skips finish when the activity is
        // already closing.
        if (fromActivity != null) {
            intent.setClass(fromActivity, toClazz);
            fromActivity.startActivity(intent);
            if (fromActivity != null && !fromActivity.isFinishing()) {
                if (isFinish) {
                    fromActivity.finish();
                }
            }
        }
    }

    /**
     * 功能：从一个页面跳转到另一个页面
     * 获取目标页面的结果
     **/
    public static void startActForResult(Activity fromActivity, Class<?> toClazz, int requestCode) {
        // The result comes back to fromActivity's onActivityResult tagged with this requestCode.
        if (fromActivity != null) {
            fromActivity.startActivityForResult(new Intent(fromActivity, toClazz), requestCode);
        }
    }


    /**
     * Same as startActForResult, but the caller's Intent keeps its extras while setClass replaces
     * its target.
     */
    public static void startActForResultWithData(Activity fromActivity, Class<?> toClazz, Intent intent, int requestCode) {
        if (fromActivity != null) {
            intent.setClass(fromActivity, toClazz);
            fromActivity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * 兼容4.x滚动变形
     *
     * @param activity
     */
    public static void closeActivity(Activity activity) {
        // finishAfterTransition exists only from API 21 and plays any reverse activity transition
        // before closing; older versions fall back to a plain finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }
    }


    /**
     * 文章状态页面
     *
     * @param fromActivity
     */
    public static void startNewsKingAct(Activity fromActivity, boolean isFinish) {
        if (fromActivity != null) {
            Class<NewsKingActivity> toClazz = NewsKingActivity.class;
            Intent intent = new Intent();
            ActsUtils.startActWidthDatas(fromActivity, toClazz, intent);
            // The launch goes through the exception-swallowing overload, so with isFinish true the
            // caller is closed even if the launch failed.
            if (isFinish)
                ActsUtils.closeActivity(fromActivity);
        }
    }


    /**
     * 文章收藏页面
     *
     * @param fromActivity
     */
    public static void startKingCollectionAct(Activity fromActivity, boolean isFinish) {
        if (fromActivity != null) {
            Class<KingCollectionActivity> toClazz = KingCollectionActivity.class;
            Intent intent = new Intent();
            ActsUtils.startActWidthDatas(fromActivity, toClazz, intent);
            if (isFinish)
                ActsUtils.closeActivity(fromActivity);
        }
    }

    /**
     * 完整版文章搜索
     *
     * @param fromActivity
     */
    public static void startKingSearchAct(Activity fromActivity, boolean isFinish) {
        if (fromActivity != null) {
            Class<KingSearchActivity> kingSearchActivityClass = KingSearchActivity.class;
            Intent intent = new Intent();
            ActsUtils.startActWidthDatas(fromActivity, kingSearchActivityClass, intent);
            if (isFinish)
                ActsUtils.closeActivity(fromActivity);
        }
    }

    /**
     * 全屏网页详情页面
     *
     * @param fromActivity
     * @param url
     */
    public static void startWebDetailFullAct(Activity fromActivity, String url, boolean isFinish) {
        if (fromActivity != null) {
            Intent intent = new Intent();
            // The url is stored as given, so a null url still produces a "url" extra.
            intent.putExtra(URL, url);
            ActsUtils.startActWidthDatas(fromActivity, WebDetailFullActivity.class, intent);
            if (isFinish)
                ActsUtils.closeActivity(fromActivity);
        }
    }

    /**
     * 网页详情页面
     */
    public static void startWebDetailAct(Activity fromActivity, String url, boolean isFinish) {
        if (fromActivity != null) {
            Intent intent = new Intent();
            intent.putExtra(URL, url);
            ActsUtils.startActWidthDatas(fromActivity, WebDetailActivity.class, intent);
            if (isFinish)
                ActsUtils.closeActivity(fromActivity);
        }
    }

    /**
     * 我的海报
     *
     * @param fromActivity
     * @param isFinish
     * @param type         我的海报类型，详情见{@link MyPosterActivity}
     */
    public static void startMyPosterAct(Activity fromActivity, String type, boolean isFinish) {
        // Three checks run in order: a non-null source, a tap that is not too fast per
        // CommonUtils, and a logged-in user per MyViewTool. If any check fails, nothing launches
        // and the caller stays open.
        if (fromActivity != null && !CommonUtils.isFastClick() && MyViewTool.checkLoginStatus(fromActivity)) {// 统一拦截登录状态
            Intent intent = new Intent();
            // The "type" extra is added only when non-empty, so the target sees it as absent
            // rather than empty.
            if (!TextUtils.isEmpty(type)) {
                intent.putExtra("type", type);
            }
            ActsUtils.startActWidthDatas(fromActivity, MyPosterActivity.class, intent);
            if (isFinish) {
                ActsUtils.closeActivity(fromActivity);
            }
        }
    }


    public static void startWebKingDetailAct(Activity fromActivity, String url, int id, int isread, boolean isFinish) {
        if (fromActivity != null) {
            Intent intent = new Intent();
            intent.putExtra(URL, url);
            // For example, startWebKingDetailAct(a, u, 42, 1, false) sends extras url=u, id=42 and
            // isread=1 as ints.
            intent.putExtra("id", id);
            intent.putExtra("isread", isread);
            ActsUtils.startActWidthDatas(fromActivity, KingDetailsWebActivity.class, intent);
            if (isFinish)
                ActsUtils.closeActivity(fromActivity);
        }
    }


    /**
     * 文章详情内点击图片事件
     *
     * @param mActivity
     * @param finalI
     * @param illustration
     */
    public static void startImageViewActivity(Activity mActivity, int finalI, List<String> illustration) {
        if (illustration != null && illustration.size() > 0 && illustration.size() >= finalI) {
            JsImageDomain domain = new JsImageDomain();
            // The index travels as a string, so finalI 2 becomes "2".
            domain.index = "" + finalI;
            domain.list = new ArrayList<>();
            for (int i = 0; i < illustration.size(); i++)
                domain.list.add(illustration.get(i));
            Intent starter = new Intent(mActivity, PreviewImageViewActivity.class);
            // The same domain object goes under two keys, "image_list" and "extra_data_vkan".
            starter.putExtra("image_list", domain);
            starter.putExtra("extra_data_vkan", domain);
            mActivity.startActivity(starter);
        }
    }

    /**
     * 第一次登陆，跳转到首页和注册页面
     */
    public static void startFirstLoginAct(Activity fromActivity) {
        if (fromActivity != null) {
            Intent intentIndex = new Intent(fromActivity, MainTabActivity.class);
            Intent advertisement = new Intent(fromActivity, RegisterActivity.class);
            // startActivities stacks the intents in array order. RegisterActivity therefore ends
            // on top, with MainTabActivity beneath it shown when registration is left, and then
            // the caller closes.
            Intent[] intents = {intentIndex, advertisement};
            fromActivity.startActivities(intents);
            ActsUtils.closeActivity(fromActivity);
        }
    }

    /**
     * 慎用此方法
     * 反射跳转
     */
    public static void startReflexAct(Activity fromActivity, ReflexDomain reflexDomain) {
        try {
            // Only names under the app's own package prefix are considered; null, empty or other
            // names do nothing.
            if (fromActivity != null && reflexDomain != null && !TextUtils.isEmpty(reflexDomain.getCalssName())
                    && reflexDomain.getCalssName().startsWith("com.valneria.vkan.")) {
                // getCalssName must return a fully qualified class name of one of the app's own
                // activities. An unknown name throws here, the error is printed below, and nothing
                // is launched; any other class launches nothing either.
                Class<?> clz = Class.forName(reflexDomain.getCalssName(), false, fromActivity.getClassLoader());
                if (!Activity.class.isAssignableFrom(clz)) {
                    return;
                }
                Intent intent = new Intent();
                // Each model with a non-empty key adds one extra: its string value when non-empty,
                // otherwise its int value. For example, key "id" with an empty string and int 7
                // becomes an int extra of 7, and a later model with the same key overwrites it.
                if (!ListUtils.isEmpty(reflexDomain.getReflexModels())) {
                    for (ReflexModel reflexModel : reflexDomain.getReflexModels()) {
                        if (reflexModel != null && !TextUtils.isEmpty(reflexModel.getKey())) {
                            if (!TextUtils.isEmpty(reflexModel.getValueString()))
                                intent.putExtra(reflexModel.getKey(),reflexModel.getValueString());
                            else
                                intent.putExtra(reflexModel.getKey(),reflexModel.getValueAnInt());
                        }
                    }
                }
                ActsUtils.startActWidthDatas(fromActivity, clz, intent);
            }
        } catch (Exception e) {
            // Failures in class loading or extra building are printed, and the method returns
            // without launching.
            e.printStackTrace();
        }
    }
}
