package com.talviria.blackwallpapershd4k;

import android.support.v4.content.FileProvider;

/**
 * Wrapper for Support Library FileProvider.
 */
public class FileProviderWrapper extends FileProvider {
}
