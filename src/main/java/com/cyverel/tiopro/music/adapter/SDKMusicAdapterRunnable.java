/*
 * Holds an SDKMusicAdapter and when run calls its no-argument
 * _lambda$_com_cyverel_tiopro_music_adapter_SDKMusicAdapter_9366 method.
 */
package com.cyverel.tiopro.music.adapter;

final class SDKMusicAdapterRunnable implements Runnable
{

    private final Object adapter;

    @Override
    public final void run() {
        runAction();
    }

    private final void runAction() {
        ((SDKMusicAdapter) adapter)._lambda$_com_cyverel_tiopro_music_adapter_SDKMusicAdapter_9366();
    }

    public SDKMusicAdapterRunnable(Object adapter)
    {
        this.adapter = adapter;
    }
}
