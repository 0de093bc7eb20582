// Stand-in for the host platform's IDetail: a transaction detail service; the host uses the one that matches.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IDetail extends IBankService {
    boolean match(BankDetailRequest request);

    EBBankDetailResponse doBiz(BankDetailRequest request);
}
