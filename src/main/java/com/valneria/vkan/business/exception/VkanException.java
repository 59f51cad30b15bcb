package com.valneria.vkan.business.exception;

/**
 * An error of the app's own making: a server api_status that ends a request (-9 token invalid,
 * -10) or a message meant for the user (wrong phone number, empty code, ...).
 * An IllegalArgumentException, as the screens that show such a message test for (BindPhoneActivity).
 */
public class VkanException extends IllegalArgumentException {

    private int code;

    public VkanException(int code) {
        super(messageOf(code));
        this.code = code;
    }

    public VkanException(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }

    private static String messageOf(int code) {
        switch (code) {
            case -9:
                return "登录信息已失效";
            case -10:
                return "请先登录";
            default:
                return "请求失败(" + code + ")";
        }
    }
}
