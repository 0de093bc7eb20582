/*
 * Checks both detail queries against payments posted earlier in the same test. 0024 returns every
 * row in the range at once and gives no counterparty bank. 0132 is chosen by a setting, pages its
 * rows, and adds the bank name.
 */
package kd.ebg.aqap.banks.gdb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.detail.bank.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.Test;

class DetailJobsTest extends FrontEndTestBase {
    private final LocalDate today = LocalDate.now();

    @Test
    void detail0024ListsDebitsAndCreditsWithTheKdMark() throws Exception {
        // With this flag on, the remark sent for each payment is its explanation followed by "KD"
        // and its bankDetailSeqId. The details read back carry that remark.
        settings.setProperty("gdb_dc_isAddKDFlagToPay", "true");
        List<PaymentInfo> payments = host().pay(payments("payments.csv").subList(0, 3));
        List<DetailInfo> rows = new ArrayList<>(host().detail(PAYER, today, today));
        // Each of the three payments debits PAYER once, so there are three rows, in the order they
        // were posted.
        assertEquals(3, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(payments.get(i).getAmount(), rows.get(i).getDebitAmount());
            assertEquals(BigDecimal.ZERO, rows.get(i).getCreditAmount());
            assertEquals(payments.get(i).getExplanation() + "KD" + payments.get(i).getBankDetailSeqId(),
                    rows.get(i).getExplanation());
            // The 0024 reply has no counterparty bank field, so the detail's bank name stays null.
            assertNull(rows.get(i).getOppBankName());
        }
        // Only the first payment is same-bank to PAYEE, so PAYEE's first row is that 1000.00
        // credit, with PAYER as the counterparty.
        DetailInfo credit = host().detail(PAYEE, today, today).iterator().next();
        assertEquals(new BigDecimal("1000.00"), credit.getCreditAmount());
        assertEquals(BigDecimal.ZERO, credit.getDebitAmount());
        assertEquals(PAYER, credit.getOppAccNo());
        // All posted rows are dated today, so a range ending yesterday finds none.
        assertTrue(host().detail(PAYER, today.minusDays(3), today.minusDays(1)).isEmpty());
    }

    @Test
    void detail0132GathersEveryPageWithBankNames() throws Exception {
        host().pay(payments("payments.csv"));
        host().pay(payments("salary.csv"));
        // The setting is changed after the payments, so only the detail query uses 0132.
        settings.setProperty("gdb_dc_detail_with_page", "0132");
        List<DetailInfo> rows = new ArrayList<>(host().detail(PAYER, today, today));
        // The front end pages three rows at a time. Six rows take two pages, so the last row can
        // only come from the second page.
        assertEquals(6, rows.size());
        assertEquals("6", rows.get(5).getReserve2());
        assertEquals("中国工商银行广州分行", rows.get(5).getOppBankName());
    }
}
