// Stand-in for the host platform's ShowTipUtil: the tip shown for a bank's error reply.
package kd.ebg.aqap.business.util;

public class ShowTipUtil {
    public static String getResponseErrorTips(String code, String message) {
        return ("银行返回错误码：" + code + " " + message).trim();
    }
}
