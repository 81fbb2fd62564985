/*
 * An empty public class: it declares no fields and no methods.
 */
package com.lornelia.netbar.ui.activity.cancellation;

public class CancelAccountModel {
}
