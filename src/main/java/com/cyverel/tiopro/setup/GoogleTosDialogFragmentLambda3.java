/*
 * A Runnable that, when run, calls a no-argument method on the GoogleTosDialogFragment given to
 * its constructor.
 */
package com.cyverel.tiopro.setup;

final class GoogleTosDialogFragmentLambda3 implements Runnable {
    private final Object target;

    public GoogleTosDialogFragmentLambda3(Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        ((GoogleTosDialogFragment)this.target)._lambda$_com_cyverel_tiopro_setup_GoogleTosDialogFragment_2779();
    }
}
