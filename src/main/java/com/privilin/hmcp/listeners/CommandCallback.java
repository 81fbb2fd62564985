/*
 * Callback set for commands sent to a cloud game, with a separate method for each kind of outcome:
 * plain results, control hand-offs, archive details and command errors.
 */
package com.privilin.hmcp.listeners;

/**
 * Results of the commands sent to a cloud game (control, pin code, archives).
 */
public interface CommandCallback {

    /** Result of a command. */
    void onResult(boolean success, String message);

    /** Result of a control or pin-code request, with the new and the original control code. */
    void onResult(boolean success, String newCode, String originCode, String message);

    /**
     * Outcome of a control request, reported with a message only and no codes.
     */
    void onControlResult(boolean success, String message);

    /** Control of the game moved to a new control code. */
    void onControlTransfer(boolean success, String newCode, String originCode, String message);

    /** Another device took the control over. */
    void onControlTakenUp();

    /**
     * Archive details: where the save lives and its name, together with the outcome.
     */
    void onArchiveInfo(boolean success, String savePath, String gameSaveName, String message);

    void onArchiveDeleted();

    /**
     * The flag here is isError, the reverse sense of the success flags in the other methods.
     */
    void onCommandResult(boolean isError, String message);
}
