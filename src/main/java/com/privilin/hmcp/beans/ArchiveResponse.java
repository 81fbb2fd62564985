/*
 * Adds two archive flags to the common reply; both default to false.
 */
package com.privilin.hmcp.beans;

public class ArchiveResponse extends BaseResponse {
    public boolean archived;
    public boolean hasSaveGame;
}
