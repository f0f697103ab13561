package com.welvadex.istufffinder.helper

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FileHelperTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun linesAreAppendedAndWhatWasThereIsKept() {
        val file = folder.root.resolve("log.txt")
        file.writeText("earlier\n")
        FileHelper.writeTextToFile(file.path, "first")
        FileHelper.writeTextToFile(file.path, "second")
        assertEquals(listOf("earlier", "first", "second"), file.readLines())

        val created = folder.root.resolve("new.txt")
        FileHelper.writeTextToFile(created.path, "only")
        assertEquals(listOf("only"), created.readLines())
    }
}
