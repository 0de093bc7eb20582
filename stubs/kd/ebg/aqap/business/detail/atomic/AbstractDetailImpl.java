// Stand-in for the host platform's AbstractDetailImpl: packs, exchanges with the front end and parses.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractDetailImpl implements IDetail {
    public abstract String pack(BankDetailRequest request);

    public abstract EBBankDetailResponse parse(BankDetailRequest request, String response);

    public void configFactory(ConnectionFactory factory) {
    }

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        String message = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return parse(request, factory.exchange(message));
    }
}
