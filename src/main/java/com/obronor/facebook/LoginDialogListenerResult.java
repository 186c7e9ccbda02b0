/*
 * Carries a sign-in outcome code to FO_LoginFinish.
 */
package com.obronor.facebook;

/**
 * Command 1: sign-in completed; 0: cancelled.
 */
public class LoginDialogListenerResult {
	public static final int COMMAND_COMPLETE = 1;
	public static final int COMMAND_CANCEL = 0;
	/**
	 * Starts as cancel, but the constructor always overwrites it, unchecked.
	 */
	int command = COMMAND_CANCEL;

	public LoginDialogListenerResult(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
