/*
 * Stand-in for Mob SMSSDK, with no SMS gateway behind it.
 * getVerificationCode(country, phone) issues a random 4-digit code for that number. No SMS is sent:
 * the code is written to the log (tag "SMSSDK", e.g. "verification code for +86 13800000000: 1234")
 * and can be read with SMSSDK.getIssuedCode(country, phone). submitVerificationCode checks a code
 * against the last one issued for the number (valid 10 minutes).
 * Each outcome goes to the registered EventHandlers on the main thread:
 * afterEvent(EVENT_GET_VERIFICATION_CODE = 2 | EVENT_SUBMIT_VERIFICATION_CODE = 3,
 *            RESULT_COMPLETE = -1 | RESULT_ERROR = 0, data); on error data is a Throwable whose
 * message is a JSON object with "status" and "detail".
 */
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSSDK {
    private static final String TAG = "SMSSDK";
    private static final int EVENT_GET_VERIFICATION_CODE = 2;
    private static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    private static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Long> issuedAt = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null) handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            post(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, "请填写正确的手机号码"));
            return;
        }
        String key = key(country, phone);
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (codes) {
            codes.put(key, code);
            issuedAt.put(key, System.currentTimeMillis());
        }
        Log.i(TAG, "verification code for " + key + ": " + code);
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String key = key(country, phone);
        String issued;
        Long at;
        synchronized (codes) {
            issued = codes.get(key);
            at = issuedAt.get(key);
        }
        if (issued == null || at == null || System.currentTimeMillis() - at > CODE_LIFETIME_MS) {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(467, "验证码已失效，请重新获取"));
        } else if (!issued.equals(code)) {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "验证码错误"));
        } else {
            synchronized (codes) {
                codes.remove(key);
                issuedAt.remove(key);
            }
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        }
    }

    /** The last code issued for this number and not yet used, or null. */
    public static String getIssuedCode(String country, String phone) {
        synchronized (codes) {
            return codes.get(key(country, phone));
        }
    }

    /** "+86 13800000000" whether the country was given as "86" or "+86". */
    private static String key(String country, String phone) {
        String c = country == null ? "" : country.trim();
        while (c.startsWith("+")) c = c.substring(1);
        return "+" + c + " " + (phone == null ? "" : phone.trim());
    }

    private static Throwable error(int status, String detail) {
        JSONObject o = new JSONObject();
        try {
            o.put("status", status);
            o.put("detail", detail);
        } catch (JSONException ignored) {
        }
        return new Throwable(o.toString());
    }

    private static void post(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler h : handlers) h.afterEvent(event, result, data);
            }
        });
    }
}
