/*
 * Turns a server-side payment request into a platform payment flow. payThink asks PayApi for the
 * PayContent of an order, maps the string type code to a PayType with getPayType, and runs the
 * matching VPay client from getVPayClient. getVPayClient creates one client per PayType on first
 * use and reuses it. The manager is a lazily created singleton, and getInstance and getVPayClient
 * are synchronized so concurrent callers share one instance and one client cache.
 */
package com.valneria.vkan.pay;

import android.app.Activity;

import com.valneria.vkan.api.PayApi;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.domain.PayContent;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.pay.alipay.AliPay;
import com.valneria.vkan.pay.balancepay.CommentPay;
import com.valneria.vkan.pay.hwpay.HwPay;
import com.valneria.vkan.pay.wxpay.WxPay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.HashMap;

/**
 * 类描述：产品支付管理类
 */
public class VPayManager {

    /**
     * 支付宝支付
     */
    public static final String alipayType="1";/*支付宝支付*/

    /**
     * 微信支付
     */
    public static final String weChatType="2";/*微信支付*/

    /**
     * 华为支付
     */
    public static final String huaweiType="7";

    /**
     * 马甲包支付
     */
    public static final String offerType="6";/*马甲包支付*/

    /**
     * 马甲包的微信支付
     */
    public static final String vestWeChatType="5";/*马甲包的微信支付*/

    /**
     * 余额支付
     */
    public static final String balanceType = "4";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VPayManager instance;

    /**
     * Client cache keyed by PayType.name(); only getVPayClient reads or writes it, so every access
     * happens under that method's lock.
     */
    private HashMap<String, VPay> pays;

    private VPayManager(){}

    public synchronized static VPayManager getInstance(){
        if (instance == null){
            instance = new VPayManager();
        }
        return instance;
    }

    /**
     * Two codes share WX_PAY: "2" (weChatType) and "5" (vestWeChatType) both yield WX_PAY.
     * offerType "6", or any unlisted code, throws IllegalArgumentException. A null type throws
     * NullPointerException from the string switch.
     */
    public PayType getPayType(String type){
        PayType payType;
        switch (type){
            case alipayType:
                payType = PayType.ALI_PAY;
                break;
            case weChatType:
                payType = PayType.WX_PAY;
                break;
            case huaweiType:
                payType = PayType.HW_PAY;
                break;
            case vestWeChatType:
                payType = PayType.WX_PAY;
                break;
            case balanceType:
                payType = PayType.COMMENT_PAY;
                break;
            default:
                throw new IllegalArgumentException("没有找到对应的支付类型：" + type);
        }
        return payType;
    }

    /**
     * A repeated request reuses the stored client, so two WX_PAY lookups return the same WxPay
     * object. A null type throws before the map is read.
     */
    public synchronized VPay getVPayClient(PayType type){
        if (pays == null){
            pays = new HashMap<>();
        }
        VPay vPay;

        if (type == null){
            throw new IllegalArgumentException("PayType 错误的支付类型");
        }
        vPay = pays.get(type.name());
        if (vPay == null){
            switch (type){
                case COMMENT_PAY:
                    vPay = new CommentPay();
                    break;
                case ALI_PAY:
                    vPay = new AliPay();
                    break;
                case WX_PAY:
                    vPay = new WxPay();
                    break;
                case HW_PAY:
                    vPay = new HwPay();
                    break;
                default:
                    throw new IllegalArgumentException("没有找到此支付类型");
            }
            pays.put(type.name(),vPay);
        }
        return vPay;
    }

    /**
     * Requests the payment content for data under the given type code, then flatMaps the
     * ResultDomain into the chosen client's pay stream, so the emitted Boolean comes from the
     * platform flow rather than the server reply. An unknown type code throws inside apply and
     * therefore reaches subscribers as onError.
     */
    public Observable<Boolean> payThink(final String data, final String type, final Activity activity){
        PayApi api = RxUtil.createApi(PayApi.class);
        Observable<ResultDomain<PayContent>> observable = RxUtil.request(api.requestThinkPayInfo(data, type));
        return observable.flatMap(new Function<ResultDomain<PayContent>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(@NonNull ResultDomain<PayContent> contentResultDomain) throws Exception {
                // Only balance payments show the server's info text, because CommentPay then emits
                // true at once with no UI of its own.
                if (type.equals(VPayManager.balanceType))
                    ToastSingle.showToast(contentResultDomain.info);
                return getInstance()
                        .getVPayClient(VPayManager.this.getPayType(type))
                        .pay(contentResultDomain.data, activity);
            }
        });

    }

}
