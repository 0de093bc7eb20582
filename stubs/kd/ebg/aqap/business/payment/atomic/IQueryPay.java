// Stand-in for the host platform's IQueryPay: a payment result query service.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IQueryPay extends IBankService {
    int getBatchSize();

    EBBankPayResponse doBiz(BankPayRequest request);
}
