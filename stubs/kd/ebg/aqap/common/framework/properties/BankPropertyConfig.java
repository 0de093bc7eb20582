// Stand-in for the host platform's BankPropertyConfig: the base of a bank version's business settings.
package kd.ebg.aqap.common.framework.properties;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public abstract class BankPropertyConfig {
    public static final List<MultiLangEnumBridge> mlFalseTrueCN = Lists.newArrayList(
            new MultiLangEnumBridge("否", "BankPropertyConfig_0", "ebg-aqap-common"),
            new MultiLangEnumBridge("是", "BankPropertyConfig_1", "ebg-aqap-common"));
    public static final List<String> falseTrueEN = Lists.newArrayList("false", "true");
    public static final List<String> defaultFalse = Lists.newArrayList("false");

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /** The host's shared items; this stand-in has none to add. */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean hasCa, boolean isBankCanUseInBankDetail,
            boolean isOnlyForBank, boolean hasEnterpriseAccNo, boolean hasOfficalSeal) {
        return new ArrayList<>();
    }

    /** Adds the per-account type item that BankAcntPropertyConfig.getAccType reads. */
    public void specialAccNoTypeMl(List<PropertyConfigItem> items, List<MultiLangEnumBridge> names, List<String> values) {
        items.add(PropertyConfigItem.builder()
                .key(BankAcntPropertyConfig.ACC_TYPE)
                .mlName(new MultiLangEnumBridge("账户类型", "BankPropertyConfig_2", "ebg-aqap-common"))
                .mlSourceNames(names)
                .sourceValues(values)
                .defaultValues(values.subList(0, 1))
                .isAccNo(true)
                .build());
    }

    public List<LinkPayConfig> getLinkPayConfigs() {
        return new ArrayList<>();
    }
}
