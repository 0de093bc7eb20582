/*
 * Sends one payment as bank business code 0044 and reads back the bank's first reply. pack builds
 * an XML message whose Body differs between same-bank and other-bank transfers in tranType, the
 * encoded inAccAdd and paymentBankid. parse checks the header response code and then the Body
 * status, leaving the payment SUBMITED or UNKNOWN. AuthorizedQueryPayImpl, which defaultQueryClass
 * names, later settles those states. match selects this class only when the business config
 * chooses authorized payment. configFactory, isForm and getFormKey send the request as
 * form-encoded data under the cgb_data key when the exchange protocol is http.
 */
package kd.ebg.aqap.banks.gdb.dc.service.payment.authorized;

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
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class AuthorizedPayImpl extends AbstractPayImpl implements IPay {
    public AuthorizedPayImpl() {
        super();
    }

    @Override
    public int getBatchSize() {
        // Each request holds exactly one payment, and pack and parse read only infos[0].
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // 若实现了IQueryPay接口，则返回对应的类;否则，返回null
        return AuthorizedQueryPayImpl.class;
    }

    /**
     * 返回业务开发人员姓名拼音，其中姓名之间用空格隔开
     *
     * @return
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
        return "0044";
    }

    /**
     * 返回业务描述
     *
     * @return
     */
    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("企业网银授权交易（交易码0044）。",
                "AuthorizedPayImpl_0",
                "ebg-aqap-banks-gdb-dc",
                new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo info) {
        return BankBusinessConfig.isPaymentByAuthorized();
    }

    @Override
    public String pack(BankPayRequest parameter) {
        PaymentInfo[] infos = parameter.getPaymentInfoAsArray();
        PaymentInfo info = infos[0];
        Element root = Packer.createRootNode();
        Element message = Packer.createMessageNode(root, this.getBizCode(),
                info.getBankDetailSeqId());
        Element body = JDomUtils.addChild(message, "Body");

        // A same-bank transfer uses tranType 0, a plain province/city for inAccAdd and an empty
        // paymentBankid.
        if (info.is2SameBank()) {
            JDomUtils.addChild(body, "tranType", "0");
            // 行内
            JDomUtils.addChild(body, "isEntBankCheck", "0");
            JDomUtils.addChild(body, "outAccName", info.getAccName());
            JDomUtils.addChild(body, "outAcc", info.getAccNo());
            JDomUtils.addChild(body, "inAccName", info.getIncomeAccName());
            // 中间去除unicode字符
            JDomUtils.addChild(body, "inAcc", info.getIncomeAccNo().replaceAll("\u200B", ""));
            JDomUtils.addChild(body, "inAccBank", info.getIncomeBankName());
            JDomUtils.addChild(body, "inAccAdd", info.getIncomeProvince() + "/" + info.getIncomeCity());
            JDomUtils.addChild(body, "paymentBankid");
            JDomUtils.addChild(body, "amount", info.getAmount().toString());
            // remark holds the explanation cut to 22 characters, while comment holds the full
            // text.
            JDomUtils.addChild(body, "remark", getFixedExplanation(info.getExplanation(), 22));
            JDomUtils.addChild(body, "comment", info.getExplanation());
            // The five reserve elements are always sent empty.
            JDomUtils.addChild(body, "reserve1");
            JDomUtils.addChild(body, "reserve2");
            JDomUtils.addChild(body, "reserve3");
            JDomUtils.addChild(body, "reserve4");
            JDomUtils.addChild(body, "reserve5");
        } else {
            JDomUtils.addChild(body, "tranType", "1");
            // 行外
            JDomUtils.addChild(body, "isEntBankCheck", "0");
            JDomUtils.addChild(body, "outAccName", info.getAccName());
            JDomUtils.addChild(body, "outAcc", info.getAccNo());
            JDomUtils.addChild(body, "inAccName", info.getIncomeAccName());
            // 中间去除unicode字符
            JDomUtils.addChild(body, "inAcc", info.getIncomeAccNo().replaceAll("\u200B", ""));
            JDomUtils.addChild(body, "inAccBank", info.getIncomeBankName());
            // 收款人账户类型      0-单位户 1-个人户
            String receiverType= info.is2Individual()?"1":"0";
            // 同城 0，异地 2
            String isInsideCity= info.is2SameCity()?"0":"2";
            JDomUtils.addChild(body, "inAccAdd", receiverType+"1"+isInsideCity+"0"+info.getIncomeProvince() + "/"
                    + info.getIncomeCity());
            // Other-bank transfers name the payee bank by its CNAPS code.
            JDomUtils.addChild(body, "paymentBankid", info.getIncomeCnaps());
            JDomUtils.addChild(body, "amount", info.getAmount().toString());
            JDomUtils.addChild(body, "remark", getFixedExplanation(info.getExplanation(),22));
            JDomUtils.addChild(body, "comment", info.getExplanation());
            JDomUtils.addChild(body, "reserve1");
            JDomUtils.addChild(body, "reserve2");
            JDomUtils.addChild(body, "reserve3");
            JDomUtils.addChild(body, "reserve4");
            JDomUtils.addChild(body, "reserve5");
        }

        // The message is written in the request context charset, and parse reads the reply in the
        // same charset.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /***
     * @Description: 格式化备注，超过指定长度的部分去掉
     */
    private static String getFixedExplanation(String explanation, int formatLength) {
        // A null or empty explanation becomes an empty string. Longer text is cut to its first
        // formatLength characters; for example, a 30-character explanation with formatLength 22
        // keeps its first 22 characters.
        if (StringUtils.isEmpty(explanation))
            return "";
        if (explanation.length() > formatLength) {
            return explanation.substring(0, formatLength);
        }
        return explanation;
    }
    /**
     * 返回报文体自实现
     *
     * @param parameter
     * @param response
     * @return
     */
    @Override
    public EBBankPayResponse parse(BankPayRequest parameter, String response) {
        PaymentInfo[] infos = parameter.getPaymentInfoAsArray();
        PaymentInfo info = infos[0];

        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parserHeadXml(root);

        // Any header code other than 000, compared without case, leaves the payment UNKNOWN with
        // the bank's code and message, and the Body is not read.
        if (!"000".equalsIgnoreCase(bankResponse.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(info,
                    PaymentState.UNKNOWN,
                    ResManager.loadKDString("交易未确认",
                            "AuthorizedPayImpl_1",
                            "ebg-aqap-banks-gdb-dc",
                            new Object[0]),
                    bankResponse.getResponseCode(),
                    bankResponse.getResponseMessage());
            return new EBBankPayResponse(parameter.getPaymentInfos());
        }


        Element tranData = JDomUtils.getChildElement(root, "Message");
        Element body = JDomUtils.getChildElement(tranData, "Body");
        String status = JDomUtils.getChildText(body, "status");
        // Status 2 marks the payment SUBMITED with code 2. Any other status, including a missing
        // one, sets UNKNOWN with empty messages, and the query class then settles it.
        if ("2".equalsIgnoreCase(status)) {
            EBGBusinessUtils.setPaymentState(info,
                    PaymentState.SUBMITED,
                    "",
                    "2",
                    ResManager.loadKDString("代授权",
                            "AuthorizedPayImpl_2",
                            "ebg-aqap-banks-gdb-dc",
                            new Object[0]));

        } else {
            // 其余状态统一为交易结果未知
            EBGBusinessUtils.setPaymentState(info,
                    PaymentState.UNKNOWN,
                    "",
                    "",
                    "");
        }
        return new EBBankPayResponse(parameter.getPaymentInfos());
    }


    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // The Content-Type header is set after the superclass setup, to match the form submission
        // used when isForm returns true.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * http协议时以表单方式提交
     */
    public boolean isForm() {
        // The comparison ignores case, so HTTP and http both give true. Any other protocol, or a
        // null one, gives false.
        String exchangeProtocol = RequestContextUtils.getExchangeProtocol();
        if ("http".equalsIgnoreCase(exchangeProtocol)) {
            return true;
        }
        return false;
    }

    public String getFormKey() {
        // Names the form field that holds the packed XML when the request is sent as a form.
        return "cgb_data";
    }

}
