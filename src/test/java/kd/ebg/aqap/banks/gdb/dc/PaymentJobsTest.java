/*
 * Checks how payments are routed and which state each one ends in, against the front end's ledger.
 * Same-bank transfers finish with host status 6 and other-bank transfers with B. A shortfall fails
 * with the bank's own status and reason. The state query finds a payment only if the date it sends
 * matches the front end's business date.
 */
package kd.ebg.aqap.banks.gdb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.banks.gdb.dc.service.payment.authorized.AuthorizedPayImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.otherBank.ForceCompanyPaymentImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.otherBank.NoForceCompanyPaymentImpl;
import kd.ebg.aqap.banks.gdb.dc.service.payment.company.samebank.CompanyPaymentImpl;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.Test;

class PaymentJobsTest extends FrontEndTestBase {

    @Test
    void companyPaymentsRouteByBankAndForceAndSucceedWhileIncomeIsRefused() throws Exception {
        // payments.csv holds a same-bank payment, two other-bank payments (forced and unforced),
        // and a batch-deduction entry that is refused with a fixed message.
        List<PaymentInfo> payments = host().pay(payments("payments.csv"));
        assertPaid(payments.get(0), CompanyPaymentImpl.class, "6");
        assertPaid(payments.get(1), ForceCompanyPaymentImpl.class, "B");
        assertPaid(payments.get(2), NoForceCompanyPaymentImpl.class, "B");
        assertEquals(PaymentState.FAIL, payments.get(3).getPaymentState());
        assertEquals("广发银行暂不支持批扣业务。", payments.get(3).getStateMessage());
        // PAYER's 500000.00 is reduced by the 3300.00 of the three transfers.
        assertEquals(new BigDecimal("496700.00"), host().balance(PAYER).getAvailableBalance());
        // The front end credits only same-bank payees it holds, so PAYEE gains just the 1000.00 of
        // the first payment.
        assertEquals(new BigDecimal("81000.00"), host().balance(PAYEE).getAvailableBalance());
    }

    @Test
    void salaryUnderAuthorizedModelGoesThrough0044() throws Exception {
        // Under the authorized model, salary records go through AuthorizedPayImpl. The front end
        // posts them at once, so the later status query already reports 6 or B.
        settings.setProperty("gdb_dc_payment_model", "payment_authorized");
        List<PaymentInfo> payments = host().pay(payments("salary.csv").subList(0, 2));
        assertPaid(payments.get(0), AuthorizedPayImpl.class, "6");
        assertPaid(payments.get(1), AuthorizedPayImpl.class, "B");
    }

    @Test
    void paymentBeyondTheBalanceFailsWithTheBanksReason() throws Exception {
        PaymentInfo payment = payments("payments.csv").get(0);
        payment.setAccNo(POOR);
        // POOR holds 1000.00, so this amount is one cent short. The front end answers a same-bank
        // shortfall with status 7 and the reason shown.
        payment.setAmount(new BigDecimal("1000.01"));
        host().pay(Collections.singletonList(payment));
        assertEquals(PaymentState.FAIL, payment.getPaymentState());
        assertEquals("7", payment.getBankStatus());
        assertEquals("账户余额不足", payment.getBankMessage());
    }

    @Test
    void testDateReplacesTheQueryDate() throws Exception {
        // The front end files each payment under its own business date, not the real one. The
        // plug-in's status query sends today's date, finds nothing, gets 305, and leaves the state
        // UNKNOWN.
        startFrontEnd(LocalDate.of(2026, 1, 5));
        PaymentInfo unmatched = host().pay(payments("payments.csv").subList(0, 1)).get(0);
        assertEquals(PaymentState.UNKNOWN, unmatched.getPaymentState());
        assertEquals("305", unmatched.getBankStatus());
        // TEST_DATE makes the query send the front end's business date, so the second payment's
        // status is found.
        settings.setProperty("TEST_DATE", "20260105");
        assertPaid(host().pay(payments("payments.csv").subList(0, 1)).get(0), CompanyPaymentImpl.class, "6");
    }

    /**
     * Checks the implementing class recorded on the payment, a SUCCESS state, and the host status
     * the front end returned.
     */
    private static void assertPaid(PaymentInfo payment, Class<?> payClass, String hostStatus) {
        assertEquals(payClass.getName(), payment.getImplClassName());
        assertEquals(PaymentState.SUCCESS, payment.getPaymentState());
        assertEquals(hostStatus, payment.getBankStatus());
    }
}
