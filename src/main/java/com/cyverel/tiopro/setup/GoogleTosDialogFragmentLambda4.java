/*
 * A Runnable that calls a different no-argument method on the held GoogleTosDialogFragment each
 * time it runs.
 */
package com.cyverel.tiopro.setup;

final class GoogleTosDialogFragmentLambda4 implements Runnable {
    private final Object target;

    public GoogleTosDialogFragmentLambda4(Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        ((GoogleTosDialogFragment)this.target)._lambda$_com_cyverel_tiopro_setup_GoogleTosDialogFragment_3813();
    }
}
