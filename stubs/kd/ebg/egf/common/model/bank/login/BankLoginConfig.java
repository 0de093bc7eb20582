// Stand-in for the host platform's BankLoginConfig: one login field the host shows for a bank version.
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

public class BankLoginConfig {
    private final String key;
    private final String name;
    private final List<String> desc;
    private final List<String> sourceValues;
    private final String defaultValue;
    private String type;
    private boolean date8;

    public BankLoginConfig(String key, String name, List<String> desc, List<String> sourceValues,
                           String defaultValue, String type) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.sourceValues = sourceValues;
        this.defaultValue = defaultValue;
        this.type = type;
    }

    /** Marks the field as a date entered as yyyyMMdd. */
    public BankLoginConfig set2Date8() {
        this.date8 = true;
        return this;
    }

    @Override
    public String toString() {
        return key + " " + name + " [" + type + (date8 ? ", yyyyMMdd" : "") + "] " + String.join("", desc)
                + (sourceValues.isEmpty() ? "" : " " + sourceValues + " default " + defaultValue);
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
