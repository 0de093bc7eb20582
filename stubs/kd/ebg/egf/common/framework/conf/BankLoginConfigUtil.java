// Stand-in for the host platform's BankLoginConfigUtil: builds the login fields a bank version declares.
package kd.ebg.egf.common.framework.conf;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean readOnly, boolean nullable) {
        return new BankLoginConfig(key, name.loadKDString(), Collections.singletonList(desc.loadKDString()),
                Collections.emptyList(), defaultValue, "text");
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean readOnly, boolean nullable, boolean secret) {
        return new BankLoginConfig(key, name.loadKDString(), Collections.emptyList(), Collections.emptyList(),
                defaultValue, secret ? "password" : "text");
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name,
                                                       List<MultiLangEnumBridge> desc,
                                                       List<MultiLangEnumBridge> sourceNames,
                                                       List<String> sourceValues, String defaultValue,
                                                       boolean readOnly, boolean nullable) {
        return new BankLoginConfig(key, name.loadKDString(),
                desc.stream().map(MultiLangEnumBridge::loadKDString).collect(Collectors.toList()),
                sourceValues, defaultValue, "select");
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue,
                                                     boolean readOnly, boolean nullable) {
        return getBankLoginConfig(key, name, defaultValue, readOnly, nullable, "text");
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue,
                                                     boolean readOnly, boolean nullable, String type) {
        return new BankLoginConfig(key, name, Collections.emptyList(), Collections.emptyList(), defaultValue, type);
    }
}
