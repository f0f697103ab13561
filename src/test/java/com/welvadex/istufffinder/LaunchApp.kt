package com.welvadex.istufffinder

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.welvadex.istufffinder.data.TagData
import java.io.File

/**
 * Starts the app in its host, Robolectric, as the launcher would, with two saved tags, and writes
 * what the screen shows to target/screen-main.png. Run: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val app = resetApp()
        saveTags(app, tag("tag_A1", "Keys"), tag("tag_B2", "Wallet"))
        hostTagService(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { TagData.tags.size == 2 }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen-main.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
