/*
 * Stand-in for the support library's fragment manager, under the shrunk name the app calls. It
 * hands on to the Android framework's FragmentManager: a() begins a transaction, whose a(id,
 * fragment) adds and c() commits.
 */
package android.support.v4.a;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.app.Fragment;

public class m {

    final FragmentManager manager;

    public m(FragmentManager manager) {
        this.manager = manager;
    }

    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    public static class Transaction {

        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction a(int containerViewId, Fragment fragment) {
            transaction.add(containerViewId, fragment);
            return this;
        }

        public int c() {
            return transaction.commit();
        }
    }
}
