/*
 * Empty subclass, so all behaviour is the inherited androidx FileProvider.
 */
package com.quarilin.climate.helper;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
