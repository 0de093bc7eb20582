// Stand-in for the host platform's LinkPayConfig: the link-pay modes a bank can declare.
package kd.ebg.aqap.common.framework.properties;

public enum LinkPayConfig {
    ALLOCATION_AND_PAY, NATIVE_LINK_PAY
}
