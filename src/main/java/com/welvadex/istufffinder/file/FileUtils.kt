/*
 * Contract for preparing a picture folder and naming new image files.
 */
package com.welvadex.istufffinder.file

import java.io.File

interface FileUtils {

    fun createDirectoryIfNotExist()
    fun createFile(): File
}
