/*
 * Builds and reads the XML messages for a current-day balance query on one account. pack writes
 * the root and Message nodes through Packer with trade code 0001, or 0054 when the configured
 * account type is "fixed", and puts the account number in Body. parse reads commHead/retCode and,
 * on "000", either sums per-currency records through parseFixedBalance or reads one balance from
 * Body. Both pack and parse look up the account type, so a request and its reply take the same
 * branch unless that configuration changes in between. balance delegates to the inherited doBiz,
 * and the last three methods set the HTTP content type and form field.
 */
package kd.ebg.aqap.banks.gdb.dc.service.balance;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.util.Packer;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BalanceImpl extends AbstractBalanceImpl implements IBalance {
    private static EBGLogger log = EBGLogger.getInstance().getLogger(BalanceImpl.class);

    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        Element root = Packer.createRootNode();
        // Default trade code, the same value getBizCode reports; only fixed accounts switch it.
        String transCode = "0001";
        // 定期户使用单独的交易码
        if ("fixed".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(bankBalanceRequest.getAcnt().getAccNo()))) {
            transCode = "0054";
        }
        // Each message gets its sequence number from Packer.getSeqNo().
        Element message = Packer.createMessageNode(root, transCode, Packer.getSeqNo());
        Element body = JDomUtils.addChild(message, "Body");
        JDomUtils.addChild(body, "account", bankBalanceRequest.getAcnt().getAccNo());
        // Serialised with the request-context charset, which parse also uses to read the reply.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String response) {
        // Body is looked up before retCode is checked, but it is only required when retCode is
        // "000".
        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        Element message = JDomUtils.getChildElement(root, "Message");
        Element commHead = JDomUtils.getChildElement(message, "commHead");
        String retCode = JDomUtils.getChildText(commHead, "retCode");
        Element body = JDomUtils.getChildElement(message, "Body");
        // Any other retCode, including null when commHead or retCode is absent, goes to the error
        // branch, whose message comes from ShowTipUtil.
        if ("000".equalsIgnoreCase(retCode)) {
            if (null == body) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行返回 body 为空。",
                        "BalanceImpl_0", "ebg-aqap-banks-gdb-dc", new Object[0]));
            }
            // Same account-type test as in pack, so a fixed account's reply is read as a records
            // list, not as single fields.
            if ("fixed".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(bankBalanceRequest.getAcnt().getAccNo()))) {
                return parseFixedBalance(bankBalanceRequest, body);
            }
            String account = JDomUtils.getChildText(body, "account");
            String balSign = JDomUtils.getChildText(body, "balSign");
            String balance = JDomUtils.getChildText(body, "balance");
            String freeze = JDomUtils.getChildText(body, "freeze");
            BalanceInfo balanceInfo = new BalanceInfo();
            // The account number echoed by the bank is passed with the request's account list to
            // the inherited setBankAcnt.
            setBankAcnt(balanceInfo, bankBalanceRequest.getBankAcntList(), account);
            BigDecimal bal = new BigDecimal("0.00");
            // The sign text is put in front of the amount before parsing. For example, balSign "-"
            // and balance "100.50" give -100.50, while an empty sign leaves "100.50" as it is. A
            // missing balance makes the BigDecimal constructor throw.
            if (!StringUtils.isEmpty(balSign)) {
                balanceInfo.setAvailableBalance(new BigDecimal(balSign + balance));
                bal = bal.add(new BigDecimal(balSign + balance));
            } else {
                balanceInfo.setAvailableBalance(new BigDecimal(balance));
                bal = bal.add(new BigDecimal(balance));
            }
            // 当前余额 = 可用余额 + 冻结金额
            if (!StringUtils.isEmpty(freeze)) {
                // Worked example: balance 100.00 and freeze 20.00 give an available balance of
                // 100.00 and a current balance of 120.00. An empty freeze adds nothing.
                bal = bal.add(new BigDecimal(freeze));
            }
            balanceInfo.setCurrentBalance(bal);
            balanceInfo.setBankCurrency(bankBalanceRequest.getBankCurrency());
            // The timestamp is the local clock at parse time, not a time sent by the bank.
            balanceInfo.setBalanceDateTime(LocalDateTime.now());
            EBBankBalanceResponse bankBalanceResponse = new EBBankBalanceResponse();
            bankBalanceResponse.setBalances(Lists.newArrayList(balanceInfo));
            return bankBalanceResponse;
        } else {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(retCode, ""));
        }
    }

    /**
     * Adds up current (balance) and available (okBalance) amounts over the records whose
     * currencyType matches the request currency, case-insensitively, and returns them as one
     * BalanceInfo for the request's account.
     */
    public EBBankBalanceResponse parseFixedBalance(BankBalanceRequest bankBalanceRequest, Element body) {
        BankAcnt acnt = bankBalanceRequest.getAcnt();
        BalanceInfo balanceInfo = new BalanceInfo();
        balanceInfo.setBankAcnt(acnt);
        BigDecimal totalBalance = new BigDecimal("0.00");
        String totalCount = JDomUtils.getChildText(body, "totalCount");
        //币种
        String bankCurrency = bankBalanceRequest.getBankCurrency();
        Element records = JDomUtils.getChildElement(body, "records");

        // A missing records element is an error. A records element with no record children instead
        // yields a response with zero totals.
        if (records == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行没有返回余额记录。",
                    "BalanceImpl_5", "ebg-aqap-banks-gdb-dc", new Object[0]));
        }
        List<Element> recordList = records.getChildren("record");
        BigDecimal totalAvailableBalance = new BigDecimal("0.00");
        BigDecimal totalCurrentBalance = new BigDecimal("0.00");

        // 累加与请求币种相同的各条记录
        if (recordList != null && recordList.size() > 0) {
            for(Element record : recordList){
                String currency = JDomUtils.getChildText(record, "currencyType");
                String balanceStr = JDomUtils.getChildText(record, "balance");
                String okBalanceStr = JDomUtils.getChildText(record, "okBalance");
                String badBalance = JDomUtils.getChildText(record, "badBalance");
                // Example: for a CNY request, records CNY 1000/800, CNY 500/500 and USD 300/300
                // give a current balance of 1500 and an available balance of 1300. A record
                // without currencyType never matches.
                if (bankCurrency.equalsIgnoreCase(currency)) {
                    if (StringUtils.isNotEmpty(balanceStr)) {
                        BigDecimal balance = new BigDecimal(balanceStr);
                        totalCurrentBalance = totalCurrentBalance.add(balance);
                    }
                    if (StringUtils.isNotEmpty(okBalanceStr)) {
                        BigDecimal availableBalance = new BigDecimal(okBalanceStr);
                        totalAvailableBalance =  totalAvailableBalance.add(availableBalance);
                    }
                }
            }
        }
        // A total of exactly zero, including the case where no record matched, leaves that field
        // unset on the BalanceInfo.
        if (totalAvailableBalance.compareTo(BigDecimal.ZERO) != 0) {
            balanceInfo.setAvailableBalance(totalAvailableBalance);
        }
        if (totalCurrentBalance.compareTo(BigDecimal.ZERO) != 0) {
            balanceInfo.setCurrentBalance(totalCurrentBalance);
        }
        balanceInfo.setBankCurrency(bankCurrency);
        balanceInfo.setBalanceDateTime(LocalDateTime.now());
        EBBankBalanceResponse bankBalanceResponse = new EBBankBalanceResponse();
        bankBalanceResponse.setBalances(Lists.newArrayList(balanceInfo));
        return bankBalanceResponse;
    }

    @Override
    public String getDeveloper() {
        return "dev_user";
    }

    @Override
    public String getBizCode() {
        return "0001";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询当日余额", "BalanceImpl_6", "ebg-aqap-banks-gdb-dc", new Object[0]);
    }

    @Override
    public EBBankBalanceResponse balance(BankBalanceRequest bankBalanceRequest) {
        // The whole request cycle is left to the inherited doBiz.
        return doBiz(bankBalanceRequest);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // The form-encoded content type is added after the base configuration has run.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * True only for the protocol "http", in any letter case; a null protocol gives false.
     */
    public boolean isForm() {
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
