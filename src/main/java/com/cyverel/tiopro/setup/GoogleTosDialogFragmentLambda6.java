/*
 * A Runnable that captures a GoogleTosDialogFragment and a Set at construction. When run, it hands
 * that same Set, as a raw Set, to a fragment method.
 */
package com.cyverel.tiopro.setup;

import java.util.Set;

final class GoogleTosDialogFragmentLambda6 implements Runnable {
    private final Object target;
    private final Object arg1;

    public GoogleTosDialogFragmentLambda6(Object target, Object arg1) {
        this.target = target;
        this.arg1 = arg1;
    }

    @Override
    public void run() {
        ((GoogleTosDialogFragment)this.target)._lambda$_com_cyverel_tiopro_setup_GoogleTosDialogFragment_1995((Set)this.arg1);
    }
}
