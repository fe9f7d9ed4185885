/* Stand-in for QQ's sign-in SDK (not served): the request code of QQ's authorization. */
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_API = 11101;
}
