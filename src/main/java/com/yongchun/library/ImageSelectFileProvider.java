/*
 * Subclasses FileProvider unchanged, giving the library its own provider class.
 */
package com.yongchun.library;

import androidx.core.content.FileProvider;

public class ImageSelectFileProvider extends FileProvider {
}
