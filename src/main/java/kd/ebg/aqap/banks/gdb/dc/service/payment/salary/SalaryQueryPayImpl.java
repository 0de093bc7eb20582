/*
 * Queries a salary batch by the batch id of its first payment, then sets each payment's state from
 * the reply record whose customerSalarySeq equals that payment's detail id. A failed head marks
 * every payment UNKNOWN; otherwise the records are indexed by sequence and each payment's
 * bankstatus maps to SUCCESS, FAIL, SUBMITED or UNKNOWN. It matches on the same ids SalaryPayImpl
 * wrote when packing.
 */
package kd.ebg.aqap.banks.gdb.dc.service.payment.salary;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.util.Packer;
import kd.ebg.aqap.banks.gdb.dc.util.Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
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
 * Result of a salary batch (0034): each payment takes the state of its own record, found by
 * customerSalarySeq.
 */
public class SalaryQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {

    @Override
    public int getBatchSize() {
        // Same size as SalaryPayImpl, and every partition queries by the same shared batch id.
        return 500;
    }

    @Override
    public String getDeveloper() {
        return "zhang san";
    }

    @Override
    public String getBizCode() {
        return "0034";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("代发工资结果查询（交易码0034）。", "SalaryQueryPayImpl_0", "ebg-aqap-banks-gdb-dc", new Object[0]);
    }

    @Override
    public String pack(BankPayRequest parameter) {
        Element root = Packer.createRootNode();
        Element message = Packer.createMessageNode(root, getBizCode(), Packer.getSeqNo());
        Element body = JDomUtils.addChild(message, "Body");
        // Only the batch number is sent; payments are matched to the returned records afterwards.
        JDomUtils.addChild(body, "customerBatchNo", parameter.getPaymentInfoAsArray()[0].getBankBatchSeqId());
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest parameter, String response) {
        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parserHeadXml(root);
        // A failed query leaves every payment UNKNOWN, to be queried again.
        if (!"000".equalsIgnoreCase(bankResponse.getResponseCode())) {
            for (PaymentInfo info : parameter.getPaymentInfos()) {
                EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN,
                        ResManager.loadKDString("交易未确认", "SalaryQueryPayImpl_1", "ebg-aqap-banks-gdb-dc", new Object[0]),
                        bankResponse.getResponseCode(), bankResponse.getResponseMessage());
            }
            return new EBBankPayResponse(parameter.getPaymentInfos());
        }
        Element body = JDomUtils.getChildElement(JDomUtils.getChildElement(root, "Message"), "Body");
        // A duplicate customerSalarySeq keeps the last record, and records for payments outside
        // this request are ignored.
        Map<String, Element> recordBySeq = new HashMap<>(16);
        Element records = JDomUtils.getChildElement(body, "records");
        // A reply with no records element is accepted and leaves the map empty.
        if (records != null) {
            for (Element record : records.getChildren("record")) {
                recordBySeq.put(JDomUtils.getChildText(record, "customerSalarySeq"), record);
            }
        }
        for (PaymentInfo info : parameter.getPaymentInfos()) {
            Element record = recordBySeq.get(info.getBankDetailSeqId());
            // status and reason are passed on in every branch. For example, status 3 gives
            // SUBMITED, B gives SUCCESS, and 10 matches no branch and gives UNKNOWN.
            String status = JDomUtils.getChildText(record, "bankstatus");
            String reason = JDomUtils.getChildText(record, "errorreason");
            // 6/B 成功，7/C 失败，2-5、A、E 处理中，其余未知；未返回的记录也为未知
            if ("6".equals(status) || "B".equalsIgnoreCase(status)) {
                // Letters are compared ignoring case, so b counts as success and c as failure.
                EBGBusinessUtils.setPaymentState(info, PaymentState.SUCCESS,
                        ResManager.loadKDString("交易成功", "SalaryQueryPayImpl_2", "ebg-aqap-banks-gdb-dc", new Object[0]),
                        status, reason);
            } else if ("7".equals(status) || "C".equalsIgnoreCase(status)) {
                EBGBusinessUtils.setPaymentState(info, PaymentState.FAIL,
                        ResManager.loadKDString("交易失败", "SalaryQueryPayImpl_3", "ebg-aqap-banks-gdb-dc", new Object[0]),
                        status, reason);
            } else if (status != null && status.matches("[2-5AaEe]")) {
                // matches needs the whole status to fit the pattern, so only a single character
                // from 2 to 5, or A or E in either case, counts as in progress.
                EBGBusinessUtils.setPaymentState(info, PaymentState.SUBMITED,
                        ResManager.loadKDString("银行处理中", "SalaryQueryPayImpl_4", "ebg-aqap-banks-gdb-dc", new Object[0]),
                        status, reason);
            } else {
                EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN,
                        ResManager.loadKDString("交易结果未知", "SalaryQueryPayImpl_5", "ebg-aqap-banks-gdb-dc", new Object[0]),
                        status, reason);
            }
        }
        // Returns every payment of the request, each now carrying a state.
        return new EBBankPayResponse(parameter.getPaymentInfos());
    }
}
