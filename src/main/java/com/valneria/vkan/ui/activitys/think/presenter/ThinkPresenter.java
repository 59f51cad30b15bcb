/*
 * Loads the columns of one topic, builds the pager's fragments and per-column header data, then
 * answers the view's questions about the column being shown. LoadInitData reads the intent and
 * uses downloaded JSON or a list passed in the intent when there is one, and requests the columns
 * from the server otherwise. It runs dealData to build fragments plus parallel name and colour
 * lists, then hands those lists and initPage to the view on the main thread. Later getters read
 * thinkData when it exists and the intent's data otherwise. mCurrentIndex, set through
 * setCurrentIndex, picks the column for the article, column, title and share lookups.
 */
package com.valneria.vkan.ui.activitys.think.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valneria.vkan.api.ThinkDetailApi;
import com.valneria.vkan.business.html.rx.VSimpleSubscribe;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.thinktank.ThinkArticle;
import com.valneria.vkan.domain.thinktank.ThinkData;
import com.valneria.vkan.domain.thinktank.ThinkDataEntity;
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain;
import com.valneria.vkan.ui.activitys.think.domain.OperationInfoBean;
import com.valneria.vkan.ui.activitys.think.fragment.ThinkBaseFragment;
import com.valneria.vkan.ui.activitys.think.fragment.ThinkMainFragment;
import com.valneria.vkan.ui.activitys.think.fragment.ThinkVideoFragment;
import com.valneria.vkan.ui.activitys.think.view.ThinkView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class ThinkPresenter extends ThinBasePresenter<ThinkView> {
    private String day;//本地下载数据的 day，thinkData 和 argsDomain 都缺省时使用

    /**
     * Index of the column the view shows; getColumnId, getOperationInfo and getDefaultArticleId
     * look up the column at this index.
     */
    private int mCurrentIndex;//当前那个item
    @Nullable
    public ArrayList<ThinkData.ItemDomain> getList() {
        // Whichever list this returns is the one dealData trimmed in place, so video columns are
        // absent once loading has finished.
        return thinkData == null ? lastPageData : thinkData.column_list;
    }

    public ThinkPresenter(ThinkView view) {
        super(view);
    }

    private ThinkArticle argsDomain;
    private String articleId;

    public void LoadInitData(Intent intent) {
        // A ThinkArticle parcelable takes priority; without it, one is built from the separate
        // think_id and col_index extras, and only then is articleId read for the network request.
        argsDomain = intent.getParcelableExtra("extra_domain_data");
        if (argsDomain == null) {
            argsDomain = new ThinkArticle();
            argsDomain.thinktank_id = intent.getStringExtra("think_id");
            argsDomain.type = intent.getStringExtra("col_index");
            articleId = intent.getStringExtra("article_id");
        }
        thinkId = argsDomain.thinktank_id;
        colType = argsDomain.type;
        try {
            // Integer.valueOf throws on a null or non-numeric index, which resets the initial page
            // to 0.
            initPage = Integer.valueOf(argsDomain.index);
        } catch (Exception e) {
            initPage = 0;
        }
        // A column list handed over by the previous page; when present it counts as local data and
        // skips the network request.
        lastPageData = intent.getParcelableArrayListExtra("extra_data_vkan");
        loadDownLoadResource()
                .observeOn(Schedulers.io())
                .flatMap(new Function<ThinkLocalDomain, Observable<ArrayList<ThinkData.ItemDomain>>>() {
                    @Override
                    public Observable<ArrayList<ThinkData.ItemDomain>> apply(@NonNull ThinkLocalDomain thinkLocalDomain) throws Exception {
                        // If the local JSON parses, the downloaded columns replace the intent
                        // list; otherwise the intent list is passed on as it is.
                        if (!TextUtils.isEmpty(thinkLocalDomain.jsonData) || lastPageData != null) {
                            ThinkDataEntity data = GsonUtils.toDomain(thinkLocalDomain.jsonData, ThinkDataEntity.class);
                            if (data != null) {
                                // Once set, isValid reports true whatever the validity flags say.
                                isDownload = true;
                                lastPageData = data.column_list;
                                setThinkData(data);
                                day = data.day;
                            }
                            return Observable.just(lastPageData);
                        } else {
                            return RxUtil.request(RxUtil.createApi(ThinkDetailApi.class)
                                    .loadInitData(thinkId, articleId, colType))
                                    .filter(new Predicate<ResultDomain<ThinkData>>() {
                                        @Override
                                        public boolean test(@NonNull ResultDomain<ThinkData> longResultDomain) throws Exception {
                                            // Responses without api_status 1 or without a column
                                            // list are dropped rather than raised, so the view
                                            // then never gets setCommonUi or setCurrentItem.
                                            return longResultDomain.api_status == 1 && longResultDomain.data.column_list != null;
                                        }
                                    })
                                    .flatMap(new Function<ResultDomain<ThinkData>, Observable<ArrayList<ThinkData.ItemDomain>>>() {
                                        @Override
                                        public Observable<ArrayList<ThinkData.ItemDomain>> apply(@NonNull ResultDomain<ThinkData> thinkDataResultDomain) throws Exception {
                                            // 成功的会走这里
                                            initPage = thinkDataResultDomain.data.key;
                                            // Together with the line above, which lets the
                                            // server's key override the intent's initial page, the
                                            // response becomes thinkData so the later getters read
                                            // it.
                                            thinkData = thinkDataResultDomain.data;
                                            return Observable.just(thinkDataResultDomain.data.column_list);
                                        }
                                    });
                        }

                    }
                })
                .doOnNext(new Consumer<ArrayList<ThinkData.ItemDomain>>() {
                    @Override
                    public void accept(@NonNull ArrayList<ThinkData.ItemDomain> itemDomains) throws Exception {
                        // Runs before the observeOn(mainThread) below, so the fragments and the
                        // name and colour lists are complete by the time onNext reads them.
                        dealData(itemDomains);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VSimpleSubscribe<ArrayList<ThinkData.ItemDomain>>(mView) {
                    @Override
                    public void onNext(ArrayList<ThinkData.ItemDomain> itemDomains) {
                        // Index i of name, engName, startColor and endColor all describe column i
                        // of the trimmed list.
                        mView.setCommonUi(name, engName, startColor, endColor);
                        mView.setCurrentItem(initPage);
                    }
                });
    }

    private ThinkData thinkData;

    private void setThinkData(ThinkDataEntity data) {
        // Rebuilds a ThinkData from the downloaded entity so the getters read one type whether the
        // data came from disk or the server.
        thinkData = new ThinkData();

        thinkData.column_list = data.column_list;
        // A non-numeric is_weekend makes Integer.valueOf throw inside flatMap, which ends the
        // stream with an error.
        thinkData.is_weekend = Integer.valueOf(data.is_weekend);
        // Only when the intent gave no usable page is the first article's index used; a missing or
        // empty article list or a bad index leaves it at 0.
        if (initPage == 0) {
            try {
                ThinkArticle entity = data.article_list.get(0);
                if (entity != null)
                    initPage = Integer.valueOf(entity.index);
            } catch (Exception e) {
                initPage = 0;
            }
        }
        thinkData.is_cross = data.is_cross;
        thinkData.day = data.day;
        thinkData.is_valid = data.is_valid;
    }

    private String thinkId;//话题ID
    private String colType;//栏目类型
    /**
     * Parallel per-column lists filled by dealData. On weekdays fragments gets one entry per
     * column; on weekends only the initial column gets one, while the other lists still get an
     * entry for every column.
     */
    private List<ThinkBaseFragment> fragments = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> engName = new ArrayList<>();
    private List<Integer> startColor = new ArrayList<>();
    private List<Integer> endColor = new ArrayList<>();

    private void dealData(List<ThinkData.ItemDomain> list) {
        // Column URLs that are not http addresses are resolved against this topic's download
        // folder.
        String path = DownloadRecordHelper.staticFoler(thinkId);
        //收集所有栏目的底部运营
        ArrayList<OperationInfoBean> list1 = new ArrayList<>();

        int i = 0;
        // First pass: gather every column's bottom operations and remove video columns in place,
        // with i-- so the element shifted into slot i is not skipped. Because this is the same
        // list object as lastPageData or thinkData.column_list, getData returns the trimmed list
        // afterwards.
        for (; i < list.size(); i++) {
            ThinkData.ItemDomain dom = list.get(i);
            if (dom != null && dom.operation_info != null) {
                list1.addAll(dom.operation_info);
            }
            if (dom != null && dom.isVideo()) {
                list.remove(i--);
            }
        }
        // Cleared first so a repeated call does not add a second set of fragments.
        fragments.clear();
        for (i = 0; i < list.size(); i++) {
            ThinkData.ItemDomain itemDomain = list.get(i);
            if (!isWeekend()) {
                if (!itemDomain.isVideo()) {
                    String url = itemDomain.url;
                    // Absolute http or https URLs are used as they are; any other value becomes
                    // path + "/" + url.
                    if (url != null && url.startsWith("http")) {
                        fragments.add(ThinkMainFragment.newInstance(url, itemDomain.params));
                    } else {
                        fragments.add(ThinkMainFragment.newInstance(path + "/" + url, itemDomain.params));
                    }
                } else {
                    fragments.add(ThinkVideoFragment.newInstance(itemDomain.video));
                }

            } else {
                // 如果是周末
                // 只加入初始页面
                if (i == initPage) {
                    String url = itemDomain.url;
                    if (url != null && url.startsWith("http")) {
                        fragments.add(ThinkMainFragment.newInstance(url, itemDomain.params));
                    } else {
                        fragments.add(ThinkMainFragment.newInstance(path + "/" + url, itemDomain.params));
                    }
                }
                // Each column's operation list is replaced by the entries gathered from all
                // columns, so every column looks up the same operations; addAll copies the
                // references, so clearing list1 afterwards leaves these lists filled.
                ArrayList<OperationInfoBean> opt = itemDomain.operation_info;
                if (opt == null) {
                    opt = new ArrayList<>();
                    itemDomain.operation_info = opt;
                }
                opt.clear();
                opt.addAll(list1);
            }
            name.add(itemDomain.column_name);
            // Replacing "#" with "#CC" adds an alpha of 0xCC, about 80% opaque: "#3366FF" becomes
            // "#CC3366FF".
            startColor.add(Color.parseColor(itemDomain.color_start.replace("#", "#CC")));
            endColor.add(Color.parseColor(itemDomain.color_end.replace("#", "#CC")));
            engName.add(itemDomain.eng_name);
        }

        list1.clear();


    }

    public boolean isWeekend() {
        // Precedence: thinkData.isCross() once data is loaded; otherwise, when the intent domain
        // carries is_cross, only "0" counts as true; otherwise only an isWeekend of "1" does.
        boolean is_cross = false;
        if (thinkData != null) {
            is_cross = thinkData.isCross();
        } else if (argsDomain != null && !TextUtils.isEmpty(argsDomain.is_cross)) {
            is_cross = argsDomain != null && "0".equals(argsDomain.is_cross);
        } else {
            is_cross = argsDomain != null && "1".equals(argsDomain.isWeekend);
        }
        return is_cross;
    }

    /**
     * 初始化的
     */
    private int initPage = 0;
    private boolean isDownload;
    private ArrayList<ThinkData.ItemDomain> lastPageData;

    public List<ThinkBaseFragment> getFragments() {
        return fragments;
    }

    /**
     * 获取Defind的数据
     *
     * @return
     */
    @Nullable
    public List<ThinkData.ItemDomain> getData() {
        ArrayList<ThinkData.ItemDomain> list = null;
        // Same source as getList: thinkData's columns when loaded, else lastPageData, which can be
        // null.
        if (thinkData == null) {
            if (lastPageData == null) {
                list = new ArrayList<>();
            }
            list = lastPageData;
        } else {
            list = thinkData.column_list;
        }
        return list;
    }

    public String getDay() {
        // Falls back from thinkData to the intent domain, then to the day saved from downloaded
        // JSON, and to "" when that is empty.
        return thinkData != null ? thinkData.day : argsDomain != null ? argsDomain.day : TextUtils.isEmpty(day) ? "" : day;
    }

    /**
     * 获取顶部的每一页的颜色
     *
     * @return
     */
    public List<Integer> getStartColor() {
        return startColor;
    }

    public String getBgText() {
        String s = "";
        try {
            // Only the two-digit day of month of today and of getDay() are compared: 15 and 14
            // differ by 1 and give "昨", 15 and 15 give "今", and 15 and 9 give the text "09". A day
            // that does not parse, such as "", lands in the catch and gives "".
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = format.parse(getDay());
            String now = format.format(new Date());
            String next = format.format(date);
            now = now.substring(now.length() - 2, now.length());
            next = next.substring(next.length() - 2, next.length());
            int i = Integer.valueOf(now) - Integer.valueOf(next);
            switch (i) {
                case 0:
                    s = "今";
                    break;
                case 1:
                    s = "昨";
                    break;
                default:
                    s = next;
            }
        } catch (Exception e) {
            s = "";
        }
        return s;
    }

    /**
     * 获取主题的ID
     *
     * @return
     */
    @Override
    public String getThinkId() {
        return thinkId;
    }

    /**
     * 获取栏目的ID
     *
     * @return
     */
    public String getColId() {
        return colType;
    }

    /**
     * 小卡说是否有效
     *
     * @return
     */
    public boolean isValid() {
        boolean is_valid = true;
        // Downloaded content is always valid. Otherwise the intent domain decides when it carries
        // is_valid, else ThinkData.
        if (!isDownload) {
            is_valid = argsDomain != null && argsDomain.is_valid != null ? "1".equals(argsDomain.is_valid) : thinkData != null && "1".equals(thinkData.is_valid);
        }
        return is_valid;
    }

    public String getColor(int position) {
        List<ThinkData.ItemDomain> itemDomains = getData();
        // The stored night_mode flag picks color_end at night and color_start by day; a null list
        // or an out-of-range position gives white.
        Boolean night = (Boolean) SharePresHelper.getSharedPreferences("night_mode", false);
        if (itemDomains == null) {
            return "#FFFFFF";
        } else {
            if (position >= 0 && position < itemDomains.size()) {
                if (night) {
                    return itemDomains.get(position).color_end;
                } else {
                    return itemDomains.get(position).color_start;
                }
            }
        }
        return "#FFFFFF";
    }

    public boolean isSamePage(int position) {
        return position == initPage;
    }

    private String getDefaultId(int position) {
        ArrayList<ThinkData.ItemDomain> domains = getList();
        if (domains == null) {
            return "";
        } else {
            if (position >= 0 && position < domains.size()) {
                // Same bounds rule as getColor, but read from getList; no list or an out-of-range
                // position gives "".
                return domains.get(position).index_article_id;
            }
        }
        return "";
    }

    @Override
    public void onDestroy() {
        fragments.clear();
        // From here on getFragments returns null.
        fragments = null;
        super.onDestroy();
    }

    @Override
    @NotNull
    public String getDefaultArticleId() {
        return getDefaultId(mCurrentIndex);
    }


    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }


    @org.jetbrains.annotations.Nullable
    @Override
    public String getColumnId() {
        List<ThinkData.ItemDomain> itemDomains = getData();
        // Type of the column at mCurrentIndex, or "" when the list is missing or not long enough.
        return itemDomains != null && itemDomains.size() > mCurrentIndex ? itemDomains.get(mCurrentIndex).type : "";
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public String getCommentId(@org.jetbrains.annotations.Nullable String articleId) {
        ArrayList<OperationInfoBean> operation_info = getOperationInfo();
        if (operation_info != null) {
            for (OperationInfoBean bean : operation_info) {
                // Returns the given id only when an operation entry of the current column carries
                // it; no match or no operation list gives null.
                if (bean.article_id.equals(articleId)) {
                    return bean.article_id;
                }
            }
        }
        return null;
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public String getCurrentTitle(@org.jetbrains.annotations.Nullable String articleId) {
        ArrayList<OperationInfoBean> operation_info = getOperationInfo();
        if (operation_info != null) {
            for (OperationInfoBean bean : getOperationInfo()) {
                if (bean.article_id.equals(articleId)) {
                    return bean.title;
                }
            }
            // The two misses differ: a column with operations but no match gives "", while no
            // operation list at all gives null.
            return "";
        }
        return null;
    }

    @Nullable
    private ArrayList<OperationInfoBean> getOperationInfo() {
        List<ThinkData.ItemDomain> itemDomains = getData();
        // Operation entries of the current column; on weekends dealData has filled every column's
        // list with the entries of all columns.
        return itemDomains != null && itemDomains.size() > mCurrentIndex ? itemDomains.get(mCurrentIndex).operation_info : null;
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public ShareDomain getShareDomain(@org.jetbrains.annotations.Nullable String articleId) {
        ShareDomain shareDomain = null;
        // When getDownLoad() gives a non-empty result, sharing comes from getDownLoadShare;
        // otherwise from the first operation entry of the current column whose article_id matches,
        // and null if none does.
        if (getDownLoad() != null && !getDownLoad().isEmpty()) {
            shareDomain = getDownLoadShare(articleId);
        } else {
            ArrayList<OperationInfoBean> list = getOperationInfo();
            if (list != null && list.size() != 0) {
                // 接口赋值
                for (OperationInfoBean bean : list) {
                    if (bean.article_id.equals(articleId)) {
                        shareDomain = bean.share;
                        break;
                    }
                }
            }
        }
        return shareDomain;
    }
}
