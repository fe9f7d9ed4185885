/* Stand-in for QQ's sign-in SDK (not served): an error that QQ reports. */
package com.tencent.tauth;

/**
 * Empty in this stub, unlike the real UiError, which carries errorCode, errorMessage and
 * errorDetail.
 */
public class UiError {
}
