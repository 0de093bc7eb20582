/*
 * Packs a batch of payments into one 0019 salary message: a header with the batch number, payer
 * account, count and total, then one record per payment. Every payment is then marked with the
 * head's result. Each record's sequence is the payment's detail id and the batch number is its
 * batch id; SalaryQueryPayImpl matches on both, so these ids must not change between pay and
 * query. getTransType turns the payer account's type setting and the same-bank flag into each
 * record's transaction type.
 */
package kd.ebg.aqap.banks.gdb.dc.service.payment.salary;

import java.math.BigDecimal;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.BankBusinessConfig;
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
 * Salary batch (0019): the payments of one batch and payer in one request, one record a payment;
 * each record's result comes from SalaryQueryPayImpl.
 */
public class SalaryPayImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        // At most 500 payments per message. The header fields come from the first payment, so all
        // payments in one request must share the payer account and batch id.
        return 500;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return SalaryQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "zhang san";
    }

    @Override
    public String getBizCode() {
        return "0019";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("代发工资（交易码0019）。", "SalaryPayImpl_0", "ebg-aqap-banks-gdb-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo info) {
        // The answer depends only on the authorized-payment setting, not on the payment, so either
        // every payment matches or none does.
        return !BankBusinessConfig.isPaymentByAuthorized();
    }

    @Override
    public String pack(BankPayRequest parameter) {
        PaymentInfo[] infos = parameter.getPaymentInfoAsArray();
        Element root = Packer.createRootNode();
        Element message = Packer.createMessageNode(root, getBizCode(), Packer.getSeqNo());
        Element body = JDomUtils.addChild(message, "Body");
        // The sum of all amounts; for example, 100.00 and 250.50 give an allSalary of 350.50, sent
        // beside an allCount of 2.
        BigDecimal allSalary = BigDecimal.ZERO;
        for (PaymentInfo info : infos) {
            allSalary = allSalary.add(info.getAmount());
        }
        // The query 0034 finds the batch by customerBatchNo, the batch id the host gave it.
        JDomUtils.addChild(body, "customerBatchNo", infos[0].getBankBatchSeqId());
        JDomUtils.addChild(body, "accountNo", infos[0].getAccNo());
        JDomUtils.addChild(body, "allCount", String.valueOf(infos.length));
        JDomUtils.addChild(body, "allSalary", allSalary.toString());
        Element records = JDomUtils.addChild(body, "records");
        // The type setting is read once, for the first payment's account, and applies to every
        // record.
        String individualType = BankBusinessConfig.getIndividualType(infos[0].getAccNo());
        for (PaymentInfo info : infos) {
            Element record = JDomUtils.addChild(records, "record");
            // customerSalarySeq carries the detail id, which SalaryQueryPayImpl uses as the key to
            // give each payment the state of its own record.
            JDomUtils.addChild(record, "customerSalarySeq", info.getBankDetailSeqId());
            JDomUtils.addChild(record, "transType", getTransType(individualType, info));
            JDomUtils.addChild(record, "inaccname", info.getIncomeAccName());
            JDomUtils.addChild(record, "inacc", info.getIncomeAccNo());
            JDomUtils.addChild(record, "inaccbank", info.getIncomeBankName());
            JDomUtils.addChild(record, "inaccadd", info.getIncomeProvince() + "/" + info.getIncomeCity());
            JDomUtils.addChild(record, "bankCode", info.getIncomeCnaps());
            JDomUtils.addChild(record, "salary", info.getAmount().toString());
            JDomUtils.addChild(record, "remark", Packer.getRemark(info));
            JDomUtils.addChild(record, "comment", info.getExplanation());
        }
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * 交易类型：代发工资（同行0，跨行1），费用报销（同行2，跨行3），代发其他（同行4，跨行5）。
     * The setting's values 0, 1 and 2 pick salary, reimbursement and other; 3 picks by the
     * keyword in the payment's purpose, 工资 or 报销, else other.
     */
    public static String getTransType(String individualType, PaymentInfo info) {
        // Setting 1, reimbursement, paid to another bank gives 1*2+1 = 3. Setting 3 with the
        // purpose 三月工资 to the same bank gives type 0 and result 0. A purpose that contains both
        // keywords counts as 工资, because that keyword is tested first.
        String type = individualType;
        if ("3".equals(type)) {
            // A null purpose is treated as empty, so under setting 3 it yields the other type.
            String purpose = info.getExplanation() == null ? "" : info.getExplanation();
            type = purpose.contains("工资") ? "0" : purpose.contains("报销") ? "1" : "2";
        }
        // A null or non-integer setting makes Integer.parseInt throw NumberFormatException; the
        // doubling puts each type's same-bank and other-bank codes next to each other.
        return String.valueOf(Integer.parseInt(type) * 2 + (info.is2SameBank() ? 0 : 1));
    }

    /**
     * A non-000 retCode leaves every payment UNKNOWN; 000 leaves them SUBMITED.
     */
    @Override
    public EBBankPayResponse parse(BankPayRequest parameter, String response) {
        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parserHeadXml(root);
        // The single head result decides every payment of the request together; per-record results
        // come only from the query.
        boolean accepted = "000".equalsIgnoreCase(bankResponse.getResponseCode());
        for (PaymentInfo info : parameter.getPaymentInfos()) {
            EBGBusinessUtils.setPaymentState(info, accepted ? PaymentState.SUBMITED : PaymentState.UNKNOWN,
                    accepted ? ResManager.loadKDString("已提交银行", "SalaryPayImpl_1", "ebg-aqap-banks-gdb-dc", new Object[0])
                            : ResManager.loadKDString("交易未确认", "SalaryPayImpl_2", "ebg-aqap-banks-gdb-dc", new Object[0]),
                    bankResponse.getResponseCode(), bankResponse.getResponseMessage());
        }
        return new EBBankPayResponse(parameter.getPaymentInfos());
    }
}
