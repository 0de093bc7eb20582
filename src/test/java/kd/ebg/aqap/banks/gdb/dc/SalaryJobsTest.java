/*
 * Checks salary batches and the transType chosen for each salary record. The batch test shows that
 * each record succeeds or fails on its own. The transType test calls SalaryPayImpl.getTransType
 * directly, with no message sent.
 */
package kd.ebg.aqap.banks.gdb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.banks.gdb.dc.service.payment.salary.SalaryPayImpl;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.Test;

class SalaryJobsTest extends FrontEndTestBase {

    @Test
    void salaryBatchGivesEachRecordItsOwnState() throws Exception {
        List<PaymentInfo> payments = payments("salary.csv");
        // The first three records are paid from POOR's 1000.00. 600.00 leaves 400.00, 300.00
        // leaves 100.00, and 200.00 is then short.
        String[] amounts = {"600.00", "300.00", "200.00"};
        for (int i = 0; i < amounts.length; i++) {
            payments.get(i).setAccNo(POOR);
            payments.get(i).setAmount(new BigDecimal(amounts[i]));
        }
        host().pay(payments);
        assertEquals(PaymentState.SUCCESS, payments.get(0).getPaymentState());
        // The first record is same-bank, so it gets 6. The second is other-bank, so it gets B.
        assertEquals("6", payments.get(0).getBankStatus());
        assertEquals(PaymentState.SUCCESS, payments.get(1).getPaymentState());
        assertEquals("B", payments.get(1).getBankStatus());
        assertEquals(PaymentState.FAIL, payments.get(2).getPaymentState());
        assertEquals("账户余额不足", payments.get(2).getBankMessage());
        // Only the failed 200.00 record was not posted, so 100.00 remains.
        assertEquals(new BigDecimal("100.00"), host().balance(POOR).getAvailableBalance());
    }

    @Test
    void transTypeFollowsTheSettingAndTheBank() throws Exception {
        PaymentInfo payment = payments("salary.csv").get(0);
        // Each case gives the setting, the explanation and the expected same-bank code. Settings
        // 0, 1 and 2 fix the code regardless of the explanation. Setting 3 picks the code from the
        // explanation: salary gives 0, expense reimbursement 2, and payment for goods 4.
        String[][] cases = {{"0", "工资", "0"}, {"1", "工资", "2"}, {"2", "工资", "4"},
                {"3", "十二月工资", "0"}, {"3", "差旅费报销", "2"}, {"3", "货款", "4"}};
        for (String[] c : cases) {
            payment.setExplanation(c[1]);
            payment.setSameBank(true);
            assertEquals(c[2], SalaryPayImpl.getTransType(c[0], payment), c[0] + c[1]);
            payment.setSameBank(false);
            // The other-bank code is always the same-bank code plus one. For example, setting 3
            // with payment for goods gives 4 for same-bank and 5 for other-bank.
            assertEquals(String.valueOf(Integer.parseInt(c[2]) + 1), SalaryPayImpl.getTransType(c[0], payment));
        }
    }
}
