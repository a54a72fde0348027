/*
 * A command contract for undo and redo stacks: run either direction, say whether each is possible,
 * and be told when removed from either stack.
 */
package com.pelvano.teacher.interfaces;

public interface IUndoRedoCommand {
   void undo();
   void redo();
   void onDeleteFromUndoStack();
   void onDeleteFromRedoStack();
   boolean canUndo();
   boolean canRedo();
}
