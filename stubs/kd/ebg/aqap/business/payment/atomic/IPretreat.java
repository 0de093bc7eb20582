// Stand-in for the host platform's IPretreat: chooses the pay service of each payment.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPretreat extends IBankService {
    BusiImplInfo getBusiImplInfo(PaymentInfo info);

    void appendData(PaymentInfo info);

    boolean match(PaymentInfo info);

    EBBankPayResponse doBiz(BankPayRequest request);
}
