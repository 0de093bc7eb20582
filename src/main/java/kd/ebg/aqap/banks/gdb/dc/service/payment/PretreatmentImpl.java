/*
 * Decides which payment class will send each payment and records that choice on the PaymentInfo.
 * getBusiImplInfo rejects income requests with a service exception. It then checks salary, capital
 * allocation, general pay and link pay in that order, and only the first category that matches
 * applies. Salary payments are marked individual and routed by the gdb_dc_payment_model business
 * config. The three company categories share setCompanyPayment, which chooses by the same-bank and
 * force flags. appendData runs this routing and then records the route trace.
 */
package kd.ebg.aqap.banks.gdb.dc.service.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.service.payment.authorized.AuthorizedPayImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.otherBank.ForceCompanyPaymentImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.otherBank.NoForceCompanyPaymentImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.samebank.CompanyPaymentImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.salary.SalaryPayImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {


    @Override
    public BusiImplInfo getBusiImplInfo(PaymentInfo info) {
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        // Income requests are refused before any routing, so nothing is set on info for them.
        if (isIncome(info)){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("广发银行暂不支持批扣业务。","PretreatmentImpl_0",
                    "ebg-aqap-banks-gdb-dc",new Object[0]));
        }
        // 公司工资 打款到个人
        if (isPay_for_salary(info)) {
            info.setIndividual(true);
            // 按配置的付款模式选择授权付款或普通代发
            if (isPaymentByAuthorized()){
                // If the config matches neither value, a salary payment gets no implementation
                // class name here.
                setImplClassName(info, AuthorizedPayImpl.class.getName());
            }else if (isPaymentByNormal()) {
                setImplClassName(info, SalaryPayImpl.class.getName());
            }
        }
        // 公司资金调拨 打款到公司
        else if (isPay_for_capital_allocation(info)) {
            // Capital allocation sets the individual flag to false. General and link-pay payments
            // keep whatever individual flag they already had.
            info.setIndividual(false);
            setCompanyPayment(info);
        }
        // 公司通用付款 打款到公司
        else if (isPay(info)) {
            setCompanyPayment(info);
        }
        // 挂账链接支付 打款到公司
        else if (isPay_for_linkPay(info)) {
            setCompanyPayment(info);
        }
        // The returned BusiImplInfo is always empty. The routing result is carried only by the
        // class name set on info.
        return busiImplInfo;
    }




    @Override
    public void appendData(PaymentInfo info) {
        // The return value is ignored; the call is made for its changes to info, which must be in
        // place before the route trace is recorded.
        getBusiImplInfo(info);
        setPayRouteTrace(info);
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(PaymentInfo info) {
        return false;
    }


    /**
     * The same-bank check comes first. For payments to another bank, the force flag chooses
     * between the two cross-bank classes.
     */
    private void setCompanyPayment(PaymentInfo info) {
        if (isSameBank(info)) {
            setImplClassName(info, CompanyPaymentImpl.class.getName());
        } else if (isForce(info)) {
            setImplClassName(info, ForceCompanyPaymentImpl.class.getName());
        } else {
            setImplClassName(info, NoForceCompanyPaymentImpl.class.getName());
        }
    }

    private boolean isPaymentByAuthorized() {
        return assertBusinessConfig("gdb_dc_payment_model", "payment_authorized");
    }

    private boolean isPaymentByNormal() {
        return assertBusinessConfig("gdb_dc_payment_model", "payment_normal");
    }

}
