// Stand-in for Fabric's TransactionContext: a transaction that storages record their changes in.
package net.fabricmc.fabric.api.transfer.v1.transaction;

public interface TransactionContext {
    Transaction openNested();

    /** Records how to undo a change made inside this transaction, should it be closed uncommitted. */
    void addUndo(Runnable undo);

    /** Runs once the outermost transaction commits (storages mark their inventory changed then). */
    void addOuterCommit(Runnable action);
}
