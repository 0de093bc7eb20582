package kd.ebg.aqap.banks.gdb.dc.util;

import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Reads the commHead of a reply message.
 */
public class Parser {
    /**
     * The reply's retCode and its error text, retMsg.
     */
    public static BankResponse parserHeadXml(Element root) {
        // Passes on retCode and retMsg as read; this method does not judge whether the code means
        // success.
        Element message = JDomUtils.getChildElement(root, "Message");
        Element commHead = JDomUtils.getChildElement(message, "commHead");
        BankResponse bankResponse = new BankResponse();
        bankResponse.setResponseCode(JDomUtils.getChildText(commHead, "retCode"));
        bankResponse.setResponseMessage(JDomUtils.getChildText(commHead, "retMsg"));
        return bankResponse;
    }
}
