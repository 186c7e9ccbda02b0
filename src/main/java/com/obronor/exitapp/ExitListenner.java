package com.obronor.exitapp;

/**
 * Callback HSExitApp runs just before finishing the parent on a confirmed exit.
 */
public abstract class ExitListenner {
	public abstract void onExit();
}
