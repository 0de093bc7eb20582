package kd.ebg.aqap.banks.gdb.dc.service.payment.company.otherBank;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.samebank.CompanyPaymentImpl;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Other-bank company payment not held at the bank (不落地, 0021), used when the force flag is not
 * set; the payee's CNAPS code goes in paymentBankid.
 */
public class NoForceCompanyPaymentImpl extends CompanyPaymentImpl {

    @Override
    public String getBizCode() {
        return "0021";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("跨行转账不落地（交易码0021）。", "NoForceCompanyPaymentImpl_0", "ebg-aqap-banks-gdb-dc", new Object[0]);
    }

    @Override
    protected void packBody(Element body, PaymentInfo info) {
        // Unlike 0011, no traceNo, outAccBank, date, creNo, balance or fee fields are sent, and
        // the payee's CNAPS code comes last.
        JDomUtils.addChild(body, "outAccName", info.getAccName());
        JDomUtils.addChild(body, "outAcc", info.getAccNo());
        packPayee(body, info);
        JDomUtils.addChild(body, "comment", info.getExplanation());
        JDomUtils.addChild(body, "paymentBankid", info.getIncomeCnaps());
    }
}
