/*
 * Builds and starts the screen for one RouterPath. Each with* call writes into the bundle of a
 * RouterMeta and returns this, so calls chain, and a later value under the same key replaces an
 * earlier one. navigation() resolves a context, passes the metadata through PNRouter's
 * interceptors in order, and, if none interrupts, calls push to start the activity class that
 * PNRouter maps to the path. Extras, flags and ignoreInterceptor have to be set before
 * navigation(), because push reads them at that moment. The optional callback gets onArrival after
 * launch, or onInterrupt with the interceptor's throwable.
 */
package com.zendetor.gui.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.blankj.utilcode.util.LogUtils
import com.zendetor.base.ParticleNetwork
import java.io.Serializable

class RouterNavigation(
    val path: RouterPath,
    val params: Parcelable? = null
) {

    /**
     * Carries the path, extras bundle and flags; interceptors inspect this same object before
     * launch.
     */
    private var metadata: RouterMeta = RouterMeta(path)

    init {
        if (params != null) {
            // Constructor params go under the path's name as key, so for RouterPath.TokenSend the
            // receiver reads the extra "TokenSend".
            metadata.bundle.putParcelable(metadata.path.toString(), params)
        }
    }

    private var context: Context? = null
    private var requestCode: Int = 0
    private var ignoreInterceptor: Boolean = false


    // put
    fun withString(key: String, value: String): RouterNavigation {
        metadata.bundle.putString(key, value)
        return this
    }

    fun withByte(key: String, value: Byte): RouterNavigation {
        metadata.bundle.putByte(key, value)
        return this
    }

    fun withShort(key: String, value: Short): RouterNavigation {
        metadata.bundle.putShort(key, value)
        return this
    }

    fun withInt(key: String, value: Int): RouterNavigation {
        metadata.bundle.putInt(key, value)
        return this
    }

    fun withFloat(key: String, value: Float): RouterNavigation {
        metadata.bundle.putFloat(key, value)
        return this
    }

    fun withByteArray(key: String, value: ByteArray): RouterNavigation {
        metadata.bundle.putByteArray(key, value)
        return this
    }

    fun withShortArray(key: String, value: ShortArray): RouterNavigation {
        metadata.bundle.putShortArray(key, value)
        return this
    }

    fun withIntArray(key: String, value: IntArray): RouterNavigation {
        metadata.bundle.putIntArray(key, value)
        return this
    }

    fun withFloatArray(key: String, value: FloatArray): RouterNavigation {
        metadata.bundle.putFloatArray(key, value)
        return this
    }

    fun withLong(key: String, value: Long): RouterNavigation {
        metadata.bundle.putLong(key, value)
        return this
    }

    fun withDouble(key: String, value: Double): RouterNavigation {
        metadata.bundle.putDouble(key, value)
        return this
    }

    fun withSerializable(key: String, value: Serializable): RouterNavigation {
        metadata.bundle.putSerializable(key, value)
        return this
    }

    fun withParcelable(key: String, value: Parcelable): RouterNavigation {
        metadata.bundle.putParcelable(key, value)
        return this
    }

    fun withLongArray(key: String, value: LongArray): RouterNavigation {
        metadata.bundle.putLongArray(key, value)
        return this
    }

    fun withDoubleArray(key: String, value: DoubleArray): RouterNavigation {
        metadata.bundle.putDoubleArray(key, value)
        return this
    }

    fun withFlag(flag: Int): RouterNavigation {
        // Assigns rather than ORs, so withFlag(a).withFlag(b) keeps only b.
        metadata.flags = flag
        return this
    }

    /**
     * When true, navigation skips every interceptor and launches at once.
     */
    fun ignoreInterceptor(ignore: Boolean): RouterNavigation {
        ignoreInterceptor = ignore
        return this
    }


    // navigation
    fun navigation() {
        navigation(null, 0, null)
    }

    fun navigation(context: Activity) {
        navigation(context, 0, null)
    }

    fun navigation(context: Activity, callback: NavigationCallback) {
        navigation(context, 0, callback)
    }

    fun navigation(context: Activity, requestCode: Int) {
        navigation(context, requestCode, null)
    }

    fun navigation(callback: NavigationCallback) {
        navigation(null, 0, callback)
    }

    fun navigation(
        context: Context? = null,
        requestCode: Int = 0,
        callback: NavigationCallback? = null
    ) {

        // Runs before the context lookup and any interceptor.
        ParticleNetwork.assertSdkInitialize()

        // A null context falls back to ParticleNetwork.getContext(), which push then treats as a
        // non-Activity context unless it is one.
        if (context == null) {
            this.context = ParticleNetwork.getContext()
        } else {
            this.context = context
        }

        // Zero means a plain start with no result expected.
        this.requestCode = requestCode

        if (!ignoreInterceptor) {

            val interceptors = PNRouter.getRouterInterceptors()

            if (interceptors.isEmpty()) {
                this.push()
                callback?.onArrival(metadata)
            } else {
                // push runs at most once, only after the last interceptor returns Continue; with
                // three interceptors, an Interrupt from the second stops the loop, so the third
                // never runs and nothing launches.
                for (i in interceptors.indices) {

                    val interceptor = interceptors[i]

                    val interceptorResult = interceptor.process(metadata)

                    if (interceptorResult is InterceptorResult.Continue) {
                        if (i == interceptors.size - 1) {
                            this.push()
                            callback?.onArrival(metadata)
                        }
                    } else {
                        val throwable = (interceptorResult as InterceptorResult.Interrupt).throwable

                        LogUtils.e(
                            "ParticleNetworkGUI",
                            "PNRouter Interrupt: ${this.path.toString()}",
                            throwable
                        )

                        // The interrupting interceptor's throwable is both logged and handed to
                        // the callback.
                        callback?.onInterrupt(metadata, throwable)

                        break
                    }

                }

            }

        } else {
            this.push()
            callback?.onArrival(metadata)
        }
    }


    private fun push() {

        // Extras are copied into the intent here, so later with* calls do not affect this launch.
        val intent = Intent(context, PNRouter.getRouterClass(metadata.path))
        intent.putExtras(metadata.bundle)

        if (context is Activity) {

            intent.addFlags(metadata.flags)

            // A non-zero requestCode uses startActivityForResult, so the result returns to the
            // calling Activity.
            if (requestCode == 0) {
                context?.startActivity(intent)
            } else {
                (context as Activity).startActivityForResult(intent, requestCode)
            }

        } else {

            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which
            // is combined with any caller flags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or metadata.flags)

            // A result cannot return to a non-Activity context, so a non-zero requestCode throws
            // here before anything starts, and onArrival is not reached.
            if (requestCode != 0) {
                throw RuntimeException("context must instance of Activity")
            }

            context?.startActivity(intent)

        }

    }


}
