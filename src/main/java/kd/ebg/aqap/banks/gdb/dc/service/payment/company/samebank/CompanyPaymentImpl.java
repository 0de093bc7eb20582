/*
 * Packs one payment into a 0011 transfer message whose sequence number is the payment's detail id,
 * and records the submit reply on that payment. packBody and packPayee are hooks that the
 * other-bank subclasses reuse or replace: 0012 keeps this body, and 0021 swaps in a shorter one
 * that still calls packPayee. No final state is set here; defaultQueryClass names the class that
 * checks it afterwards.
 */
package kd.ebg.aqap.banks.gdb.dc.service.payment.company.samebank;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.CompanyQueryPayImpl;
import kd.ebg.aqap.banks.gdb.dc.util.Packer;
import kd.ebg.aqap.banks.gdb.dc.util.Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Same-bank company payment (0011), one payment per request; the result comes from
 * CompanyQueryPayImpl. The other-bank payments 0012 and 0021 extend this class.
 */
public class CompanyPaymentImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        // One payment per request, which is why pack and parse read only element 0 of the array.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // The other-bank subclasses do not override this, so 0011, 0012 and 0021 share one result
        // query.
        return CompanyQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "zhang san";
    }

    @Override
    public String getBizCode() {
        return "0011";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("行内转账（交易码0011）。", "CompanyPaymentImpl_0", "ebg-aqap-banks-gdb-dc", new Object[0]);
    }

    /**
     * PretreatmentImpl has already chosen this class for the payment.
     */
    @Override
    public boolean match(PaymentInfo info) {
        // Because this always returns true, the choice between this class and its subclasses is
        // made entirely by pretreatment.
        return true;
    }

    @Override
    public String pack(BankPayRequest parameter) {
        PaymentInfo info = parameter.getPaymentInfoAsArray()[0];
        Element root = Packer.createRootNode();
        // The bank detail sequence id is the message sequence number, as in AuthorizedPayImpl, so
        // the 1004 query can find the transfer by it.
        Element message = Packer.createMessageNode(root, getBizCode(), info.getBankDetailSeqId());
        packBody(JDomUtils.addChild(message, "Body"), info);
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * 0011 和 0012 的报文体相同
     */
    protected void packBody(Element body, PaymentInfo info) {
        // traceNo, creNo, frBalance, toBalance and handleFee are added with no value.
        JDomUtils.addChild(body, "traceNo");
        JDomUtils.addChild(body, "outAccName", info.getAccName());
        JDomUtils.addChild(body, "outAcc", info.getAccNo());
        // The payer's bank name is a fixed localised string, not a value taken from the payment.
        JDomUtils.addChild(body, "outAccBank", ResManager.loadKDString("广发银行", "CompanyPaymentImpl_1", "ebg-aqap-banks-gdb-dc", new Object[0]));
        packPayee(body, info);
        // The transfer date is the packing day in yyyyMMdd, not a date carried by the payment.
        JDomUtils.addChild(body, "date", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(body, "comment", info.getExplanation());
        JDomUtils.addChild(body, "creNo");
        JDomUtils.addChild(body, "frBalance");
        JDomUtils.addChild(body, "toBalance");
        JDomUtils.addChild(body, "handleFee");
    }

    /**
     * The payee, amount and remark, in the order that 0011, 0012 and 0021 share.
     */
    protected void packPayee(Element body, PaymentInfo info) {
        JDomUtils.addChild(body, "inAccName", info.getIncomeAccName());
        JDomUtils.addChild(body, "inAcc", info.getIncomeAccNo());
        JDomUtils.addChild(body, "inAccBank", info.getIncomeBankName());
        // Province and city are joined with a slash, so X and Y give X/Y; a null part is written
        // as the text null.
        JDomUtils.addChild(body, "inAccAdd", info.getIncomeProvince() + "/" + info.getIncomeCity());
        // BigDecimal.toString keeps the scale, so 100.50 is sent as 100.50.
        JDomUtils.addChild(body, "amount", info.getAmount().toString());
        JDomUtils.addChild(body, "remark", Packer.getRemark(info));
    }

    /**
     * A non-000 retCode leaves the payment UNKNOWN for the query to confirm; 000 leaves it
     * SUBMITED with the bank's traceNo.
     */
    @Override
    public EBBankPayResponse parse(BankPayRequest parameter, String response) {
        PaymentInfo info = parameter.getPaymentInfoAsArray()[0];
        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parserHeadXml(root);
        if (!"000".equalsIgnoreCase(bankResponse.getResponseCode())) {
            // Neither branch sets FAIL or SUCCESS; only the later query decides those.
            EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN,
                    ResManager.loadKDString("交易未确认", "CompanyPaymentImpl_2", "ebg-aqap-banks-gdb-dc", new Object[0]),
                    bankResponse.getResponseCode(), bankResponse.getResponseMessage());
        } else {
            Element body = JDomUtils.getChildElement(JDomUtils.getChildElement(root, "Message"), "Body");
            // On success the last argument is the reply's traceNo, not the response message.
            EBGBusinessUtils.setPaymentState(info, PaymentState.SUBMITED,
                    ResManager.loadKDString("已提交银行", "CompanyPaymentImpl_3", "ebg-aqap-banks-gdb-dc", new Object[0]),
                    bankResponse.getResponseCode(), JDomUtils.getChildText(body, "traceNo"));
        }
        // Returns every payment of the request, which here is only the one just updated.
        return new EBBankPayResponse(parameter.getPaymentInfos());
    }
}
