/*
 * Builds the 0024 request from the account and the start and end dates, checks the reply head's
 * return code, and turns each reply record into a DetailInfo row. packPage and parsePage are empty
 * hooks called partway through pack and parse, so a subclass can add paging fields to the request
 * and read them from the reply without changing anything else. match selects this class only while
 * the paging setting is off.
 */
package kd.ebg.aqap.banks.gdb.dc.service.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.gdb.dc.util.Packer;
import kd.ebg.aqap.banks.gdb.dc.util.Parser;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.DetailInfo;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Queries an account's transaction details over a date range with 0024, which returns no
 * counterparty bank name. Used when gdb_dc_detail_with_page is not 0132.
 */
public class DetailImpl extends AbstractDetailImpl implements IDetail {

    /**
     * The paging subclass returns the opposite test, so for any setting exactly one of the two
     * classes matches.
     */
    @Override
    public boolean match(BankDetailRequest request) {
        return !BankBusinessConfig.isDetailWithPage();
    }

    @Override
    public String pack(BankDetailRequest request) {
        // The message sequence number comes from Packer.getSeqNo, not from the request.
        Element root = Packer.createRootNode();
        Element message = Packer.createMessageNode(root, getBizCode(), Packer.getSeqNo());
        Element body = JDomUtils.addChild(message, "Body");
        JDomUtils.addChild(body, "account", request.getAcnt().getAccNo());
        // Both dates are sent as yyyyMMdd, in the order the request gives them.
        JDomUtils.addChild(body, "beginDate", request.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(body, "endDate", request.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        // Called after the dates, so any paging fields follow them in the body.
        packPage(body);
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * 0024 has no paging fields.
     */
    protected void packPage(Element body) {
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String response) {
        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parserHeadXml(root);
        // Any code other than 000, compared ignoring case, aborts with a service exception
        // carrying the bank's code and message, so a failed reply yields no rows.
        if (!"000".equalsIgnoreCase(bankResponse.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(
                    bankResponse.getResponseCode(), bankResponse.getResponseMessage()));
        }
        Element body = JDomUtils.getChildElement(JDomUtils.getChildElement(root, "Message"), "Body");
        // parsePage runs before the records are read, and also when there are none, so a subclass
        // sees the paging fields of every page.
        parsePage(body);
        List<DetailInfo> details = new ArrayList<>(16);
        // A range with no activity returns no records.
        Element records = JDomUtils.getChildElement(body, "records");
        if (records != null) {
            for (Element record : records.getChildren("record")) {
                details.add(parseRecord(request, record));
            }
        }
        return new EBBankDetailResponse(details);
    }

    /**
     * 0024 replies in one page.
     */
    protected void parsePage(Element body) {
    }

    /**
     * loanSign "+" is a credit and "-" a debit; reserve2 keeps the bank's serial number, which
     * the detail unique rule keys on. rcvBankName is only in 0132 replies.
     */
    private DetailInfo parseRecord(BankDetailRequest request, Element record) {
        DetailInfo detail = new DetailInfo();
        detail.setAccNo(request.getAcnt().getAccNo());
        // dealDate must be yyyyMMdd and dealTime HHmmss, so 093015 becomes 09:30:15; any other
        // form throws DateTimeParseException.
        detail.setDealDate(LocalDate.parse(JDomUtils.getChildText(record, "dealDate"), DateTimeFormatter.BASIC_ISO_DATE));
        detail.setDealTime(LocalTime.parse(JDomUtils.getChildText(record, "dealTime"), DateTimeFormatter.ofPattern("HHmmss")));
        BigDecimal amount = new BigDecimal(JDomUtils.getChildText(record, "dealMoney"));
        // Only the exact text - makes a debit; +, any other sign and an absent one all make a
        // credit, and the opposite side is set to zero rather than left empty.
        if ("-".equals(JDomUtils.getChildText(record, "loanSign"))) {
            detail.setDebitAmount(amount);
            detail.setCreditAmount(BigDecimal.ZERO);
        } else {
            detail.setDebitAmount(BigDecimal.ZERO);
            detail.setCreditAmount(amount);
        }
        // The running balance comes from usableMoney; a missing or non-numeric value makes new
        // BigDecimal throw.
        detail.setBalance(new BigDecimal(JDomUtils.getChildText(record, "usableMoney")));
        detail.setOppAccNo(JDomUtils.getChildText(record, "oppoAccno"));
        detail.setOppAccName(JDomUtils.getChildText(record, "name"));
        detail.setOppBankName(JDomUtils.getChildText(record, "rcvBankName"));
        detail.setExplanation(JDomUtils.getChildText(record, "summary"));
        // The currency is copied from the request, not read from the reply.
        detail.setBankCurrency(request.getBankCurrency());
        detail.setReserve2(JDomUtils.getChildText(record, "serialNo"));
        return detail;
    }

    @Override
    public String getDeveloper() {
        return "dev_user";
    }

    @Override
    public String getBizCode() {
        return "0024";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询交易明细", "DetailImpl_0", "ebg-aqap-banks-gdb-dc", new Object[0]);
    }
}
