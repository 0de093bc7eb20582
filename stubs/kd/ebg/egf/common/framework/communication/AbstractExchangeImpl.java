// Stand-in for what the host platform's service base classes share: pack, exchange with the front end, parse.
package kd.ebg.egf.common.framework.communication;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public abstract class AbstractExchangeImpl<Q, R> implements IBankService {
    public abstract String pack(Q request);

    public abstract R parse(Q request, String response);

    public void configFactory(ConnectionFactory factory) {
    }

    /** Packs, hands the message to a ConnectionFactory that configFactory has seen, and parses the reply. */
    public R doBiz(Q request) {
        String message = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return parse(request, factory.exchange(message));
    }
}
