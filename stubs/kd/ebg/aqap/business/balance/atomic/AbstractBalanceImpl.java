// Stand-in for the host platform's AbstractBalanceImpl: the base of the balance services.
package kd.ebg.aqap.business.balance.atomic;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.communication.AbstractExchangeImpl;
import kd.ebg.egf.common.model.bank.BankAcnt;

public abstract class AbstractBalanceImpl extends AbstractExchangeImpl<BankBalanceRequest, EBBankBalanceResponse> {
    /** Sets the host's account whose number is accNo. */
    public void setBankAcnt(BalanceInfo info, List<BankAcnt> acnts, String accNo) {
        acnts.stream().filter(a -> a.getAccNo().equals(accNo)).findFirst().ifPresent(info::setBankAcnt);
    }

    public void setBalanceDateTime(BalanceInfo info, String dateTime, DateTimeFormatter formatter) {
        info.setBalanceDateTime(LocalDateTime.parse(dateTime, formatter));
    }

    public void setCurrentBalance(BalanceInfo info, String balance) {
        info.setCurrentBalance(new BigDecimal(balance));
    }
}
