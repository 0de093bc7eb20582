// Stand-in for the host platform's AbstractPayImpl: the base of the payment services.
package kd.ebg.aqap.business.payment.atomic;

import java.time.LocalDateTime;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.communication.AbstractExchangeImpl;

public abstract class AbstractPayImpl extends AbstractExchangeImpl<BankPayRequest, EBBankPayResponse> implements IPay {
    /** Sets the submit time of each payment once the front end has answered. */
    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        EBBankPayResponse response = super.doBiz(request);
        LocalDateTime submitTime = LocalDateTime.now();
        request.getPaymentInfos().forEach(info -> info.setSubmitSuccessTime(submitTime));
        return response;
    }
}
