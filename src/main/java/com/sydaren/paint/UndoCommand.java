/*
 * Undo and redo contract, with queries for whether undo, redo or clearing is currently possible.
 */
package com.sydaren.paint;

/**
 * 撤销重做命令
 */

public interface UndoCommand {
    void undo();

    void redo();

    boolean canUndo();

    boolean canRedo();

    boolean canClean();
}
