// Stand-in for the host platform's IHisBalance: the history balance service.
package kd.ebg.aqap.business.balance.atomic;

import java.time.LocalDate;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IHisBalance extends IBankService {
    LocalDate limitDate();

    EBBankBalanceResponse doBiz(BankBalanceRequest request);
}
