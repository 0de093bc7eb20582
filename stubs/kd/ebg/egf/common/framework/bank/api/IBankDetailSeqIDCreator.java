// Stand-in for the host platform's IBankDetailSeqIDCreator: a custom sequence ID creator a bank version may register.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
