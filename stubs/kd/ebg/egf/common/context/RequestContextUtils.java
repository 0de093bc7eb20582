// Stand-in for the host platform's RequestContextUtils: the bank version's settings for the current request.
package kd.ebg.egf.common.context;

import java.util.Map;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;

public class RequestContextUtils {
    private static String charset;
    private static String exchangeProtocol;
    private static String ip;
    private static int port;
    private static Map<String, String> bankParameters;
    private static Map<String, String> businessConfigs;
    private static BankPropertyConfig propertyConfig;

    public static void setRequestContext(String charset, String exchangeProtocol, String ip, int port,
                                         Map<String, String> bankParameters, Map<String, String> businessConfigs,
                                         BankPropertyConfig propertyConfig) {
        RequestContextUtils.charset = charset;
        RequestContextUtils.exchangeProtocol = exchangeProtocol;
        RequestContextUtils.ip = ip;
        RequestContextUtils.port = port;
        RequestContextUtils.bankParameters = bankParameters;
        RequestContextUtils.businessConfigs = businessConfigs;
        RequestContextUtils.propertyConfig = propertyConfig;
    }

    public static String getCharset() {
        return charset;
    }

    public static String getExchangeProtocol() {
        return exchangeProtocol;
    }

    public static String getIp() {
        return ip;
    }

    public static int getPort() {
        return port;
    }

    public static String getBankParameterValue(String key) {
        return bankParameters.get(key);
    }

    public static String getBusinessConfig(String key) {
        return businessConfigs.get(key);
    }

    public static BankPropertyConfig getPropertyConfig() {
        return propertyConfig;
    }
}
