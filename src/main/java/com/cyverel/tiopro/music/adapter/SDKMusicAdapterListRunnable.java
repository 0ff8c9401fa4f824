/*
 * Holds an SDKMusicAdapter and a list, and when run passes the list to the adapter's addEntries,
 * so the add happens whenever the Runnable is executed.
 */
package com.cyverel.tiopro.music.adapter;

import java.util.List;

final class SDKMusicAdapterListRunnable implements Runnable
{

    private final Object adapter;

    private final Object elements;

    @Override
    public final void run() {
        runAction();
    }

    private final void runAction() {
        ((SDKMusicAdapter) adapter).addEntries((List) elements);
    }

    public SDKMusicAdapterListRunnable(Object adapter, Object elements)
    {
        this.adapter = adapter;
        this.elements = elements;
    }
}
