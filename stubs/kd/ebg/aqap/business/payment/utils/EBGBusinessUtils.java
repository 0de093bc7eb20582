// Stand-in for the host platform's EBGBusinessUtils: records a payment's state and the bank's words on it.
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(PaymentInfo info, PaymentState state, String message, String bankStatus,
                                       String bankMessage) {
        info.setPaymentState(state);
        info.setStateMessage(message);
        info.setBankStatus(bankStatus);
        info.setBankMessage(bankMessage);
    }
}
