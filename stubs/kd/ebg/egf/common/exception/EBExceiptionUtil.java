// Stand-in for the host platform's EBExceiptionUtil: builds the exception a service throws.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {
    public static RuntimeException serviceException(String message) {
        return new RuntimeException(message);
    }
}
