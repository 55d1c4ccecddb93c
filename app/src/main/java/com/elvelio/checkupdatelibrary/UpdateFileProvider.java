/*
 * Subclasses FileProvider unchanged, so it behaves exactly like FileProvider under its own class
 * name.
 */
package com.elvelio.checkupdatelibrary;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {

}
