// Stand-in for the host platform's AbstractQueryPayImpl: packs, exchanges with the front end and parses.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractQueryPayImpl implements IQueryPay {
    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String response);

    public void configFactory(ConnectionFactory factory) {
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        String message = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return parse(request, factory.exchange(message));
    }
}
