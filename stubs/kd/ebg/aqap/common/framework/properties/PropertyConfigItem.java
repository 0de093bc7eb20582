// Stand-in for the host platform's PropertyConfigItem: one business setting, read from the request context.
package kd.ebg.aqap.common.framework.properties;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.utils.string.StringUtils;

public class PropertyConfigItem {
    private String key;
    private MultiLangEnumBridge name;
    private List<String> sourceNames = Collections.emptyList();
    private List<String> sourceValues = Collections.emptyList();
    private List<String> defaultValues = Collections.emptyList();
    private boolean accNo;

    public static Builder builder() {
        return new Builder();
    }

    public String getKey() {
        return key;
    }

    /** The value set for the key, else the first default value. */
    public String getCurrentValue() {
        String value = RequestContextUtils.getBusinessConfig(key);
        if (StringUtils.isEmpty(value) && !defaultValues.isEmpty()) {
            return defaultValues.get(0);
        }
        return value;
    }

    public boolean getCurrentValueAsBoolean() {
        return Boolean.parseBoolean(getCurrentValue());
    }

    /** The value set for the key and this object (an account number), else the item's current value. */
    public String getCurrentValueWithObjectID(String objectID) {
        String value = RequestContextUtils.getBusinessConfig(key + "." + objectID);
        return StringUtils.isEmpty(value) ? getCurrentValue() : value;
    }

    @Override
    public String toString() {
        StringBuilder choices = new StringBuilder();
        for (int i = 0; i < sourceValues.size(); i++) {
            choices.append(' ').append(sourceValues.get(i)).append('=').append(sourceNames.get(i));
        }
        return key + (accNo ? ".<accNo>" : "") + " " + name.loadKDString() + choices
                + (defaultValues.isEmpty() ? "" : " default " + defaultValues.get(0));
    }

    public static class Builder {
        private final PropertyConfigItem item = new PropertyConfigItem();

        public Builder key(String key) {
            item.key = key;
            return this;
        }

        public Builder mlName(MultiLangEnumBridge name) {
            item.name = name;
            return this;
        }

        public Builder mlDesc(List<MultiLangEnumBridge> desc) {
            return this;
        }

        public Builder mlSourceNames(List<MultiLangEnumBridge> sourceNames) {
            return sourceNames(sourceNames.stream().map(MultiLangEnumBridge::loadKDString).collect(Collectors.toList()));
        }

        public Builder sourceNames(List<String> sourceNames) {
            item.sourceNames = sourceNames;
            return this;
        }

        public Builder sourceValues(List<String> sourceValues) {
            item.sourceValues = sourceValues;
            return this;
        }

        public Builder defaultValues(List<String> defaultValues) {
            item.defaultValues = defaultValues;
            return this;
        }

        public Builder mustInput(Boolean mustInput) {
            return this;
        }

        public Builder isAccNo(boolean accNo) {
            item.accNo = accNo;
            return this;
        }

        public Builder inputType(String inputType) {
            return this;
        }

        public Builder isHide(boolean hide) {
            return this;
        }

        public PropertyConfigItem build() {
            return item;
        }
    }
}
