/*
 * Lets the user pick one of nine symbols for a tag and saves the choice. The tag comes from a
 * companion field that newIntent sets, so newIntent must run before this activity starts. onCreate
 * binds every button and then highlights the tag's current symbol. A click clears all highlights,
 * writes the chosen Symbol value into the shared tag, highlights that button and calls updateTag.
 * updateTag replaces the matching entry in the TagData.tags list and saves the tag to the database
 * on a background thread.
 */
package com.welvadex.istufffinder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.welvadex.bletag.extension.debug
import com.welvadex.istufffinder.data.AppDatabase
import com.welvadex.istufffinder.data.Symbol
import com.welvadex.istufffinder.data.Tag
import com.welvadex.istufffinder.data.TagData
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

class TagSymbolActivity : AppCompatActivity() {

    /**
     * Each button stands for one Symbol: man is MALE, woman is FEMALE, wallet is PURSE and
     * question is OTHER; the rest share their button's name.
     */
    private lateinit var keySymbolBtn: ImageButton
    private lateinit var phoneSymbolBtn: ImageButton
    private lateinit var backpackSymbolBtn: ImageButton
    private lateinit var manSymbolBtn: ImageButton
    private lateinit var womanSymbolBtn: ImageButton
    private lateinit var walletSymbolBtn: ImageButton
    private lateinit var dogSymbolBtn: ImageButton
    private lateinit var catSymbolBtn: ImageButton
    private lateinit var questionSymbolBtn: ImageButton

    companion object {
        /**
         * The only source of the tag this activity edits, kept in the companion and shared by
         * every instance; reading it before newIntent has set it throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var tag: Tag

        /**
         * JvmStatic exposes newIntent as a static method, so Java callers can write
         * TagSymbolActivity.newIntent without naming Companion.
         */
        @JvmStatic
        fun newIntent(context: Context, tag: Tag): Intent {
            // The parameter shadows the companion property, so this.tag is needed to store the
            // value; the returned Intent carries no extras, and the activity reads the tag only
            // from this field.
            this.tag = tag
            return Intent(context, TagSymbolActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_symbol)
        // The toolbar serves as the action bar so that its up arrow can send android.R.id.home to
        // onOptionsItemSelected.
        setSupportActionBar(findViewById<Toolbar>(R.id.tagSymbolToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        keySymbolBtn = findViewById(R.id.keySymbolBtn)
        // Each click handler follows the same order: resetTagColor must run before the new tint is
        // set, or the old button would stay highlighted next to the new one. The tag object is
        // changed in place before it is saved.
        keySymbolBtn.setOnClickListener {
            resetTagColor()
            // The stored value is the same Symbol value that setTagSymbolUi compares against when
            // the screen opens again.
            tag.symbol = Symbol.KEY.value
            keySymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            updateTag(tag)

        }
        phoneSymbolBtn = findViewById(R.id.phoneSymbolBtn)
        phoneSymbolBtn.setOnClickListener {
            resetTagColor()
            tag.symbol = Symbol.PHONE.value
            phoneSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            updateTag(tag)
        }
        backpackSymbolBtn = findViewById(R.id.backpackSymbolBtn)
        backpackSymbolBtn.setOnClickListener {
            resetTagColor()
            tag.symbol = Symbol.BACKPACK.value
            backpackSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            updateTag(tag)
        }
        manSymbolBtn = findViewById(R.id.manSymbolBtn)
        manSymbolBtn.setOnClickListener {
            resetTagColor()
            tag.symbol = Symbol.MALE.value
            manSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            updateTag(tag)
        }
        womanSymbolBtn = findViewById(R.id.womanSymbolBtn)
        womanSymbolBtn.setOnClickListener {
            resetTagColor()
            tag.symbol = Symbol.FEMALE.value
            womanSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            updateTag(tag)
        }
        walletSymbolBtn = findViewById(R.id.walletSymbolBtn)
        walletSymbolBtn.setOnClickListener {
            resetTagColor()
            tag.symbol = Symbol.PURSE.value
            walletSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            updateTag(tag)
        }
        dogSymbolBtn = findViewById(R.id.dogSymbolBtn)
        dogSymbolBtn.setOnClickListener {
            resetTagColor()
            tag.symbol = Symbol.DOG.value
            dogSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            updateTag(tag)
        }
        catSymbolBtn = findViewById(R.id.catSymbolBtn)
        catSymbolBtn.setOnClickListener {
            resetTagColor()
            tag.symbol = Symbol.CAT.value
            catSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            updateTag(tag)
        }
        questionSymbolBtn = findViewById(R.id.questionSymbolBtn)
        questionSymbolBtn.setOnClickListener {
            resetTagColor()
            tag.symbol = Symbol.OTHER.value
            questionSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            updateTag(tag)
        }
        // Runs only after all nine buttons are assigned, because it may touch any of the lateinit
        // button fields.
        setTagSymbolUi()
    }

    /**
     * The back key closes the screen like the up arrow does; other keys go to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * android.R.id.home is the up arrow turned on in onCreate; finishing returns to the screen
     * that started this one.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Tints all nine buttons black, so at most one button shows the success color after a click
     * sets its own tint.
     */
    private fun resetTagColor() {
        debug("")
        phoneSymbolBtn.imageTintList =
            ContextCompat.getColorStateList(this, R.color.colorBlack)
        keySymbolBtn.imageTintList =
            ContextCompat.getColorStateList(this, R.color.colorBlack)
        backpackSymbolBtn.imageTintList =
            ContextCompat.getColorStateList(this, R.color.colorBlack)
        manSymbolBtn.imageTintList =
            ContextCompat.getColorStateList(this, R.color.colorBlack)
        womanSymbolBtn.imageTintList =
            ContextCompat.getColorStateList(this, R.color.colorBlack)
        walletSymbolBtn.imageTintList =
            ContextCompat.getColorStateList(this, R.color.colorBlack)
        dogSymbolBtn.imageTintList =
            ContextCompat.getColorStateList(this, R.color.colorBlack)
        catSymbolBtn.imageTintList =
            ContextCompat.getColorStateList(this, R.color.colorBlack)
        questionSymbolBtn.imageTintList =
            ContextCompat.getColorStateList(this, R.color.colorBlack)
    }

    /**
     * Highlights only the button whose Symbol value equals tag.symbol; the when has no else
     * branch, so an unknown symbol leaves every button in its layout tint.
     */
    private fun setTagSymbolUi() {
        debug("tag symbol=" + tag.symbol)
        when (tag.symbol) {
            Symbol.PHONE.value -> phoneSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            Symbol.KEY.value -> keySymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            Symbol.BACKPACK.value -> backpackSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            Symbol.OTHER.value -> questionSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            Symbol.CAT.value -> catSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            Symbol.DOG.value -> dogSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            Symbol.PURSE.value -> walletSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            Symbol.FEMALE.value -> womanSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
            Symbol.MALE.value -> manSymbolBtn.imageTintList =
                ContextCompat.getColorStateList(this, R.color.colorSuccess)
        }
    }

    private fun updateTag(tag: Tag) {
        // indexOfFirst gives -1 when no cached tag has this identifier, and the assignment below
        // then throws IndexOutOfBoundsException.
        val i = TagData.tags.indexOfFirst { it.identifier == tag.identifier }
        // Keeps the in-memory TagData.tags list in step with the database, so code that reads the
        // list sees the new symbol without a reload.
        TagData.tags[i] = tag
        debug("tag symbol=" + tag.symbol)
        // Room-style DAO writes must stay off the main thread, so the update runs on a background
        // executor; each call creates a new single-thread executor, shut down once its write is
        // done.
        val executor = Executors.newSingleThreadScheduledExecutor()
        // getInstance takes this activity as the Context; the DAO call runs on the executor thread
        // and may finish after the activity has closed.
        executor.execute { AppDatabase.getInstance(this).tagDao().updateTag(tag) }
        executor.shutdown()
    }
}
