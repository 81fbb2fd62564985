/*
 * Gson bean holding the state number from the account agent's reply.
 */
package com.lornelia.gamestream.core.bean;

/**
 * Reply of the cloud PC's account agent: {"state":n}.
 */
public class FastStartReplay implements INoProguard {

    private int state;

    public int getState() {
        return state;
    }
}
