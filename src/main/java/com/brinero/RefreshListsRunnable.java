package com.brinero;

/**
 * Carries the units flag to owner.refreshLists for when the runnable is run.
 */
final class RefreshListsRunnable implements Runnable {
	final ConverterFragment owner;
	
	private final boolean units;
	
	RefreshListsRunnable(ConverterFragment owner, boolean units) {
		this.owner = owner;
		this.units = units;
	}
	
	@Override
	public final void run() {
		owner.refreshLists(units);
	}
}
