/*
 * Serves as the GoogleTosDialogFragment.TosFinishedCallback and hands its boolean result,
 * unchanged, to a method on a BeaconElementDialogFragment.ViewHolder.
 */
package com.cyverel.tiopro.setup;

final class BeaconElementViewHolderLambda5 implements GoogleTosDialogFragment.TosFinishedCallback {
    private final Object target;

    public BeaconElementViewHolderLambda5(Object target) {
        this.target = target;
    }

    @Override
    public void onTosFinished(boolean result) {
        ((BeaconElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_BeaconElementDialogFragment$ViewHolder_8920(result);
    }
}
