// Stand-in for the host platform's IBankService: what every service of a bank version tells the host.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
