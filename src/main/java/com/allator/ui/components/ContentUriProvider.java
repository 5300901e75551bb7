package com.allator.ui.components;

import androidx.core.content.FileProvider;

/**
 * Shares the camera's photo file with the camera app through a content:// URI. Declared in the
 * manifest with the authority "<package>.fileprovider" and the paths in res/xml/file_paths.xml;
 * callers use the inherited getUriForFile.
 */
public class ContentUriProvider extends FileProvider {
}
