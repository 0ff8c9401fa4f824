package com.cyverel.jbas;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts exactly the files BASObjectManager.isConnectConfigEntry accepts. It holds no state.
 */
final class BASObjectManagerFileFilter implements FilenameFilter {
    private final boolean delegate(File dir, String fname) {
        return BASObjectManager.isConnectConfigEntry(dir, fname);
    }

    public BASObjectManagerFileFilter() {}

    @Override
    public final boolean accept(File dir, String fname) {
        return delegate(dir, fname);
    }
}
