// Stand-in for the host platform's FBEMetaDataTemplate: keeps what a front-end bank version declares.
package kd.ebg.aqap.common.framework.bank.meta.template;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public abstract class FBEMetaDataTemplate {
    public static final String IP = "ip";
    public static final String PORT = "port";

    private String exchangeProtocol;
    private String charSet;
    private MultiLangEnumBridge ipDesc;
    private MultiLangEnumBridge portDesc;
    private String bankName;
    private String bankVersionID;
    private String bankVersionName;

    public abstract List<BankLoginConfig> getBankLoginBanksConfig();

    /** The front end's address and port come first, then the bank's own login fields. */
    public List<BankLoginConfig> getBankLoginConfig() {
        List<BankLoginConfig> configs = new ArrayList<>();
        configs.add(BankLoginConfigUtil.getMlBankLoginConfig(IP, ipDesc, "", false, false, false));
        configs.add(BankLoginConfigUtil.getMlBankLoginConfig(PORT, portDesc, "", false, false, false));
        configs.addAll(getBankLoginBanksConfig());
        return configs;
    }

    public Builder builder() {
        return new Builder();
    }

    public class Builder {
        public Builder ipDesc(MultiLangEnumBridge desc) {
            ipDesc = desc;
            return this;
        }

        public Builder portDesc(MultiLangEnumBridge desc) {
            portDesc = desc;
            return this;
        }

        public void build() {
        }
    }

    public void setExchangeProtocol(String exchangeProtocol, boolean ssl) {
        this.exchangeProtocol = exchangeProtocol;
    }

    public String getExchangeProtocol() {
        return exchangeProtocol;
    }

    public void setTimeOut(int timeOut) {
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankShortName(String bankShortName) {
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }

    public String getBankVersionName() {
        return bankVersionName;
    }

    public void setDescription(String description) {
    }

    public void setKeyNames(List<String> keyNames) {
    }
}
