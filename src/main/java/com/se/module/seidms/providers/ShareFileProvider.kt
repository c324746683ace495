/*
 * Subclass of FileProvider that adds no behavior of its own.
 */
package com.se.module.seidms.providers

import androidx.core.content.FileProvider

class ShareFileProvider : FileProvider()
