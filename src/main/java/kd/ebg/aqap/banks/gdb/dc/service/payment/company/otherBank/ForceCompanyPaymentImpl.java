package kd.ebg.aqap.banks.gdb.dc.service.payment.company.otherBank;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.samebank.CompanyPaymentImpl;

/**
 * Other-bank company payment held at the bank (落地, 0012), used when the payment's force flag is
 * set; its message body is that of 0011.
 */
public class ForceCompanyPaymentImpl extends CompanyPaymentImpl {

    @Override
    public String getBizCode() {
        // Only the code differs from 0011; the body, the batch size of 1 and the query class are
        // inherited.
        return "0012";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("跨行转账落地（交易码0012）。", "ForceCompanyPaymentImpl_0", "ebg-aqap-banks-gdb-dc", new Object[0]);
    }
}
