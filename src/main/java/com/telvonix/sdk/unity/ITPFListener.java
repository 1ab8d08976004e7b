package com.telvonix.sdk.unity;

/**
 * 游戏的结果回调。
 */
public interface ITPFListener {
    /**
     * @param kind 结果类型（login、logout、pay、register、verifyCode、verifyCodeCheck、pwdChange、
     *             bindAccount、giftCode；通用结果为其事件键）
     * @param code 结果码
     * @param msg  信息
     * @param info 附加信息（JSON文本，可能为空）
     */
    void onResult(String kind, int code, String msg, String info);
}
