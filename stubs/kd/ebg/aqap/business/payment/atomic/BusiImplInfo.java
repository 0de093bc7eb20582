// Stand-in for the host platform's BusiImplInfo: what pretreatment may tell the host besides the class name.
package kd.ebg.aqap.business.payment.atomic;

public class BusiImplInfo {
}
