// Stand-in for the host platform's AbstractQueryPayImpl: the base of the payment result queries.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.communication.AbstractExchangeImpl;

public abstract class AbstractQueryPayImpl extends AbstractExchangeImpl<BankPayRequest, EBBankPayResponse>
        implements IQueryPay {
}
