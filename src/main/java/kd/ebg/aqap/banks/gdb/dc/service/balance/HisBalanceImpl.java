/*
 * Builds and reads the XML messages for a historical daily balance query with trade code 0028.
 * pack rejects accounts that BankBusinessConfig marks as fixed, then writes the account number and
 * the begin and end dates. parse checks commHead/retCode and turns each record under Body/records
 * into one BalanceInfo, timed at 23:59:59 of its queryDate, with avaiBalance as the current
 * balance. limitDate sets the earliest date that can be queried to 31 days before today.
 */
package kd.ebg.aqap.banks.gdb.dc.service.balance;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.gdb.dc.util.Packer;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class HisBalanceImpl extends AbstractBalanceImpl implements IHisBalance {
    private static EBGLogger log = EBGLogger.getInstance().getLogger(HisBalanceImpl.class);


    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        // The check runs before any message is built, so a fixed account's request is never
        // packed.
        if (BankBusinessConfig.isFixedAcnt(bankBalanceRequest.getAcnt().getAccNo())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("定期户不支持查询历史余额。",
                    "HisBalanceImpl_0", "ebg-aqap-banks-gdb-dc", new Object[0]));
        }
        Element root = Packer.createRootNode();
        Element message = Packer.createMessageNode(root, "0028", Packer.getSeqNo());
        Element body = JDomUtils.addChild(message, "Body");
        JDomUtils.addChild(body, "account", bankBalanceRequest.getAcnt().getAccNo());
        // BASIC_ISO_DATE writes year, month and day as digits with no separators.
        JDomUtils.addChild(body, "beginDate",
                bankBalanceRequest.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(body, "endDate",
                bankBalanceRequest.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));

        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String response) {
        EBBankBalanceResponse bankHisBalanceResponse = new EBBankBalanceResponse();
        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        Element message = JDomUtils.getChildElement(root, "Message");
        Element commHead = JDomUtils.getChildElement(message, "commHead");
        String retCode = JDomUtils.getChildText(commHead, "retCode");
        Element body = JDomUtils.getChildElement(message, "Body");

        // Created before the retCode check, so a successful reply with no record children returns
        // an empty list rather than null.
        List<BalanceInfo> hisBalanceList = new ArrayList<>(16);
        if ("000".equalsIgnoreCase(retCode)) {
            if (null == body) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行返回 body 为空。",
                        "HisBalanceImpl_1", "ebg-aqap-banks-gdb-dc", new Object[0]));
            }
            String account = JDomUtils.getChildText(body, "account");
            String totalNum = JDomUtils.getChildText(body, "totalNum");
            Element records = JDomUtils.getChildElement(body, "records");

            // Only a missing records element is an error; an empty one is accepted.
            if (records == null) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行没有返回余额记录。",
                        "HisBalanceImpl_5", "ebg-aqap-banks-gdb-dc", new Object[0]));
            }
            List<Element> recordList = records.getChildren("record");
            if (recordList != null && recordList.size() > 0) {
                for (Element record : recordList) {
                    String queryDate = JDomUtils.getChildText(record, "queryDate");
                    String avaiBalance = JDomUtils.getChildText(record, "avaiBalance");
                    String reserve1 = JDomUtils.getChildText(record, "reserve1");
                    String reserve2 = JDomUtils.getChildText(record, "reserve2");
                    String reserve3 = JDomUtils.getChildText(record, "reserve3");
                    String reserve4 = JDomUtils.getChildText(record, "reserve4");
                    String reserve5 = JDomUtils.getChildText(record, "reserve5");
                    BalanceInfo hisBalance = new BalanceInfo();
                    // The request's account is set first, then the inherited setBankAcnt receives
                    // the echoed account number and the request's account list.
                    hisBalance.setBankAcnt(bankBalanceRequest.getAcnt());
                    setBankAcnt(hisBalance, bankBalanceRequest.getBankAcntList(), account);
                    // 余额时间取查询日当天日终
                    setBalanceDateTime(hisBalance, (queryDate + "235959"), DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                    // The bank's available amount is stored as the current balance through the
                    // inherited setCurrentBalance; no available balance is set for history
                    // records.
                    setCurrentBalance(hisBalance, avaiBalance);
                    hisBalance.setBankCurrency(bankBalanceRequest.getBankCurrency());
                    hisBalanceList.add(hisBalance);
                }
            }
            bankHisBalanceResponse.setBalances(hisBalanceList);
            return bankHisBalanceResponse;
        } else {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(retCode, ""));
        }
    }


    /**
     * 可查询历史余额的最早日期
     *
     * @return
     */
    @Override
    public LocalDate limitDate() {
        // Counted from the system clock's today, so the earliest allowed date moves forward one
        // day each day.
        return LocalDate.now().minusDays(31);
    }

    @Override
    public String getDeveloper() {
        return "dev_user";
    }

    @Override
    public String getBizCode() {
        // Matches the trade code that pack writes.
        return "0028";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询历史余额", "HisBalanceImpl_7", "ebg-aqap-banks-gdb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // The form-encoded content type is added after the base configuration has run.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    public boolean isForm() {
        // True only for the protocol "http", in any letter case; a null protocol gives false.
        String exchangeProtocol = RequestContextUtils.getExchangeProtocol();
        if ("http".equalsIgnoreCase(exchangeProtocol)) {
            return true;
        }
        return false;
    }

    public String getFormKey() {
        // Name of the form field that carries the message when isForm is true.
        return "cgb_data";
    }
}
