package com.privilin.hmcp.listeners;

/**
 * Result of HmcpManager / CloudSession initialisation.
 */
public interface InitListener extends CallBackListener {
}
