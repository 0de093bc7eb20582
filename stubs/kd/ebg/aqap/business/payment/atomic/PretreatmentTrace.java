// Stand-in for the host platform's PretreatmentTrace: the payment tests and settings that pretreatment routes by.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;

public abstract class PretreatmentTrace {
    protected boolean isIncome(PaymentInfo info) {
        return "income".equals(info.getBusinessType());
    }

    protected boolean isPay(PaymentInfo info) {
        return "pay".equals(info.getBusinessType());
    }

    protected boolean isPay_for_salary(PaymentInfo info) {
        return "pay_for_salary".equals(info.getBusinessType());
    }

    protected boolean isPay_for_capital_allocation(PaymentInfo info) {
        return "pay_for_capital_allocation".equals(info.getBusinessType());
    }

    protected boolean isPay_for_linkPay(PaymentInfo info) {
        return "pay_for_linkPay".equals(info.getBusinessType());
    }

    protected boolean isSameBank(PaymentInfo info) {
        return info.is2SameBank();
    }

    protected boolean isForce(PaymentInfo info) {
        return info.isForce();
    }

    protected void setImplClassName(PaymentInfo info, String implClassName) {
        info.setImplClassName(implClassName);
    }

    /** The host keeps a trace of each route; this stand-in keeps only the class name set on the payment. */
    protected void setPayRouteTrace(PaymentInfo info) {
    }

    /** True when the bank's setting of this key currently holds the value. */
    protected boolean assertBusinessConfig(String key, String value) {
        return RequestContextUtils.getPropertyConfig().getAllPropertyConfigItems().stream()
                .filter(item -> key.equals(item.getKey()))
                .anyMatch(item -> value.equalsIgnoreCase(item.getCurrentValue()));
    }
}
