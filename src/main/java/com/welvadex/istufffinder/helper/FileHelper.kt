/*
 * Appends one line of text to a file named by path, creating the file first if it is missing; I/O
 * errors are printed and swallowed, never rethrown.
 */
package com.welvadex.istufffinder.helper

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

object FileHelper {

    fun writeTextToFile(fileName: String?, text: String?) {
        val file = File(fileName)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }

        }

        var writer: BufferedWriter? = null
        try {
            // The true flag opens FileWriter in append mode, so earlier lines are kept; newLine
            // then adds the platform line separator.
            writer = BufferedWriter(FileWriter(file, true))
            writer.append(text)
            writer.newLine()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                writer?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
}
