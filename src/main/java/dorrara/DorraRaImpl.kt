package dorrara

import android.content.Context
import android.hardware.input.InputManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.r8_2
import androidx.compose.ui.adaptive.MediaQuery_androidKt
import androidx.compose.ui.o0_2
import androidx.compose.ui.platform.f4_2
import q7.m_2

/**
 * Implementation of [o0_2] backed by snapshot state.
 */
@r8_2
internal class DorraRaImpl(
    context: Context,
    inputManager: InputManager,
    windowSize: f4_2,
    touchEnabled: Boolean
) : o0_2 {

    /**
     * Values read from this are queried on each call and are not held in snapshot state, so
     * changes to them do not notify readers.
     */
    private val packageManager = context.packageManager

    /**
     * Holds the current [f4_2].
     */
    private val windowSizeState = mutableStateOf(windowSize)

    /**
     * Holds the current posture represented as a [o0_2.c_2] value.
     */
    private val postureState = mutableStateOf(o0_2.c_2.d(o0_2.c_2.b.b()))

    /**
     * Holds the layout direction represented as a [o0_2.b_2] value,
     * initially read from the [InputManager].
     */
    private val layoutDirectionState = mutableStateOf(o0_2.b_2.e(MediaQuery_androidKt.h(inputManager)))

    val layoutDirection: String
        get() = layoutDirectionState.value.k()

    /**
     * Internal state indicating if we have a pointer attached.
     *
     * This is updated via [setPointerAttached].
     */
    private val pointerAttachedState = mutableStateOf<kotlin.Boolean>(false)

    /**
     * Internal state indicating if a touch interface is available.
     *
     * This is updated via [setTouchEnabled].
     */
    private val touchEnabledState = mutableStateOf(touchEnabled)

    /**
     * Internal state indicating if we have a keyboard attached.
     *
     * This is updated via [setKeyboardAttached].
     */
    private val keyboardAttachedState = mutableStateOf<kotlin.Boolean>(MediaQuery_androidKt.a(inputManager))

    /**
     * d() and g() read this snapshot state, so their results follow setWindowSize.
     */
    val windowSize: f4_2
        get() = windowSizeState.value

    val posture: String
        get() = postureState.value.j()

    /**
     * The keyboard check comes first, so an attached keyboard wins even when touch is enabled; the
     * third value is returned only when neither applies.
     */
    override fun a(): String = if (isKeyboardAttached) {
        o0_2.a_2.b.b()
    } else if (isTouchEnabled) {
        o0_2.a_2.b.c()
    } else {
        o0_2.a_2.b.a()
    }

    override fun b(): String = layoutDirection

    /**
     * The first package check wins over everything else; an attached pointer gives the second
     * value even when the second package check is false.
     */
    override fun c(): String = when {
        MediaQuery_androidKt.g(packageManager) -> o0_2.d_2.b.a()
        MediaQuery_androidKt.b(packageManager) || isPointerAttached -> o0_2.d_2.b.b()
        else -> o0_2.d_2.b.c()
    }

    @s4.b_2
    override fun d(): kotlin.Float = m_2.m(windowSize.a())

    override fun e(): Boolean = MediaQuery_androidKt.f(packageManager)

    override fun f(): Boolean = MediaQuery_androidKt.c(packageManager)

    @s4.b_2
    override fun g(): kotlin.Float = m_2.p(windowSize.a())

    override fun h(): String = posture

    /**
     * @return the internal state indicating if we have a pointer attached.
     */
    internal val isPointerAttached: kotlin.Boolean
        get() = pointerAttachedState.value

    /**
     * @return the internal state indicating if a touch interface is available.
     */
    internal val isTouchEnabled: kotlin.Boolean
        get() = touchEnabledState.value

    /**
     * Updates [isPointerAttached].
     */
    internal fun setPointerAttached(pointerAttached: kotlin.Boolean) {
        // mutableStateOf compares with structural equality by default, so writing an equal value
        // does not notify readers.
        this.pointerAttachedState.value = pointerAttached
    }

    /**
     * @return the internal state indicating if we have a keyboard attached.
     */
    internal val isKeyboardAttached: kotlin.Boolean
        get() = keyboardAttachedState.value

    /**
     * Stores [keyboardAttached] in the internal state [keyboardAttachedState].
     */
    internal fun setKeyboardAttached(keyboardAttached: kotlin.Boolean) {
        // The value read from the InputManager at construction is kept until this is called; it is
        // never re-read.
        this.keyboardAttachedState.value = keyboardAttached
    }

    /**
     * Stores [touchEnabled] in the internal state [touchEnabledState].
     */
    internal fun setTouchEnabled(touchEnabled: kotlin.Boolean) {
        this.touchEnabledState.value = touchEnabled
    }

    /**
     * Sets the [layoutDirection].
     */
    internal fun setLayoutDirection(layoutDirection: String) {
        layoutDirectionState.value = o0_2.b_2.e(layoutDirection)
    }

    /**
     * Sets the [windowSize] represented as a [f4_2].
     */
    internal fun setWindowSize(windowSize: f4_2) {
        windowSizeState.value = windowSize
    }

    /**
     * Sets the [posture].
     */
    internal fun setPosture(posture: String) {
        // Stored in the same wrapped form as the initial value, and read back through posture.
        postureState.value = o0_2.c_2.d(posture)
    }
}
