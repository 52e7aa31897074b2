// Stand-in for Fabric's Transaction: changes made inside it are kept on commit and undone, last
// first, when it is closed without commit; a nested transaction's changes join its parent's.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {
    /**
     * One chain of open transactions for the whole JVM in this stub; Fabric keeps the open
     * transaction per thread.
     */
    private static Transaction current;

    private final Transaction parent;
    private final List<Runnable> undo = new ArrayList<>();
    private final List<Runnable> onOuterCommit = new ArrayList<>();
    private boolean open = true;

    private Transaction(Transaction parent) {
        this.parent = parent;
    }

    public static Transaction openOuter() {
        if (current != null) throw new IllegalStateException("An outer transaction is already open");
        current = new Transaction(null);
        return current;
    }

    @Override
    public Transaction openNested() {
        if (current != this) throw new IllegalStateException("Nested transactions open from the innermost one only");
        current = new Transaction(this);
        return current;
    }

    @Override
    public void addUndo(Runnable action) {
        undo.add(action);
    }

    @Override
    public void addOuterCommit(Runnable action) {
        onOuterCommit.add(action);
    }

    public void commit() {
        finish(true);
    }

    @Override
    public void close() {
        if (open) finish(false);
    }

    private void finish(boolean commit) {
        if (!open) throw new IllegalStateException("Transaction already closed");
        if (current != this) throw new IllegalStateException("Close the nested transactions first");
        open = false;
        current = parent;
        if (!commit) {
            for (int i = undo.size() - 1; i >= 0; i--) undo.get(i).run();
        } else if (parent != null) {
            parent.undo.addAll(undo);
            parent.onOuterCommit.addAll(onOuterCommit);
        } else {
            onOuterCommit.forEach(Runnable::run);
        }
    }
}
