package com.brinero.view;

/**
 * Tells the DragView's listener that a drag reached an edge: dropTarget 0 calls onEdgeLeft and 1
 * calls onEdgeRight, while any other value or a null listener does nothing.
 */
final class DragActionTask implements Runnable{
	
	final DragView view;
	
	DragActionTask(DragView view){
		this.view = view;
	}

	@Override
	public final void run() {
		
		if(view.listener != null && view.dropTarget == 0)
			view.listener.onEdgeLeft();
		
		else if(view.listener != null && view.dropTarget == 1)
			view.listener.onEdgeRight();
	}
}
