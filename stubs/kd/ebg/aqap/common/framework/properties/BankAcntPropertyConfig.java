// Stand-in for the host platform's BankAcntPropertyConfig: an account's type setting.
package kd.ebg.aqap.common.framework.properties;

import kd.ebg.egf.common.context.RequestContextUtils;

public class BankAcntPropertyConfig {
    public static final String ACC_TYPE = "acc_type";

    public static String getAccType(String accNo) {
        return RequestContextUtils.getBusinessConfig(ACC_TYPE + "." + accNo);
    }
}
