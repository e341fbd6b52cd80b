/*
 * Declares a FileProvider subclass that adds nothing to FileProvider.
 */
package com.sylalor.lautnusantara

import androidx.core.content.FileProvider

class MyFileProvider: FileProvider() {
}
