/*
 * Holds a SplashActivity$1 instance and a DefinitionFetcher.DefinitionType so that run passes that
 * type to a handler on the instance.
 */
package com.cyverel.tiopro;

import com.cyverel.jbas.DefinitionFetcher;

final class SplashActivity1Runnable13 implements Runnable {
    private final Object listener;
    private final Object definitionType;

    /**
     * Both casts happen at run time, so a swapped or wrong-type constructor argument throws
     * ClassCastException only when the Runnable executes.
     */
    private final void dispatch() {
        ((SplashActivity$1) this.listener)._lambda$_com_cyverel_tiopro_SplashActivity$1_14338(((DefinitionFetcher.DefinitionType) this.definitionType));
    }

    public SplashActivity1Runnable13(Object listener, Object definitionType) {
        super();
        this.listener = listener;
        this.definitionType = definitionType;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
