package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerUtils {
    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // On API 28 and later, the static createAsync is called by reflection, so the invoke
        // receiver is null.
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(null, looper) as Handler
        } else {
            try {
                // Before API 28, the hidden (Looper, Callback, boolean) constructor is used with
                // async set to true.
                return Handler::class.java.getDeclaredConstructor(*arrayOf(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    java.lang.Boolean.TYPE
                )).newInstance(looper, null, java.lang.Boolean.TRUE)
            } catch (e: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                return Handler(
                    looper
                )
            }
        }
    }

    init {
        // Builds the main-looper context once; a failure is swallowed and the result is not kept
        runCatching { HandlerContext(createHandler(Looper.getMainLooper())) }.getOrNull()
    }

}
