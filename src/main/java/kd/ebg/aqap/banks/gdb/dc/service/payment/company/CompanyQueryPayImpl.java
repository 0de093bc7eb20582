package kd.ebg.aqap.banks.gdb.dc.service.payment.company;

import kd.ebg.aqap.banks.gdb.dc.service.payment.authorized.AuthorizedQueryPayImpl;

/**
 * Result of the company payments 0011, 0012 and 0021: the same 1004 query and hostStatus mapping
 * as AuthorizedQueryPayImpl.
 */
public class CompanyQueryPayImpl extends AuthorizedQueryPayImpl {
}
