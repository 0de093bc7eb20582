package kd.ebg.aqap.banks.gdb.dc.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

import kd.ebg.aqap.banks.gdb.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.gdb.dc.GDBDCMetaDataImpl;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Builds the BEDC envelope of a request message: the root node and the Message node with its
 * commHead.
 */
public class Packer {
    /**
     * Shared by every caller and every thread. Only its last three digits reach the sequence
     * number, so two numbers taken in the same millisecond repeat only after 1000 further calls.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    public static Element createRootNode() {
        return new Element("BEDC");
    }

    /**
     * Adds Message/commHead to the root, with the login parameters and the current date and time,
     * and returns the Message node, to which the caller adds the Body.
     */
    public static Element createMessageNode(Element root, String tranCode, String entSeqNo) {
        // One instant feeds both tranDate and tranTime, so the two cannot fall on different sides
        // of midnight.
        LocalDateTime now = LocalDateTime.now();
        Element message = JDomUtils.addChild(root, "Message");
        Element commHead = JDomUtils.addChild(message, "commHead");
        JDomUtils.addChild(commHead, "tranCode", tranCode);
        JDomUtils.addChild(commHead, "cifMaster", RequestContextUtils.getBankParameterValue(GDBDCMetaDataImpl.CUST_NO));
        JDomUtils.addChild(commHead, "entSeqNo", entSeqNo);
        JDomUtils.addChild(commHead, "tranDate", now.format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(commHead, "tranTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        JDomUtils.addChild(commHead, "entUserId", RequestContextUtils.getBankParameterValue(GDBDCMetaDataImpl.OPERATOR));
        JDomUtils.addChild(commHead, "password", RequestContextUtils.getBankParameterValue(GDBDCMetaDataImpl.CIPH));
        return message;
    }

    /**
     * 企业流水号，当日唯一：时分秒毫秒加三位序号
     */
    public static String getSeqNo() {
        // Nine digits of time, then three of the counter. For example, at 14:03:07.042 with the
        // counter at 1234 this gives "140307042" + "234" = "140307042234".
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmssSSS"))
                + String.format("%03d", SEQ.getAndIncrement() % 1000);
    }

    /**
     * The remark of a payment: its explanation, followed by the KD mark ("KD" and the payment's
     * bankDetailSeqId) when gdb_dc_isAddKDFlagToPay is on.
     */
    public static String getRemark(PaymentInfo info) {
        // A null explanation becomes empty, so with the flag on the remark is then the KD mark
        // alone.
        String remark = info.getExplanation() == null ? "" : info.getExplanation();
        return BankBusinessConfig.isAddKDFlagToPay() ? remark + "KD" + info.getBankDetailSeqId() : remark;
    }
}
