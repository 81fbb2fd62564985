/*
 * Declares LoginRegisterApi, an empty public class in the account package.
 */
package com.lornelia.netbar.account;

public class LoginRegisterApi {
}
