// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (the library is not served): a
// FrameLayout whose height follows an expansion fraction, 0 (collapsed, hidden) to 1 (expanded),
// animated by toggle(). Only the members the app calls.
package net.cachapa.expandablelayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.roundToInt

/**
 * Scales only the measured height by the expansion fraction, always starting collapsed and hidden,
 * with 300 ms animations; attrs go only to FrameLayout, unlike the library, which reads attributes
 * such as el_expanded, el_duration and android:orientation.
 */
class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    object State {
        const val COLLAPSED = 0
        const val COLLAPSING = 1
        const val EXPANDING = 2
        const val EXPANDED = 3
    }

    private var fraction = 0f
    var state = State.COLLAPSED
        private set
    private var listener: ((Float, Int) -> Unit)? = null
    private var animator: ValueAnimator? = null

    val isExpanded: Boolean get() = state == State.EXPANDING || state == State.EXPANDED

    init {
        visibility = GONE
    }

    fun setOnExpansionUpdateListener(listener: (expansionFraction: Float, state: Int) -> Unit) {
        this.listener = listener
    }

    fun toggle() = if (isExpanded) collapse() else expand()

    fun expand() = animateTo(1f, State.EXPANDING, State.EXPANDED)

    fun collapse() = animateTo(0f, State.COLLAPSING, State.COLLAPSED)

    private fun animateTo(target: Float, moving: Int, end: Int) {
        animator?.cancel()
        update(fraction, moving)
        animator = ValueAnimator.ofFloat(fraction, target).apply {
            duration = 300
            addUpdateListener { update(it.animatedValue as Float, moving) }
            addListener(object : AnimatorListenerAdapter() {
                private var canceled = false
                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!canceled) update(target, end)
                }
            })
            start()
        }
    }

    private fun update(newFraction: Float, newState: Int) {
        fraction = newFraction
        state = newState
        visibility = if (newState == State.COLLAPSED) GONE else VISIBLE
        requestLayout()
        listener?.invoke(newFraction, newState)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, (measuredHeight * fraction).roundToInt())
    }
}
