// Stand-in for the ksoap2 client's SoapEnvelope, which no registry here serves: only the version
// constant that the app names.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1. */
    public static final int VER11 = 110;
}
