/*
 * Callbacks for the start and end of a drag and for reaching the right or left edge.
 */
package com.brinero.view;

public interface DragListener {
	
	public void onDragBegin();
	
	public void onDragFinish();
	
	public void onEdgeRight();
	
	public void onEdgeLeft();
}
