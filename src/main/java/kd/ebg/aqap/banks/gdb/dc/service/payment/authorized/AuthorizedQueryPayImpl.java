/*
 * Queries the final outcome of a payment sent under code 0044, using bank business code 1004 and
 * one payment per request. pack refers to the original transaction by its bank detail sequence id
 * and its submit date, or by a configured test date. It uses a fresh message sequence number.
 * parse checks the header response code and then maps the Body hostStatus to a payment state.
 * Same-bank and other-bank payments use different code sets: 6 and 7 versus B and C for success
 * and failure, each set with its own in-progress codes and with UNKNOWN for everything else. The
 * HTTP form settings are the same as in the payment class.
 */
package kd.ebg.aqap.banks.gdb.dc.service.payment.authorized;

import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.GDBDCMetaDataImpl;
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
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class AuthorizedQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {
    public AuthorizedQueryPayImpl() {
        super();
    }

    @Override
    public int getBatchSize() {
        // Only infos[0] is packed and parsed, so each query covers one payment.
        return 1;
    }

    /**
     * 返回业务开发人员姓名拼音，其中姓名之间用空格隔开
     */
    @Override
    public String getDeveloper() {
        return "zhang san";
    }

    /**
     * 返回银行业务编号
     *
     * @return
     */
    @Override
    public String getBizCode() {
        return "1004";
    }

    /**
     * 返回业务描述
     *
     * @return
     */
    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("同步付款",
                "AuthorizedQueryPayImpl_0",
                "ebg-aqap-banks-gdb-dc",
                new Object[0]);
    }

    @Override
    public String pack(BankPayRequest parameter) {
        // When this value is empty or missing, the real submit date is sent instead.
        String testDate = RequestContextUtils.getBankParameterValue(GDBDCMetaDataImpl.TEST_DATE);

        PaymentInfo[] infos = parameter.getPaymentInfoAsArray();
        PaymentInfo info = infos[0];
        Element root = Packer.createRootNode();
        Element message = Packer.createMessageNode(root, this.getBizCode(),
                Packer.getSeqNo());
        Element body = JDomUtils.addChild(message, "Body");
        // 原交易代授权编号
        JDomUtils.addChild(body, "origEntseqno", info.getBankDetailSeqId());
        if (StringUtils.isEmpty(testDate)) {
            // BASIC_ISO_DATE writes eight digits, year then month then day, with no separators.
            // This branch needs the submit success time to be set on info.
            JDomUtils.addChild(body, "origEntdate", info.getSubmitSuccessTime().toLocalDate().format(
                    DateTimeFormatter.BASIC_ISO_DATE));
        } else {
            // 配置了测试日期时使用该日期
            JDomUtils.addChild(body, "origEntdate", testDate);
        }

        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest parameter, String response) {
        PaymentInfo[] infos = parameter.getPaymentInfoAsArray();
        PaymentInfo info = infos[0];

        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parserHeadXml(root);

        // A header code other than 000 leaves the payment UNKNOWN with the bank's code and
        // message, and hostStatus is not read.
        if (!"000".equalsIgnoreCase(bankResponse.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(info,
                    PaymentState.UNKNOWN,
                    ResManager.loadKDString("交易未确认",
                            "AuthorizedQueryPayImpl_1",
                            "ebg-aqap-banks-gdb-dc",
                            new Object[0]),
                    bankResponse.getResponseCode(),
                    bankResponse.getResponseMessage());
            return new EBBankPayResponse(parameter.getPaymentInfos());
        }


        Element tranData = JDomUtils.getChildElement(root, "Message");
        Element body = JDomUtils.getChildElement(tranData, "Body");
        // hostStatus decides the state. ERRORREASON becomes the detail message for the failure,
        // in-progress and unknown outcomes.
        String hostStatus = JDomUtils.getChildText(body, "hostStatus");
        String errorReason = JDomUtils.getChildText(body, "ERRORREASON");
        // The same-bank flag picks which code set applies, matching the tranType that
        // AuthorizedPayImpl chose for the same payment.
        if (info.is2SameBank()) {
            // Code 6 means success and is stored with a fixed host-success message instead of the
            // error reason.
            if ("6".equalsIgnoreCase(hostStatus)) {
                EBGBusinessUtils.setPaymentState(info,
                        PaymentState.SUCCESS,
                        ResManager.loadKDString("交易成功",
                                "AuthorizedQueryPayImpl_2",
                                "ebg-aqap-banks-gdb-dc",
                                new Object[0]),
                        hostStatus,
                        ResManager.loadKDString("主机交易成功",
                                "AuthorizedQueryPayImpl_3",
                                "ebg-aqap-banks-gdb-dc",
                                new Object[0]));
            } else if ("7".equalsIgnoreCase(hostStatus)) {
                // Code 7 means failure and keeps the bank's ERRORREASON as the message.
                EBGBusinessUtils.setPaymentState(info,
                        PaymentState.FAIL,
                        ResManager.loadKDString("交易失败",
                                "AuthorizedQueryPayImpl_4",
                                "ebg-aqap-banks-gdb-dc",
                                new Object[0]),
                        hostStatus,
                        errorReason);
            } else if ("E".equalsIgnoreCase(hostStatus) ||
                    "2".equalsIgnoreCase(hostStatus) ||
                    "3".equalsIgnoreCase(hostStatus) ||
                    "4".equalsIgnoreCase(hostStatus) ||
                    "5".equalsIgnoreCase(hostStatus)) {
                // "交易处理中"
                EBGBusinessUtils.setPaymentState(info,
                        PaymentState.SUBMITED,
                        ResManager.loadKDString("银行处理中",
                                "AuthorizedQueryPayImpl_5",
                                "ebg-aqap-banks-gdb-dc",
                                new Object[0])
                        , hostStatus, errorReason);
            } else {
                // Any code other than 6, 7, E or 2 to 5, including a missing hostStatus, gives
                // UNKNOWN.
                EBGBusinessUtils.setPaymentState(info,
                        PaymentState.UNKNOWN,
                        ResManager.loadKDString("交易结果未知",
                                "AuthorizedQueryPayImpl_6",
                                "ebg-aqap-banks-gdb-dc",
                                new Object[0]), hostStatus, errorReason);
            }
        } else {
            // The stored code is the literal B, so a lowercase b, which also matches here, is
            // recorded as B.
            if ("B".equalsIgnoreCase(hostStatus)) {
                EBGBusinessUtils.setPaymentState(info,
                        PaymentState.SUCCESS,
                        ResManager.loadKDString("交易成功",
                                "AuthorizedQueryPayImpl_2",
                                "ebg-aqap-banks-gdb-dc",
                                new Object[0]),
                        "B",
                        ResManager.loadKDString("主机交易成功",
                                "AuthorizedQueryPayImpl_3",
                                "ebg-aqap-banks-gdb-dc",
                                new Object[0]));
            } else if ("C".equalsIgnoreCase(hostStatus)) {
                // C means failure and keeps ERRORREASON as the message.
                EBGBusinessUtils.setPaymentState(info,
                        PaymentState.FAIL,
                        ResManager.loadKDString("交易失败",
                                "AuthorizedQueryPayImpl_4",
                                "ebg-aqap-banks-gdb-dc",
                                new Object[0]),
                        "C",
                        errorReason);
            } else if ("A".equalsIgnoreCase(hostStatus) ||
                    "2".equalsIgnoreCase(hostStatus) ||
                    "3".equalsIgnoreCase(hostStatus) ||
                    "4".equalsIgnoreCase(hostStatus)) {
                // "交易处理中"
                EBGBusinessUtils.setPaymentState(info,
                        PaymentState.SUBMITED,
                        ResManager.loadKDString("银行处理中",
                                "AuthorizedQueryPayImpl_5",
                                "ebg-aqap-banks-gdb-dc",
                                new Object[0])
                        , hostStatus, errorReason);
            } else {
                // Codes other than B, C, A or 2 to 4 give UNKNOWN. This includes 5 and E, which
                // count as in progress only for same-bank transfers.
                EBGBusinessUtils.setPaymentState(info,
                        PaymentState.UNKNOWN,
                        ResManager.loadKDString("交易结果未知",
                                "AuthorizedQueryPayImpl_6",
                                "ebg-aqap-banks-gdb-dc",
                                new Object[0]), hostStatus, errorReason);
            }
        }
        // The response wraps the same payment list whose first entry has just had its state set.
        return new EBBankPayResponse(parameter.getPaymentInfos());

    }


    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // This matches the form submission used when isForm returns true under http.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }
    /**
     * http协议时以表单方式提交
     */
    public boolean isForm() {
        // The case-insensitive match returns true for http in any letter case, and false for other
        // protocols or null.
        String exchangeProtocol = RequestContextUtils.getExchangeProtocol();
        if ("http".equalsIgnoreCase(exchangeProtocol)) {
            return true;
        }
        return false;
    }

    public String getFormKey() {
        return "cgb_data";
    }
}
