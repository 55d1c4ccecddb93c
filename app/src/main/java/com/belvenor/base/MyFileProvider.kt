/*
 * An empty FileProvider subclass, so all of its behaviour comes from the androidx base class.
 */
package com.belvenor.base

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider() {
}
