/*
 * FileProvider subclass with no added behaviour of its own.
 */
package com.solneria.rn.photo;

import androidx.core.content.FileProvider;

public class RNSupportFileProvider extends FileProvider {
}
