// Stand-in for the host platform's AbstractDetailImpl: the base of the detail services.
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.communication.AbstractExchangeImpl;

public abstract class AbstractDetailImpl extends AbstractExchangeImpl<BankDetailRequest, EBBankDetailResponse>
        implements IDetail {
}
