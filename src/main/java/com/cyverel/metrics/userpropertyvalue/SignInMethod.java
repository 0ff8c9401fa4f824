/*
 * Sign-in methods; Metrics reports the constant name as sign_up_method.
 */
package com.cyverel.metrics.userpropertyvalue;

public enum SignInMethod {
    azts7,
    local,
    remote,
    standalone
}
