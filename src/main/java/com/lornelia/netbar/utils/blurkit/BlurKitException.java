/*
 * Checked exception that carries only a message, passed unchanged to Exception.
 */
package com.lornelia.netbar.utils.blurkit;

public class BlurKitException extends Exception {
    public BlurKitException(String paramString)
    {
        super(paramString);
    }
}
