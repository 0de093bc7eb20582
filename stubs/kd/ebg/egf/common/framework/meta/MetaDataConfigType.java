// Stand-in for the host platform's MetaDataConfigType: the type names of login fields.
package kd.ebg.egf.common.framework.meta;

public enum MetaDataConfigType {
    NOTE_CONFIG("note_config");

    private final String name;

    MetaDataConfigType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
