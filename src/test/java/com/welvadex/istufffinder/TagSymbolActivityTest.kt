package com.welvadex.istufffinder

import android.widget.ImageButton
import androidx.core.content.ContextCompat
import com.welvadex.istufffinder.data.AppDatabase
import com.welvadex.istufffinder.data.Symbol
import com.welvadex.istufffinder.data.TagData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TagSymbolActivityTest {
    @Test
    fun choosingASymbolMarksOnlyThatButtonAndSavesIt() {
        val app = resetApp()
        val tag = tag("tag_A1").apply { symbol = Symbol.PHONE.value }
        saveTags(app, tag)
        TagData.tags = mutableListOf(tag)
        val activity = Robolectric.buildActivity(TagSymbolActivity::class.java, TagSymbolActivity.newIntent(app, tag)).setup().get()
        val buttons = listOf(
            R.id.keySymbolBtn, R.id.phoneSymbolBtn, R.id.backpackSymbolBtn, R.id.manSymbolBtn, R.id.womanSymbolBtn,
            R.id.walletSymbolBtn, R.id.dogSymbolBtn, R.id.catSymbolBtn, R.id.questionSymbolBtn,
        ).map { activity.findViewById<ImageButton>(it) }
        val success = ContextCompat.getColor(app, R.color.colorSuccess)
        assertEquals(success, buttons[1].imageTintList!!.defaultColor)

        buttons[7].performClick()
        assertEquals(listOf(7), buttons.indices.filter { buttons[it].imageTintList?.defaultColor == success })
        assertEquals(Symbol.CAT.value, TagData.tags.single().symbol)
        waitUntil { offMain { AppDatabase.getInstance(app).tagDao().getTags() }.single().symbol == Symbol.CAT.value }
    }
}
