package com.brinero;

/**
 * Carries a flag to owner.applyFlag for when the runnable is run.
 */
final class ApplyFlagRunnable implements Runnable {
	final ConverterFragment owner;
	
	private final boolean flag;
	
	ApplyFlagRunnable(ConverterFragment owner, boolean flag) {
		this.owner = owner;
		this.flag = flag;
	}
	
	@Override
	public final void run() {
		owner.refreshLists(flag);
	}
}
