/*
 * Lets the user buy subscription quantities for up to four tiers that a server defines, and shows
 * a running total, a reading-timeline preview and, when needed, a shipping-address section before
 * running payment. initView binds views, disables the pay button, wires listeners and calls
 * loadInitData; its response feeds setUI, which stores each tier's id, price and gift flags in
 * fields. Each picker change stores the new count, updates the address and gift labels in
 * setDisplayChanged, then calls statistics, which recomputes the total and asks the server for a
 * new timeline. The pay button runs doPayDialog: it requests an order, shows a payment-type
 * dialog, pays with the chosen type and finishes the activity on success. The count, price and id
 * fields are shared state read by statistics, getPayParams, getDescParams and whetherAddress, so
 * each count must be stored before those methods run.
 */
package com.valneria.vkan.ui.activitys.think;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.api.PayApi;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.rx.VkanSubscribe;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.db.entity.AddressDetail;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.forum.Content;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.thinktank.Address;
import com.valneria.vkan.domain.thinktank.ThinkAttrEntity;
import com.valneria.vkan.domain.thinktank.ThinkPayResEntity;
import com.valneria.vkan.domain.thinktank.ThinkPayResult;
import com.valneria.vkan.domain.user.AddressDomain;
import com.valneria.vkan.event.MessageEvent;
import com.valneria.vkan.pay.PayType;
import com.valneria.vkan.pay.VPay;
import com.valneria.vkan.pay.VPayManager;
import com.valneria.vkan.pay.hwpay.HwPay;
import com.valneria.vkan.support.numberPicker.ClickNumberPickerListener;
import com.valneria.vkan.support.numberPicker.ClickNumberPickerView;
import com.valneria.vkan.support.numberPicker.PickerClickType;
import com.valneria.vkan.ui.activitys.user.UserAddressActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.dialog.AlertAddressDialog;
import com.valneria.vkan.ui.dialog.ThinkPayDialog;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyStandardDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Each tier (week, month, season, year) is kept in parallel field groups: an attribute id, a
 * parsed price, a picker count and album flags. The tier's position in the server list, not any
 * field in the entity, decides which group it fills.
 */
public class ThinkPayActivity extends BaseFragmentActivity {
    /**
     * Intent extra key; its value becomes the day field, and when that is non-empty getPayParams
     * appends one more order entry carrying it.
     */
    public static final String CONTENT = "content";
    /***
     * 启动方式
     */
    public static void startActivity(Context ctx) {
        // Starts without the extra, so day stays null and no extra order entry is added.
        Intent intent = new Intent(ctx, ThinkPayActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * The content string is carried as the day value that getPayParams later sends with its own
     * order entry.
     */
    public static void startActivity(Context ctx, String content) {
        Intent intent = new Intent(ctx, ThinkPayActivity.class);
        intent.putExtra(CONTENT, content);
        ctx.startActivity(intent);
    }

    private Dialog mDialog;
    /**
     * Built anew on each pay attempt inside doPayDialog and cancelled in onDestroy.
     */
    private ThinkPayDialog paymentDialog;
    /**
     * Created lazily on the first doAddress call and reused after that, so its listener is
     * attached only once.
     */
    private AlertAddressDialog addressDialog;
    private ImageView iv_back, iv_think, iv_pay_gift;
    private TextView tv_title, tv_name_desc, tv_address_desc;
    private TextView tv_payMoney, tv_pay, tv_read_gift, tv_read_total;
    private TextView tv_weekTitle, tv_weekPrice, tv_monthTitle, tv_monthPrice;
    private TextView tv_seasonTitle, tv_seasonPrice, tv_yearTitle, tv_yearPrice;
    private TextView tv_start_time, tv_end_time, tv_can_read, tv_today,tv_modify;
    private TextView tv_week_gifts, tv_month_gifts, tv_season_gifts, tv_year_gifts;
    private NestedScrollView scroll_view;
    private RelativeLayout rl_week, rl_month, rl_address;
    private RelativeLayout rl_quarter, rl_display, rl_address_desc;
    private FrameLayout layout_address;
    private ClickNumberPickerView weekNumberPicker, monthNumberPicker;
    private LinearLayout layout_empty;
    private ClickNumberPickerView seasonNumberPicker, yearNumberPicker;
    private LinearLayout progressBar;
    /**
     * Server tier list; indexes 0 to 3 map to week, month, season and year in setUI, and any later
     * entries are ignored.
     */
    private List<ThinkAttrEntity> mThinkAttrs;
    /**
     * Set only when the chosen payment type resolves to PayType.HW_PAY. It is kept so that
     * onActivityResult and onDestroy can forward to it.
     */
    private VPay payClient;
    /**
     * Message from the order response, shown after a successful payment that included a year
     * quantity when an address was already on file.
     */
    private String info;
    /**
     * Request parameters reused by every displayDesc call; they are cleared before each request so
     * that no stale key is sent.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Address from the initial load; it is checked after payment to decide whether to open the
     * address screen. doAddress updates the user record and labels but does not assign this field.
     */
    private Address mAddress;
    /**
     * thinkId comes only from the first list entry and is sent as zk_id for every tier in
     * getPayParams.
     */
    private String thinkId, weekAttrId, monthAttrId, seasonAttrId, yearAttrId;
    /**
     * Album flags per tier: an address value of "1" means buying this tier needs a shipping
     * address, and a count value of "1" means the gift label shows the chosen quantity.
     */
    private String weekAddress, weekCount, weekAlbumDesc;
    private String monthAddress, monthCount, monthAlbumDesc;
    private String seasonAddress, seasonCount, seasonAlbumDesc;
    private String yearAddress, yearCount, yearAlbumDesc;
    /**
     * Prices stay 0 when the server price is missing or can't be parsed, so that tier adds nothing
     * to payMoney.
     */
    private double weekPrice, monthPrice, seasonPrice, yearPrice;
    /**
     * payMoney is recomputed in statistics from the counts and prices; setPayStatus and the pay
     * click handler both read it.
     */
    private double payMoney, balance;
    /**
     * Picker values, truncated from float to int when stored.
     */
    private int weekNumber, monthNumber, seasonNumber, yearNumber;
    private String day;
    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // The gift text views are not bound here; setUI binds each one only when its album
        // description is non-empty.
        setContentView(R.layout.activity_think_pay);
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        layout_address = (FrameLayout) findViewById(R.id.layout_address);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_address_desc = (RelativeLayout) findViewById(R.id.rl_address_desc);
        rl_display = (RelativeLayout) findViewById(R.id.rl_display);

        layout_empty = (LinearLayout) findViewById(R.id.ll_empty);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        rl_quarter = (RelativeLayout) findViewById(R.id.rl_quarter);
        rl_month = (RelativeLayout) findViewById(R.id.rl_month);
        rl_week = (RelativeLayout) findViewById(R.id.rl_week);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name_desc = (TextView) findViewById(R.id.tv_name_desc);
        tv_address_desc = (TextView) findViewById(R.id.tv_address_desc);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_think = (ImageView) findViewById(R.id.iv_think);

        weekNumberPicker = (ClickNumberPickerView) findViewById(R.id.weekNumberPicker);
        monthNumberPicker = (ClickNumberPickerView) findViewById(R.id.monthNumberPicker);
        seasonNumberPicker = (ClickNumberPickerView) findViewById(R.id.quarterNumberPicker);
        yearNumberPicker = (ClickNumberPickerView) findViewById(R.id.yearNumberPicker);

        tv_payMoney = (TextView) findViewById(R.id.tv_payMoney);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
    }

    @Override
    protected void initView() {
        tv_weekTitle = (TextView) findViewById(R.id.tv_weekTitle);
        tv_weekPrice = (TextView) findViewById(R.id.tv_weekPrice);
        tv_monthTitle = (TextView) findViewById(R.id.tv_monthTitle);
        tv_monthPrice = (TextView) findViewById(R.id.tv_monthPrice);
        tv_seasonTitle = (TextView) findViewById(R.id.tv_quarterTitle);
        tv_seasonPrice = (TextView) findViewById(R.id.tv_quarterPrice);
        tv_yearTitle = (TextView) findViewById(R.id.tv_yearTitle);
        tv_yearPrice = (TextView) findViewById(R.id.tv_yearPrice);
        tv_read_gift = (TextView) findViewById(R.id.tv_read_gift);
        iv_pay_gift = (ImageView) findViewById(R.id.iv_pay_gift);
        tv_read_total = (TextView) findViewById(R.id.tv_read_total);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_can_read = (TextView) findViewById(R.id.tv_can_read);

        // Null when the activity was started with the no-extra overload.
        day = getIntent().getStringExtra(CONTENT);

        // payMoney is still 0 at this point, so the pay button starts grey and disabled.
        setPayStatus();
        // Listeners are wired before the network load, so picker changes can arrive while prices
        // are still 0. Such changes give a total of 0 until the prices are set.
        setListener();
        loadInitData();
    }

    @Override
    protected void loadInitData() {
        // Loads the tier list with a GET. On success it hides the progress and empty views and
        // stores balance, tiers and address; on failure it shows the empty view and reqError's
        // dialog, whose OK button finishes the activity.
        ActionDomain action = RelConfig.getAction(Method.GET, RelConfig.THINK_TANK_ATTR);
        HttpService.doHttp(ThinkPayResEntity.class, action, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressBar);
                ViewUtils.viewGone(layout_empty);
                ThinkPayResEntity bean = (ThinkPayResEntity) result;
                // A null result still leaves the progress and empty views hidden but skips setUI.
                if (bean == null) return;
                // Only api_status 1 counts as success; any other value shows the server's info
                // text as a toast.
                if (bean.api_status == 1) {
                    ThinkPayResEntity.Content mContent = bean.data;
                    if (mContent != null) {
                        balance = mContent.balance;
                        mThinkAttrs = mContent.list;
                        String background = mContent.background;
                        mAddress = mContent.address;
                        // The background image is loaded only when a URL is present; otherwise
                        // iv_think keeps whatever the layout gives it.
                        if (!StringUtils.isEmpty(background)) {
                            ImgUtils.loadBitmap(background, iv_think);
                        }
                        setUI();
                    }
                } else {
                    showToast(bean.info);
                }
            }

            @Override
            public void onFail(String err) {
                ViewUtils.viewGone(progressBar);
                ViewUtils.viewVisible(layout_empty);
                reqError(err);
            }
        });
    }

    private void setListener() {
        // Every picker listener keeps the same order: store the count first, because
        // setDisplayChanged's hide path and statistics both read the count fields.
        weekNumberPicker.setClickNumberPickerListener(new ClickNumberPickerListener() {
            @Override
            public void onValueChange(float previousValue, float currentValue, PickerClickType pickerClickType) {
                weekNumber = (int) currentValue;
                setDisplayChanged(weekAddress, weekCount, weekAlbumDesc, currentValue, tv_week_gifts);
                statistics();
            }
        });
        monthNumberPicker.setClickNumberPickerListener(new ClickNumberPickerListener() {
            @Override
            public void onValueChange(float previousValue, float currentValue, PickerClickType pickerClickType) {
                monthNumber = (int) currentValue;
                setDisplayChanged(monthAddress, monthCount, monthAlbumDesc, currentValue, tv_month_gifts);
                statistics();
            }
        });
        seasonNumberPicker.setClickNumberPickerListener(new ClickNumberPickerListener() {
            @Override
            public void onValueChange(float previousValue, float currentValue, PickerClickType pickerClickType) {
                seasonNumber = (int) currentValue;
                setDisplayChanged(seasonAddress, seasonCount, seasonAlbumDesc, currentValue, tv_season_gifts);
                statistics();
            }
        });
        yearNumberPicker.setClickNumberPickerListener(new ClickNumberPickerListener() {
            @Override
            public void onValueChange(float previousValue, float currentValue, PickerClickType pickerClickType) {
                yearNumber = (int) currentValue;
                setDisplayChanged(yearAddress, yearCount, yearAlbumDesc, currentValue, tv_year_gifts);
                statistics();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The pay button is also disabled at a total of 0, but this handler checks payMoney again,
        // after the fast-click and login guards.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFastClick()) return;
                if (!MyViewTool.checkLoginStatus(ctx)) return;
                if (payMoney > 0) {
                    doPayDialog();
                } else {
                    ToastSingle.showToast(getApplicationContext(), "请选择购买数量");
                }
            }
        });
        // The empty-address row and the modify link both open the same reused address dialog.
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAddress();
            }
        });

        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAddress();
            }
        });
    }

    /**
     * Recomputes the total from all four tiers. For example, week 2 at 9.9 plus year 1 at 199
     * gives 218.8, shown as "218.80", and any change to a count triggers a new timeline request
     * through displayDesc.
     */
    private void statistics() {
        double weekTotal = weekNumber * weekPrice;
        double monthTotal = monthNumber * monthPrice;
        double quarterTotal = seasonNumber * seasonPrice;
        double yearTotal = yearNumber * yearPrice;
        payMoney = weekTotal + monthTotal + quarterTotal + yearTotal;
        tv_payMoney.setText(String.format("%.2f", payMoney));
        setPayStatus();
        displayDesc();
        // When every count is 0 the timeline section is hidden; otherwise it is shown.
        if (weekNumber <= 0 && monthNumber <= 0 && seasonNumber <= 0 && yearNumber <= 0) {
            ViewUtils.viewGone(rl_display);
        } else {
            // Scrolling happens only when the section becomes visible for the first time and the
            // address layout is already showing. The 500 ms delay lets the newly shown views lay
            // out before smoothScrollBy runs.
            if (rl_display.getVisibility() != View.VISIBLE) {
                rl_display.setVisibility(View.VISIBLE);
                if(layout_address.getVisibility()== View.VISIBLE){
                    scroll_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.smoothScrollBy(0,scroll_view.getBottom());
                        }
                    },500);
                }
            }
        }
    }

    /**
     * 处理赠送时间线
     */
    public void displayDesc() {
        // Clears the timeline labels and shows the loading text on tv_today until the response
        // arrives.
        ViewUtils.viewVisible(tv_today);
        tv_read_gift.setText("");
        tv_read_total.setText("");
        tv_start_time.setText("");
        tv_today.setText("获取中...");
        tv_end_time.setText("");
        ActionDomain action = RelConfig.getAction(Method.GET, "v30/Zk/getTimeline");
        params.clear();
        // getDescParams returns null when no tier has a count, so this request is sent with a null
        // param even after every count drops to 0.
        params.put("param", getDescParams());
        HttpService.doHttp(ThinkPayResult.class, action, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ThinkPayResult bean = (ThinkPayResult) result;
                if (bean == null) return;
                if (bean.api_status == 1 && bean.data != null) {
                    String startDay = bean.data.start_day;
                    String today = bean.data.today;
                    String endDay = bean.data.end_day;
                    String leftDesc = bean.data.left_desc;
                    String rightDesc = bean.data.right_desc;
                    String buyNumber = bean.data.buy_num;
                    if (!StringUtils.isEmpty(buyNumber)) {
                        // The prefix before %s is five characters plus a space, so the highlight
                        // runs from index 6 to 6 plus the length of buyNumber. For example, "12"
                        // gets the yellow span over characters 6 to 8.
                        SpannableString spanString = new SpannableString(String.format("可阅读未来 %s 期政商智库内容", buyNumber));
                        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.light_yellow));
                        spanString.setSpan(span, 6, buyNumber.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_can_read.setText(spanString);
                    }
                    // A non-empty start_day selects the gift layout, with icon, left description,
                    // start, "today" and end. Otherwise the gift views are hidden and the server's
                    // today value is used as the start label.
                    if (!StringUtils.isEmpty(startDay)) {
                        ViewUtils.viewVisible(iv_pay_gift);
                        ViewUtils.viewVisible(tv_today);
                        ViewUtils.viewVisible(tv_read_gift);
                        tv_read_gift.setText(leftDesc);
                        tv_read_total.setText(rightDesc);
                        tv_start_time.setText(startDay);
                        tv_today.setText("今天");
                        tv_end_time.setText(endDay);
                    } else {
                        ViewUtils.viewGone(iv_pay_gift);
                        ViewUtils.viewGone(tv_today);
                        ViewUtils.viewGone(tv_read_gift);
                        tv_read_total.setText(rightDesc);
                        tv_start_time.setText(today);
                        tv_end_time.setText(endDay);
                    }
                } else {
                    showToast(bean.info);
                }
            }

            @Override
            public void onFail(String err) {
                // Timeline failures only show a toast; the labels keep the cleared state and the
                // loading text.
                showToast(err);
            }
        });
    }

    /**
     * Compares the double for exact equality with 0, so any non-zero total, however small, enables
     * the button.
     */
    private void setPayStatus() {
        if (payMoney == 0) {
            tv_pay.setBackgroundResource(R.color.rec_gray_dc);
            tv_pay.setEnabled(false);
        } else {
            tv_pay.setBackgroundResource(R.color.color_payThink);
            tv_pay.setEnabled(true);
        }
    }

    /**
     * 提交返回订单
     */
    private void doPayDialog() {
        // Chain: the order request uses the current counts, the dialog emits the chosen type,
        // payThink pays with it, and the filter passes only true. If the user closes the dialog
        // without choosing, the inner observable never emits, so nothing after it runs.
        RxUtil.request(RxUtil.createApi(PayApi.class).requestThinkPayList(getPayParams()))
                .flatMap(new Function<ResultDomain<Content>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull final ResultDomain<Content> content) throws Exception {
                        // Stored for the onNext branch that shows it when a year tier was bought
                        // and an address exists.
                        info = content.info;
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                                paymentDialog = new ThinkPayDialog(ThinkPayActivity.this, content.data.list,content.data.top_desc);
                                paymentDialog.setOnClickItemListener(new ThinkPayDialog.OnClickItem() {
                                    @Override
                                    public void clickItem(String type) {
                                        if (VPayManager.getInstance().getPayType(type) == PayType.HW_PAY) {
                                            payClient = VPayManager.getInstance().getVPayClient(PayType.HW_PAY);
                                        }
                                        // The type is emitted and the stream completed at once, so
                                        // a second click on the same dialog emits nothing more.
                                        e.onNext(type);
                                        e.onComplete();
                                    }
                                });
                                paymentDialog.show();
                            }
                        }).flatMap(new Function<String, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(@NonNull String type) throws Exception {
                                // getPayParams is called again here, so the payment uses the
                                // counts at the moment of the click, which match the order request
                                // unless the pickers changed in between.
                                return VPayManager.getInstance().payThink(getPayParams(), type, ThinkPayActivity.this);
                            }
                        });
                    }
                }).filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(@NonNull Boolean aBoolean) {
                        // A false payment result is dropped silently, so the activity stays open
                        // and no event is posted.
                        return aBoolean;
                    }
                })
                .subscribe(new VkanSubscribe<Boolean>() {
                    @Override
                    public void onFailed(Throwable e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean data) {
                        // Runs only after a true payment result: updates the user state through
                        // UserManager and posts MessageEvent 36 on the default EventBus for other
                        // subscribers.
                        UserManager.getInstance().updateFreeState(1);
                        MessageEvent event = new MessageEvent(36);
                        EventBus.getDefault().post(event);
                        // Only a year purchase triggers the address step. With mAddress set, the
                        // order info is shown; otherwise UserAddressActivity opens with hasGift
                        // set to "1". The activity finishes in both cases.
                        if (yearNumber > 0) {//需求地址
                            if (mAddress != null) {
                                showToast(info);
                            } else {
                                Intent intent = new Intent(ctx, UserAddressActivity.class);
                                intent.putExtra("hasGift", "1");
                                startActivity(intent);
                            }
                        }
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only when the HwPay client was chosen in doPayDialog, since that client
        // needs the activity result to finish its flow.
        if (payClient instanceof HwPay) {
            ((HwPay) payClient).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The first call builds the dialog and its submit listener; later calls only reshow it and
     * request the soft keyboard when it is not already showing.
     */
    private void doAddress() {
        if(addressDialog==null){
            addressDialog = new AlertAddressDialog(this, R.style.MaterialDialogSheet);
            addressDialog.setActivationListener(new AlertAddressDialog.AddressListener() {
                @Override
                public void address(Map<String, String> params) {
                    // Shows the progress dialog, then posts the submitted fields. The address
                    // dialog is dismissed right after the request is sent, before the response
                    // arrives.
                    showDialog();
                    ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.COMMINT_ADDRESS);
                    HttpService.doHttp(AddressDomain.class, mAction, params, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            dismissDialog();
                            AddressDomain bean = (AddressDomain) result;
                            if (bean == null) return;
                            // On success the saved address goes into UserManager and the labels
                            // swap from the empty row to the filled description, the same state
                            // setDisplayChanged builds from a stored address.
                            if (bean.api_status == 1 && bean.data != null) {
                                AddressDetail address = bean.data.address;
                                if (address != null) {
                                    UserManager.getInstance().updateUserAddress(address);
                                    ViewUtils.viewGone(rl_address);
                                    ViewUtils.viewVisible(rl_address_desc);
                                    tv_title.setText("《中美百年》画册收货地址");
                                    tv_name_desc.setText(String.format("%s %s", address.name, address.mobile));
                                    tv_address_desc.setText(address.full_address);
                                }
                            } else {
                                showToast(bean.info);
                            }
                        }

                        @Override
                        public void onFail(String err) {
                            dismissDialog();
                            showToast(err);
                        }
                    });
                    addressDialog.dismiss();
                }
            });
            addressDialog.show();
        }else{
            if(!addressDialog.isShowing()){
                addressDialog.show();
                addressDialog.showSoftInput();
            }
        }
    }

    @Override
    protected void setUI() {

        // An empty or null list leaves every tier at its defaults: ids null, prices 0 and flags
        // null.
        if (!ListUtils.isEmpty(mThinkAttrs)) {
            for (int i = 0; i < mThinkAttrs.size(); i++) {
                ThinkAttrEntity entity = mThinkAttrs.get(i);
                String description = entity.description;
                String price = entity.price;
                // Index 0 is the week tier and the only one that supplies thinkId.
                if (i == 0) {//周
                    thinkId = entity.fee_magazine_id;
                    weekAttrId = entity.id;
                    if (!StringUtils.isEmpty(description)) {
                        tv_weekTitle.setText(description);
                    }
                    // The raw price text is shown even if parsing fails; in that case weekPrice
                    // keeps its previous value, 0 on first load.
                    if (!CommonUtils.isEmpty(price)) {
                        tv_weekPrice.setText(price);
                        try {
                            weekPrice = Double.parseDouble(price);
                        } catch (NumberFormatException e) {

                        }
                    }
                    ThinkAttrEntity.Albums albums = entity.albums;
                    // The row is shown only when the entry has album data; without it the whole
                    // week row is hidden.
                    if (albums != null) {
                        ViewUtils.viewVisible(rl_week);
                        weekAlbumDesc = albums.desc;
                        weekAddress = albums.need_address;
                        weekCount = albums.counting;
                        String albumsUrl = albums.picture;
                        if (!StringUtils.isEmpty(albumsUrl)) {
                            ImageView iv_week_gifts = (ImageView) ViewUtils.find(ThinkPayActivity.this, R.id.iv_week_gifts);
                            ImgUtils.loadBitmap(albumsUrl, iv_week_gifts);
                        }
                        if (!StringUtils.isEmpty(weekAlbumDesc)) {
                            // This is the only place tv_week_gifts is bound. setDisplayChanged
                            // uses it only when the album description is non-empty, which is
                            // exactly when this binding has run.
                            tv_week_gifts = (TextView) ViewUtils.find(ThinkPayActivity.this, R.id.tv_week_gifts);
                            tv_week_gifts.setText(weekAlbumDesc);
                        }
                    } else {
                        ViewUtils.viewGone(rl_week);
                    }
                } else if (i == 1) {//月
                    monthAttrId = entity.id;
                    if (!StringUtils.isEmpty(description)) {
                        tv_monthTitle.setText(description);
                    }
                    if (!CommonUtils.isEmpty(price)) {
                        tv_monthPrice.setText(price);
                        try {
                            monthPrice = Double.parseDouble(price);
                        } catch (NumberFormatException e) {

                        }
                    }
                    ThinkAttrEntity.Albums albums = entity.albums;
                    if (albums != null) {
                        ViewUtils.viewVisible(rl_month);
                        monthAlbumDesc = albums.desc;
                        monthAddress = albums.need_address;
                        monthCount = albums.counting;
                        String albumsUrl = albums.picture;
                        if (!StringUtils.isEmpty(albumsUrl)) {
                            ImageView iv_month_gifts = (ImageView) ViewUtils.find(ThinkPayActivity.this, R.id.iv_month_gifts);
                            ImgUtils.loadBitmap(albumsUrl, iv_month_gifts);
                        }
                        if (!StringUtils.isEmpty(monthAlbumDesc)) {
                            tv_month_gifts = (TextView) ViewUtils.find(ThinkPayActivity.this, R.id.tv_month_gifts);
                            tv_month_gifts.setText(monthAlbumDesc);
                        }
                    } else {
                        ViewUtils.viewGone(rl_month);
                    }
                } else if (i == 2) {//季
                    seasonAttrId = entity.id;
                    if (!StringUtils.isEmpty(description)) {
                        tv_seasonTitle.setText(description);
                    }
                    if (!CommonUtils.isEmpty(price)) {
                        tv_seasonPrice.setText(price);
                        try {
                            seasonPrice = Double.parseDouble(price);
                        } catch (NumberFormatException e) {

                        }
                    }
                    ThinkAttrEntity.Albums albums = entity.albums;
                    if (albums != null) {
                        ViewUtils.viewVisible(rl_quarter);
                        seasonAlbumDesc = albums.desc;
                        seasonAddress = albums.need_address;
                        seasonCount = albums.counting;
                        String albumsUrl = albums.picture;
                        if (!StringUtils.isEmpty(albumsUrl)) {
                            ImageView iv_quarter_gifts = (ImageView) ViewUtils.find(ThinkPayActivity.this, R.id.iv_quarter_gifts);
                            ImgUtils.loadBitmap(albumsUrl, iv_quarter_gifts);
                        }
                        if (!StringUtils.isEmpty(seasonAlbumDesc)) {
                            tv_season_gifts = (TextView) ViewUtils.find(ThinkPayActivity.this, R.id.tv_quarter_gifts);
                            tv_season_gifts.setText(seasonAlbumDesc);
                        }
                    } else {
                        ViewUtils.viewGone(rl_quarter);
                    }
                } else if (i == 3) {//年
                    yearAttrId = entity.id;
                    if (!StringUtils.isEmpty(description)) {
                        tv_yearTitle.setText(description);
                    }
                    if (!CommonUtils.isEmpty(price)) {
                        tv_yearPrice.setText(price);
                        try {
                            yearPrice = Double.parseDouble(price);
                        } catch (NumberFormatException e) {

                        }
                    }
                    ThinkAttrEntity.Albums albums = entity.albums;
                    // Unlike the other tiers, the year branch never changes its row's visibility,
                    // whether or not album data is present.
                    if (albums != null) {
                        yearAlbumDesc = albums.desc;
                        yearAddress = albums.need_address;
                        yearCount = albums.counting;
                        String albumsUrl = albums.picture;
                        if (!StringUtils.isEmpty(albumsUrl)) {
                            ImageView iv_year_gifts = (ImageView) ViewUtils.find(ThinkPayActivity.this, R.id.iv_year_gifts);
                            ImgUtils.loadBitmap(albumsUrl, iv_year_gifts);
                        }
                        if (!StringUtils.isEmpty(yearAlbumDesc)) {
                            tv_year_gifts = (TextView) ViewUtils.find(ThinkPayActivity.this, R.id.tv_year_gifts);
                            tv_year_gifts.setText(yearAlbumDesc);
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the address section and the gift label for one tier after its picker changes. The
     * caller must store the new count first, because the hide path checks all the counts.
     */
    private void setDisplayChanged(String address, String count, String albumDesc, float currentValue, TextView tv_gifts) {
        if ("1".equals(address)) {//需要地址
            // The section is filled only when it goes from hidden to visible. If it is already
            // visible, its labels are not refreshed from the user record.
            if (currentValue > 0) {//是否显示地址
                if (layout_address.getVisibility() != View.VISIBLE) {
                    displayAddress(true);
                    UserDomain user = UserManager.getInstance().getUserDomain();
                    // Reads the address from the current user record in UserManager, not from
                    // mAddress.
                    AddressDetail detail = user.address;
                    if (detail != null) {
                        ViewUtils.viewGone(rl_address);
                        ViewUtils.viewVisible(rl_address_desc);
                        String name=detail.name;
                        String mobile=detail.mobile;
                        String address_detail=detail.full_address;
                        tv_title.setText("《中美百年》画册收货地址");
                        // The name line is set only when both name and mobile are present;
                        // otherwise it keeps its previous text.
                        if (!StringUtils.isEmpty(name)&&!StringUtils.isEmpty(mobile)) {
                            tv_name_desc.setText(String.format("%s %s", name, mobile));
                        }
                        if(!StringUtils.isEmpty(address_detail)){
                            tv_address_desc.setText(address_detail);
                        }
                    } else {
                        ViewUtils.viewGone(rl_address_desc);
                        ViewUtils.viewVisible(rl_address);
                    }
                    //显示地址后滚动到底部
                    if(rl_display.getVisibility()== View.VISIBLE){
                        scroll_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scroll_view.smoothScrollBy(0,scroll_view.getBottom());
                            }
                        },500);
                    }
                }
            } else {
                //隐藏
                displayAddress(false);
            }
        } else {
            // Tiers without the address flag also take the hide path, which has the same guard.
            // For example, week needs an address with count 1 and month does not; a month change
            // keeps the section visible.
            displayAddress(false);
        }
        // With the count flag set, a count of 3 and description D, the label becomes "D  x 3"
        // centred vertically; at 0 it reverts to D centred. Tiers without the flag keep their
        // label unchanged.
        if ("1".equals(count) && !StringUtils.isEmpty(albumDesc)) {//增加计数
            if (currentValue > 0) {
                tv_gifts.setPadding(UIUtils.dp2px(ctx, 9), 0, UIUtils.dp2px(ctx, 9), 0);
                tv_gifts.setGravity(Gravity.CENTER_VERTICAL);
                tv_gifts.setText(albumDesc + "  x " + (int) currentValue);
            } else {
                tv_gifts.setPadding(UIUtils.dp2px(ctx, 9), 0, UIUtils.dp2px(ctx, 9), 0);
                tv_gifts.setGravity(Gravity.CENTER);
                tv_gifts.setText(albumDesc);
            }
        }
    }

    /**
     * Showing is unconditional. Hiding depends on whetherAddress, so one tier cannot hide a
     * section that another selected tier needs.
     */
    private void displayAddress(boolean b) {
        if (b) {
            ViewUtils.viewVisible(layout_address);
        } else {
            if (whetherAddress()) {
                ViewUtils.viewGone(layout_address);
            }
        }
    }

    /**
     * Returns true only when no tier both has the address flag "1" and a count above 0. For
     * example, year flagged with count 2 returns false.
     */
    private boolean whetherAddress() {
        if ("1".equals(weekAddress) && weekNumber > 0) return false;
        if ("1".equals(monthAddress) && monthNumber > 0) return false;
        if ("1".equals(seasonAddress) && seasonNumber > 0) return false;
        if ("1".equals(yearAddress) && yearNumber > 0) return false;
        return true;
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void hideSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 获取参数
     */
    private String getPayParams() {
        List<String> datas = new ArrayList<>();
        try {

            if (weekNumber > 0) {
                JSONObject mJson = new JSONObject().put("zk_id", thinkId).put("attr_id", weekAttrId).put("num", String.valueOf(weekNumber));
                datas.add(mJson.toString());
            }
            if (monthNumber > 0) {
                JSONObject mJson = new JSONObject().put("zk_id", thinkId).put("attr_id", monthAttrId).put("type", "1").put("num", String.valueOf(monthNumber));
                datas.add(mJson.toString());
            }
            if (seasonNumber > 0) {
                JSONObject mJson = new JSONObject().put("zk_id", thinkId).put("attr_id", seasonAttrId).put("type", "1").put("num", String.valueOf(seasonNumber));
                datas.add(mJson.toString());
            }

            if (yearNumber > 0) {
                JSONObject mJson = new JSONObject().put("zk_id", thinkId).put("attr_id", yearAttrId).put("type", "1").put("num", String.valueOf(yearNumber));
                datas.add(mJson.toString());
            }

            if (!StringUtils.isEmpty(day)) {
                JSONObject mJson = new JSONObject().put("attr_id", "9").put("num", String.valueOf(1)).put("type", "1").put("day", day);
                datas.add(mJson.toString());
            }
        } catch (Exception e) {

        }
        // The entries are wrapped in square brackets with separators from ListUtils.join. The
        // method returns null when nothing was added, which happens when all counts are 0 and day
        // is empty.
        if (!ListUtils.isEmpty(datas)) {
            return String.format("[%s]",ListUtils.join(datas));
        } else {
            return null;
        }
    }

    /**
     * Maps each tier's attribute id to its count, for example {"12":2} for two of tier 12. Tiers
     * with no id or a count of 0 are skipped, and if two tiers share an id the later one
     * overwrites the earlier.
     */
    private String getDescParams() {
        Map<String, Integer> map = new HashMap<>();
        try {
            if (!StringUtils.isEmpty(weekAttrId)&&weekNumber > 0) {
                map.put(weekAttrId, weekNumber);
            }
            if (!StringUtils.isEmpty(monthAttrId)&&monthNumber > 0) {
                map.put(monthAttrId, monthNumber);
            }

            if (!StringUtils.isEmpty(seasonAttrId)&&seasonNumber > 0) {
                map.put(seasonAttrId, seasonNumber);
            }

            if (!StringUtils.isEmpty(yearAttrId)&&yearNumber > 0) {
                map.put(yearAttrId, yearNumber);
            }

        } catch (Exception e) {

        }
        // Returns null rather than "{}" when nothing is selected; displayDesc sends that null as
        // its param.
        if (!map.isEmpty()) {
            JSONObject json = new JSONObject(map);
            return json.toString();
        } else {
            return null;
        }
    }

    private ValueAnimator createAnimator(final View view, int start, int end) {
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        return va;
    }

    private void reqError(String message) {
        // Error dialog for the initial load. Its OK button finishes the activity, since the page
        // can't work without the tier list.
        LovelyStandardDialog alert = new LovelyStandardDialog(ThinkPayActivity.this)
                .setTopColorRes(R.color.darkBlueGrey)
                .setIcon(R.drawable.ic_info_outline_white)
                .setSavedInstanceState(null)
                .setTitle("提示:")
                .setMessage(message);
        alert.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Skips showing when the activity is already finishing, because a dialog shown then has no
        // live window to attach to.
        if (!isFinishing()) {
            alert.show();
        }
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        // Cancels each dialog this activity may still hold and clears the references, so none
        // outlives the activity window.
        super.onDestroy();
        if (paymentDialog != null) {
            paymentDialog.cancel();
            paymentDialog = null;
        }
        if (addressDialog != null) {
            addressDialog.cancel();
            addressDialog = null;
        }
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }

        // The HwPay client gets its own teardown, but only when it was chosen during this
        // activity's payment flow.
        if (payClient instanceof HwPay) {
            ((HwPay) payClient).onDestroy();
        }
    }
}
