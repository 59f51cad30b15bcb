/*
 * getNoSign turns a parameter map into one canonical string, getSign signs that string with
 * SHA256WithRSA and a PKCS8 private key, and doCheck verifies a returned Base64 signature against
 * an X509 public key. Both keys are decoded from Base64 again on every call. Every failure ends in
 * null or false, never in an exception.
 */
package com.valneria.vkan.pay.hwpay;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 华为支付签名工具：参数按键名排序拼成 key=value&key=value（跳过空值和 sign），
 * 用商户私钥做 SHA256WithRSA 签名，用华为支付公钥验签，签名串为 Base64。
 * 没有配置密钥时不签名（getSign 为 null），验签一律失败。
 */
class Utils {

    /** 商户 RSA 私钥（PKCS8，Base64） */
    private static final String PAY_RSA_PRIVATE = "";

    /** 华为支付 RSA 公钥（X509，Base64），用来校验支付结果 */
    private static final String PAY_RSA_PUBLIC = "";

    private static final String SIGN_ALGORITHM = "SHA256WithRSA";

    private Utils() {
    }

    /**
     * 待签名串：按键名排序，跳过 sign 和空值
     */
    static String getNoSign(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorting the keys gives the same string for the same parameters whatever the map's order,
        // which signer and verifier must agree on; for example, {b=2, a=1, sign=x} gives a=1&b=2.
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if ("sign".equals(key)) {
                continue;
            }
            Object value = params.get(key);
            // String.valueOf turns any value into text, so an empty string is dropped while 0 or
            // false are kept as "0" and "false".
            if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
                continue;
            }
            // The separator goes before every pair except the first, so no & leads or trails even
            // when keys are skipped.
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(key).append('=').append(value);
        }
        return content.toString();
    }

    /**
     * 订单签名；没有私钥或签名出错时为 null
     */
    static String getSign(Map<String, Object> params) {
        if (TextUtils.isEmpty(PAY_RSA_PRIVATE)) {
            return null;
        }
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(PAY_RSA_PRIVATE, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(key);
            // The bytes signed are the UTF-8 encoding of the canonical string, so non-ASCII values
            // must be encoded the same way wherever the signature is checked.
            signature.update(getNoSign(params).getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on one line, with no line breaks inside a
            // parameter value.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 用华为支付公钥校验支付结果的签名；没有公钥、没有签名或校验出错时为 false
     */
    static boolean doCheck(String content, String sign) {
        if (TextUtils.isEmpty(PAY_RSA_PUBLIC) || TextUtils.isEmpty(sign) || content == null) {
            return false;
        }
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(PAY_RSA_PUBLIC, Base64.DEFAULT));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(key);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
