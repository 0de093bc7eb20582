// Stand-in for the host platform's AbstractPayImpl: packs, exchanges with the front end and parses.
package kd.ebg.aqap.business.payment.atomic;

import java.time.LocalDateTime;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractPayImpl implements IPay {
    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String response);

    public void configFactory(ConnectionFactory factory) {
    }

    /** Sets the submit time of each payment once the front end has answered. */
    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        String message = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        String response = factory.exchange(message);
        LocalDateTime submitTime = LocalDateTime.now();
        request.getPaymentInfos().forEach(info -> info.setSubmitSuccessTime(submitTime));
        return parse(request, response);
    }
}
