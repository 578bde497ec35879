/*
 * Undo and redo contract, with queries that report whether undo, redo or clearing is currently
 * possible.
 */
package com.solnevik.customview;

public interface UndoCommand {
	public boolean canUndo();
	public boolean canRedo();
	public boolean canClean();
	public void undo();
	public void redo();
}
