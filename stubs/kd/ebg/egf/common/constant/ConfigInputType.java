// Stand-in for the host platform's ConfigInputType: the input types a setting can be shown with.
package kd.ebg.egf.common.constant;

public enum ConfigInputType {
    CLICK_TEXT("click_text");

    private final String inputType;

    ConfigInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }
}
