// Stand-in for the MSA device-id SDK's result codes: the one this stand-in answers with.
package com.bun.miitmdid.core;

public class ErrorCode {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
}
