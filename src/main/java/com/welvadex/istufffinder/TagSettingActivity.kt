/*
 * Shows the settings screen for one tag, which newIntent stores in a companion field that
 * onCreate, the UI helpers and updateTag all read, so newIntent must run before the activity is
 * created or the lateinit tag throws on first access. Each button does one of three things: it
 * opens another activity for the tag, edits a field of the tag in place, or removes the tag. Every
 * in-place edit goes through updateTag. updateTag writes the tag into the in-memory TagData list,
 * pushes identifier, volume and proximity to BleTag as a LeTag, and saves the tag to the database
 * on a worker thread. onResume redraws the symbol icon, so a symbol picked in TagSymbolActivity
 * shows on return.
 */
package com.welvadex.istufffinder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.welvadex.bletag.BleTag
import com.welvadex.bletag.extension.debug
import com.welvadex.bletag.model.LeTag
import com.welvadex.istufffinder.data.AppDatabase
import com.welvadex.istufffinder.data.Proximity
import com.welvadex.istufffinder.data.Symbol
import com.welvadex.istufffinder.data.Tag
import com.welvadex.istufffinder.data.TagData
import com.welvadex.istufffinder.data.Volume
import com.welvadex.istufffinder.helper.setEditText
import java.util.concurrent.Executors

class TagSettingActivity : AppCompatActivity() {
    /**
     * The button fields are assigned in onCreate before any helper reads them, which is why
     * setProximityBtnUI, setLocationBtnUI and setVolumeBtnUI each run only after their own
     * findViewById.
     */
    private lateinit var nameBtn: ImageButton
    private lateinit var symbolBtn: ImageButton
    private lateinit var proximityBtn: ImageButton
    private lateinit var cameraBtn: ImageButton
    private lateinit var ringtoneBtn: ImageButton
    private lateinit var locationBtn: ImageButton
    private lateinit var mapBtn: ImageButton
    private lateinit var volumeBtn: ImageButton
    private lateinit var infoBtn: ImageButton
    private lateinit var trashBtn: ImageButton
    private lateinit var versionBtn: ImageButton

    /**
     * Proximity, location and volume are first drawn from the current tag state by their helper
     * and then changed by their click listener. The other buttons only open a dialog, another
     * activity or a browser, or delete the tag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_setting)

        val toolbar: Toolbar = findViewById(R.id.tagSettingToolbar)
        setSupportActionBar(toolbar)

        // The !! calls are only reached inside this null check, so a theme without an action bar
        // skips the setup.
        if (null != supportActionBar) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        nameBtn = findViewById(R.id.nameBtn)
        // The dialog field starts with the current name. Cancel leaves the tag untouched. Set
        // stores whatever text is in the field, even an empty one, and persists it through
        // updateTag.
        nameBtn.setOnClickListener {
            val editText = EditText(this)
            editText.setText(tag.name)

            val builder = AlertDialog.Builder(this)
                .setTitle(R.string.tag_name_title)

            builder.setEditText(editText)
                .setNegativeButton(R.string.cancel_button, null)
                .setPositiveButton(R.string.set_button) { _, _ ->
                    tag.name = editText.text.toString()
                    updateTag(tag)
                }
                .show()
        }

        symbolBtn = findViewById(R.id.symbolBtn)
        symbolBtn.setOnClickListener {
            // The symbol is chosen in TagSymbolActivity. The icon on this button is redrawn by
            // setTagSymbolUi in onResume, not here.
            val intent = TagSymbolActivity.newIntent(this, tag)
            startActivity(intent)
        }

        proximityBtn = findViewById(R.id.proximityBtn)
        setProximityBtnUI()
        proximityBtn.setOnClickListener {
            // Cycles NEAR -> FAR -> OFF -> NEAR
            if (tag.proximity == Proximity.FAR.value) {
                tag.proximity = Proximity.OFF.value
                proximityBtn.background =
                    AppCompatResources.getDrawable(this, R.drawable.ic_proximity_off)
                proximityBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorBlack)
            } else if (tag.proximity == Proximity.NEAR.value) {
                tag.proximity = Proximity.FAR.value
                proximityBtn.background =
                    AppCompatResources.getDrawable(this, R.drawable.ic_proximity_far)
                proximityBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorBlack)
            } else if (tag.proximity == Proximity.OFF.value) {
                tag.proximity = Proximity.NEAR.value
                proximityBtn.background =
                    AppCompatResources.getDrawable(this, R.drawable.ic_proximity_near)
                proximityBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorBlack)
            }
            // This runs on every click, even when proximity matched none of the three values and
            // nothing changed.
            updateTag(tag)
        }

        cameraBtn = findViewById(R.id.cameraBtn)
        cameraBtn.setOnClickListener {
            val intent = CameraActivity.newIntent(this, tag)
            startActivity(intent)
        }

        ringtoneBtn = findViewById(R.id.ringtoneBtn)
        ringtoneBtn.setOnClickListener {
            val intent = RingtoneListActivity.newIntent(this, tag)
            startActivity(intent)
        }

        locationBtn = findViewById(R.id.locationBtn)
        setLocationBtnUI()
        locationBtn.setOnClickListener {
            // The flag is flipped first so setLocationBtnUI draws the new state before it is
            // saved.
            tag.isLocationEnable = !tag.isLocationEnable
            setLocationBtnUI()
            updateTag(tag)
        }

        mapBtn = findViewById(R.id.mapBtn)
        mapBtn.setOnClickListener {
            val intent = MapActivity.newIntent(this, tag)
            startActivity(intent)
        }

        volumeBtn = findViewById(R.id.volumeBtn)
        setVolumeBtnUI()
        volumeBtn.setOnClickListener {
            // The click does nothing for tags whose button setVolumeBtnUI disabled.
            if (volumeBtn.isEnabled) {
                // Volume toggles between HIGH and LOW, and the icon shows the new level. Any other
                // value leaves the tag as it is, but updateTag still runs.
                if (tag.volume == Volume.HIGH.value) {
                    volumeBtn.setImageDrawable(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.ic_beep_volume_low
                        )
                    )
                    tag.volume = Volume.LOW.value
                } else if (tag.volume == Volume.LOW.value) {
                    volumeBtn.setImageDrawable(
                        AppCompatResources.getDrawable(
                            this,
                            R.drawable.ic_beep_volume_high
                        )
                    )
                    tag.volume = Volume.HIGH.value
                }
                updateTag(tag)
            }
        }

        infoBtn = findViewById(R.id.infoBtn)
        infoBtn.setOnClickListener {
            // The page is handed to whatever app handles ACTION_VIEW for this URI.
            val uri = Uri.parse("http://www.tagmaker.example")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        trashBtn = findViewById(R.id.trashBtn)
        trashBtn.setOnClickListener {
            // The tag is removed in order from the in-memory list, then from BleTag by identifier,
            // then from the database on a worker thread, and the activity then closes.
            val index = TagData.tags.indexOfFirst { it.identifier == tag.identifier }

            TagData.tags.removeAt(index)

            val bleTag = BleTag.getInstance(this)
            bleTag.removeLeTag(tag.identifier)

            // A new single-thread executor is made per click and shut down at once. shutdown still
            // lets the task already submitted run to completion.
            val executor = Executors.newSingleThreadScheduledExecutor()
            executor.execute {
                val db = AppDatabase.getInstance(this)
                db.tagDao().deleteTag(tag)
                finish()
            }
            executor.shutdown()
        }

        versionBtn = findViewById(R.id.versionBtn)
        versionBtn.setOnClickListener {
            // The disabled EditText shows the version text read-only, and the only button just
            // closes the dialog.
            val editText = EditText(this)
            editText.setText(getString(R.string.app_version))
            editText.isEnabled = false

            val builder = AlertDialog.Builder(this)
                .setTitle(R.string.version_title)

            builder.setEditText(editText)
                .setNeutralButton(R.string.dimiss_button, null)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // This is set again on every resume, and the symbol is redrawn here rather than in
        // onCreate so a change made in another activity is picked up.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        setTagSymbolUi()
    }

    companion object {
        /**
         * This is one Tag shared by the whole screen. It is the very object passed to newIntent,
         * so edits made here change that object wherever else it is held. A later newIntent call
         * replaces it.
         */
        private lateinit var tag: Tag

        @JvmStatic
        fun newIntent(context: Context, tag: Tag): Intent {
            // The Intent carries no extras. The tag reaches the activity only through this field,
            // so it is set before the Intent is returned.
            TagSettingActivity.tag = tag
            return Intent(context, TagSettingActivity::class.java)
        }
    }

    /**
     * The assignments inside the branches write back the value just matched, so tag.volume never
     * changes here. A volume other than HIGH or LOW keeps the layout's icon.
     */
    private fun setVolumeBtnUI() {
        debug("tag volume=" + tag.volume)
        // Volume control is disabled for identifiers containing "_B"
        if (tag.identifier.contains("_B")) {
            // The greyed tint and disabled state mark the volume control as not adjustable for
            // this tag.
            volumeBtn.imageTintList = ContextCompat.getColorStateList(this, R.color.colorDisconnected)
            volumeBtn.isEnabled = false
        } else {
            volumeBtn.isEnabled = true
            if (tag.volume == Volume.HIGH.value) {
                volumeBtn.setImageDrawable(
                    AppCompatResources.getDrawable(this, R.drawable.ic_beep_volume_high)
                )
                tag.volume = Volume.HIGH.value
            } else if(tag.volume == Volume.LOW.value) {
                volumeBtn.setImageDrawable(
                    AppCompatResources.getDrawable(this, R.drawable.ic_beep_volume_low)
                )
                tag.volume = Volume.LOW.value
            }
        }
    }

    /**
     * Black marks location as enabled and colorDisconnected marks it as disabled. Only the tint
     * changes, never the drawable.
     */
    private fun setLocationBtnUI() {
        debug("isLocationEnable=" + tag.isLocationEnable)
        if (tag.isLocationEnable) {
            locationBtn.imageTintList = ContextCompat.getColorStateList(this, R.color.colorBlack)
        } else {
            locationBtn.imageTintList = ContextCompat.getColorStateList(this, R.color.colorDisconnected)
        }
    }

    /**
     * This draws the same icons as the proximity click branches but does not advance the value.
     * Each assignment writes back the value already matched. A value outside the three keeps the
     * layout's background.
     */
    private fun setProximityBtnUI() {
        if (tag.proximity == Proximity.FAR.value) {
            tag.proximity = Proximity.FAR.value
            proximityBtn.background = AppCompatResources.getDrawable(this, R.drawable.ic_proximity_far)
            proximityBtn.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorBlack)
        } else if (tag.proximity == Proximity.NEAR.value) {
            tag.proximity = Proximity.NEAR.value
            proximityBtn.background = AppCompatResources.getDrawable(this, R.drawable.ic_proximity_near)
            proximityBtn.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorBlack)
        } else if (tag.proximity == Proximity.OFF.value) {
            tag.proximity = Proximity.OFF.value
            proximityBtn.background = AppCompatResources.getDrawable(this, R.drawable.ic_proximity_off)
            proximityBtn.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorBlack)
        }
    }

    /**
     * The symbol value is mapped to its icon. A value matching no branch keeps whatever drawable
     * the button already has.
     */
    private fun setTagSymbolUi() {
        if (tag.symbol == Symbol.PHONE.value) {
            symbolBtn.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_s_smartphone))
        } else if (tag.symbol == Symbol.KEY.value) {
            symbolBtn.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_s_key))
        } else if (tag.symbol == Symbol.BACKPACK.value) {
            symbolBtn.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_s_backpack))
        } else if (tag.symbol == Symbol.OTHER.value) {
            symbolBtn.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_s_question))
        } else if (tag.symbol == Symbol.CAT.value) {
            symbolBtn.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_s_cat))
        } else if (tag.symbol == Symbol.DOG.value) {
            symbolBtn.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_s_dog))
        } else if (tag.symbol == Symbol.PURSE.value) {
            symbolBtn.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_s_wallet))
        } else if (tag.symbol == Symbol.FEMALE.value) {
            symbolBtn.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_s_woman))
        } else if (tag.symbol == Symbol.MALE.value) {
            symbolBtn.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_s_man))
        }
    }

    /**
     * Every caller here passes the companion tag, so the parameter and TagSettingActivity.tag are
     * the same object. The LeTag is built from the companion field.
     */
    private fun updateTag(tag: Tag) {
        val index = TagData.tags.indexOfFirst { it.identifier == tag.identifier }
        // The list entry with the same identifier is replaced by this object.
        TagData.tags[index] = tag

        // update tag
        val bleTag = BleTag.getInstance(this)
        val leTag = LeTag(
            TagSettingActivity.tag.identifier,
            TagSettingActivity.tag.volume,
            TagSettingActivity.tag.proximity,
            true
        )
        // BleTag and the list are updated at once on the calling thread. The database write below
        // is queued and not awaited.
        bleTag.updateLeTag(leTag)

        val executor = Executors.newSingleThreadScheduledExecutor()
        executor.execute {
            val db = AppDatabase.getInstance(this)
            db.tagDao().updateTag(tag)
        }
        executor.shutdown()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key closes the screen just like the toolbar up arrow below.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow that setDisplayHomeAsUpEnabled shows. It finishes this
        // activity rather than starting a parent.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
