/*
 * Checks the balance, history-balance and metadata jobs of the plug-in end to end against the
 * loopback front-end server from FrontEndTestBase, which answers from its accounts file. Each test
 * builds a fresh host from the current settings, so a setting changed partway through a test
 * applies to the calls that follow it.
 */
package kd.ebg.aqap.banks.gdb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;

import org.junit.jupiter.api.Test;

class BalanceJobsTest extends FrontEndTestBase {

    @Test
    void metaListsLoginFieldsSettingsAndServices() throws Exception {
        // The meta listing is captured as UTF-8 bytes and decoded the same way, so the Chinese
        // labels compare exactly with the expected strings.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        host().run(new String[] {"meta"}, new PrintStream(out, true, "UTF-8"));
        String meta = out.toString("UTF-8");
        // Each string has to appear somewhere in the listing. The assertion message names the one
        // that is missing.
        for (String expected : new String[] {"CUST_NO 网银客户号", "TEST_DATE 银行测试系统日期 [text, yyyyMMdd]",
                "CHARSET_NOTE 电票字符集 [note_config]", "normal=普通类 fixed=定期户", "GDB_DC_INDIVIDUAL_TYPE.<accNo>",
                "payment.company.CompanyQueryPayImpl", "NATIVE_LINK_PAY", "reserve2=string"}) {
            assertTrue(meta.contains(expected), expected);
        }
    }

    @Test
    void balanceOfNormalAccountAddsFrozenToCurrent() throws Exception {
        // PAYER is a normal account, so its balance comes from the front end's 0001 reply, which
        // gives the available balance and the frozen amount separately.
        BalanceInfo balance = host().balance(PAYER);
        assertEquals(new BigDecimal("500000.00"), balance.getAvailableBalance());
        // The current balance is 500000.00 available plus 2000.00 frozen, as the test name states.
        assertEquals(new BigDecimal("502000.00"), balance.getCurrentBalance());
        assertEquals(PAYER, balance.getBankAcnt().getAccNo());
    }

    @Test
    void balanceOfFixedAccountSumsRecordsInRequestCurrency() throws Exception {
        // The front end answers 0054 with one record for each line of this account number in its
        // data file. Per the test name, only records in the request currency are summed.
        BalanceInfo balance = host().balance(FIXED);
        assertEquals(new BigDecimal("500000.00"), balance.getAvailableBalance());
        assertEquals(new BigDecimal("550000.00"), balance.getCurrentBalance());
    }

    @Test
    void hisBalanceGivesEachDaysClosingBalance() throws Exception {
        // One payment posts a row dated today. The front end's 0028 then works back from today's
        // balance.
        host().pay(payments("payments.csv").subList(0, 1));
        LocalDate today = LocalDate.now();
        List<BalanceInfo> days = host().hisBalance(PAYER, today.minusDays(2), today);
        assertEquals(3, days.size());
        assertEquals(today.minusDays(2), days.get(0).getBalanceDateTime().toLocalDate());
        // The row dated today is a 1000.00 debit. Today closes at 499000.00, and each earlier day
        // adds that debit back, giving 500000.00.
        assertEquals("[500000.00, 500000.00, 499000.00]",
                days.stream().map(BalanceInfo::getCurrentBalance).collect(Collectors.toList()).toString());
    }

    @Test
    void fixedAccountRefusedForHisBalanceBeforeAnythingIsSent() throws Exception {
        // The server is closed first, so any message sent would fail with a connection error
        // instead of the expected refusal text. This proves the refusal happens before anything
        // goes out.
        frontEnd.close();
        RuntimeException refused = assertThrows(RuntimeException.class,
                () -> host().hisBalance(FIXED, LocalDate.now().minusDays(1), LocalDate.now()));
        assertEquals("定期户不支持查询历史余额。", refused.getMessage());
    }

    @Test
    void bankErrorCodesRaiseServiceExceptions() throws Exception {
        // The front end refuses an account number missing from its data file with retCode 301.
        RuntimeException unknownAccount = assertThrows(RuntimeException.class, () -> host().balance("9550880099999999"));
        assertTrue(unknownAccount.getMessage().contains("301"), unknownAccount.getMessage());
        // A wrong password fails the front end's login check on the password field, which answers
        // 106.
        settings.setProperty("PASSWORD", "wrong");
        RuntimeException wrongPassword = assertThrows(RuntimeException.class, () -> host().balance(PAYER));
        assertTrue(wrongPassword.getMessage().contains("106"), wrongPassword.getMessage());
    }
}
