/*
 * Builds paths under the shared Pictures directory: an app-named folder and timestamped JPEG files
 * inside it. Calling createDirectoryIfNotExist first matters, since createFile only builds a File
 * object and creates nothing on disk.
 */
package com.welvadex.istufffinder.file

import android.os.Environment
import com.welvadex.bletag.extension.debug
import java.io.File

class FileUtilsImpl : FileUtils {

    companion object {
        private const val FOLDER_NAME = "iStuffFinder"
        private const val IMAGE_PREFIX = "Image_"
        private const val JPG_SUFFIX = ".jpg"
    }

    override fun createDirectoryIfNotExist() {
        debug("")
        val folder = File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}${File.separator}${FOLDER_NAME}")
        debug("folder path=${folder.absolutePath}")
        if (!folder.exists()) {
            debug("create folder path=${folder.absolutePath}")
            folder.mkdirs()
        } else {
            debug("folder existed")
        }
    }

    override fun createFile(): File {
        // Names carry the current epoch milliseconds, so two calls in the same millisecond yield
        // the same path.
        return File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}${File.separator}${FOLDER_NAME}${File.separator}${IMAGE_PREFIX}${System.currentTimeMillis()}${JPG_SUFFIX}")
    }
}
