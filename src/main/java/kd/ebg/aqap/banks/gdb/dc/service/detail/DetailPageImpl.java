package kd.ebg.aqap.banks.gdb.dc.service.detail;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.BankBusinessConfig;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.DetailInfo;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Queries transaction details with 0132, which adds the counterparty bank name and returns the
 * rows page by page. Used when gdb_dc_detail_with_page is 0132.
 */
public class DetailPageImpl extends DetailImpl {
    /**
     * The cursor lives on the instance, so one instance serves one paged query at a time.
     */
    private String pageFlag;
    private String nextRecTranDate;
    private String nextRecTranSeq;

    @Override
    public boolean match(BankDetailRequest request) {
        return BankBusinessConfig.isDetailWithPage();
    }

    /**
     * Asks for the next page while the reply's pageFlag is 1, and returns the rows of every page.
     */
    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        List<DetailInfo> details = new ArrayList<>(16);
        // Reset so that a new query never resumes from the last query's cursor.
        nextRecTranDate = "";
        nextRecTranSeq = "";
        // Each round packs the cursor left by the previous reply's parsePage, and parsePage then
        // replaces it for the next round.
        do {
            details.addAll(super.doBiz(request).getDetails());
        } while ("1".equals(pageFlag));
        return new EBBankDetailResponse(details);
    }

    /**
     * 首页时两个字段为空
     */
    @Override
    protected void packPage(Element body) {
        JDomUtils.addChild(body, "nextRecTranDate", nextRecTranDate);
        JDomUtils.addChild(body, "nextRecTranSeq", nextRecTranSeq);
    }

    @Override
    protected void parsePage(Element body) {
        pageFlag = JDomUtils.getChildText(body, "pageFlag");
        nextRecTranDate = JDomUtils.getChildText(body, "nextRecTranDate");
        nextRecTranSeq = JDomUtils.getChildText(body, "nextRecTranSeq");
    }

    @Override
    public String getBizCode() {
        return "0132";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("分页查询交易明细（返回对方行名）", "DetailPageImpl_0", "ebg-aqap-banks-gdb-dc", new Object[0]);
    }
}
