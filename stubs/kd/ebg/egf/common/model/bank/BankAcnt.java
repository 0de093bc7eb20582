// Stand-in for the host platform's BankAcnt: a bank account the host holds.
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private String accNo;

    public BankAcnt(String accNo) {
        this.accNo = accNo;
    }

    public String getAccNo() {
        return accNo;
    }
}
