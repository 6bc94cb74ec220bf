/*
 * Wraps Compose foundation and Material 3 components so that pointer drags and wheel deltas move
 * lists, grids and pagers. The modifier helpers turn each drag or scroll delta into a scrollBy
 * call, negated and launched on a remembered coroutine scope. The horizontal helpers also redirect
 * vertical wheel deltas into horizontal scrolling. The snap helpers settle on an item or page
 * boundary when a drag stops. The wrapper composables attach these helpers to the lazy layouts and
 * the pager, and fix defaults for dropdowns, animated visibility and elevated cards.
 */
package ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll as verticalScrollModifier
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Uses composed so each modified element gets its own coroutine scope. Every drag delta launches
 * its own scrollBy, negated so that dragging down moves the content down toward its start, as on a
 * touch screen.
 */
internal fun Modifier.verticalScrollHelper(state: ScrollableState): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()

    draggable(
        orientation = Orientation.Vertical,
        state = rememberDraggableState { dy -> coroutineScope.launch { state.scrollBy(-dy) } }
    )
}

/**
 * The scrollable part returns the full delta, which reports it as consumed so a parent does not
 * also scroll. It moves this state sideways instead, letting a vertical wheel scroll a horizontal
 * layout.
 */
internal fun Modifier.horizontalScrollHelper(state: ScrollableState): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()

    draggable(
        orientation = Orientation.Horizontal,
        state = rememberDraggableState { dx -> coroutineScope.launch { state.scrollBy(-dx) } }
    ).scrollable(
        orientation = Orientation.Vertical,
        state = rememberScrollableState { delta -> coroutineScope.launch { state.scrollBy(-delta) }; delta }
    )
}

internal fun Modifier.horizontalSnapHelper(state: ScrollableState): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()

    // Holds the sum of -dx since the last drag stop. It is positive when the content was pushed
    // toward later items.
    var offset by remember { mutableStateOf(0f) }

    draggable(
        orientation = Orientation.Horizontal,
        state = rememberDraggableState { dx ->
            offset -= dx
            coroutineScope.launch { state.scrollBy(-dx) }
        },
        onDragStopped = {
            coroutineScope.launch {
                // A still-running scrollBy skips snapping. The early return also skips the reset
                // of offset below, so that drag distance carries into the next drag.
                if (state.isScrollInProgress) return@launch

                val listState = state as? LazyListState
                // The first visible item's width is the snap unit. It is zero when the state is
                // not a LazyListState or nothing is visible, and zero disables snapping.
                val itemWidth = listState?.layoutInfo?.visibleItemsInfo?.firstOrNull()?.size ?: 0

                if (listState != null && itemWidth > 0) {
                    // The drag-stop velocity is in px/s. It is flipped so that positive means
                    // forward, then scaled down. For example, a leftward fling of -900 px/s gives
                    // 297, which is above 200, so the direction is forward.
                    val velocity = it * -.33f
                    val scrolled = listState.firstVisibleItemScrollOffset

                    // A fast fling or a long enough drag decides the direction, otherwise the nearest item wins
                    val forward = when {
                        abs(velocity) > 200f -> velocity > 0f
                        // For a drag shorter than 10% of the item, the half-way point decides. For
                        // example, with itemWidth 300 and offset 20 (below 30), a scrolled value
                        // of 160 is over 150, so the direction is forward.
                        abs(offset) < itemWidth * .1f -> scrolled > itemWidth / 2
                        else -> offset > 0f
                    }

                    // Forward scrolls the rest of the first item (300 - 160 = 140) so the next
                    // item lines up at the start. Backward scrolls back by scrolled so the first
                    // item realigns.
                    state.animateScrollBy(if (forward) (itemWidth - scrolled).toFloat() else -scrolled.toFloat())
                }

                offset = 0f
            }
        }
    )
}

/**
 * Compares the stop velocity against width as a px/s threshold. A rightward drag gives positive
 * velocity and goes back one page. With width 400, a velocity of 600 gives currentPage - 1, and a
 * velocity of -600 gives currentPage + 1.
 */
internal fun Modifier.horizontalSnapHelper(state: PagerState, width: Int): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()

    // Holds the latest wheel-driven scroll so that a new delta cancels the previous one before it
    // finishes.
    var job: Job? = null

    draggable(
        orientation = Orientation.Horizontal,
        state = rememberDraggableState { dx ->
            coroutineScope.launch { state.scrollBy(-dx) }
        },
        onDragStopped = { velocity ->
            coroutineScope.launch {
                val page = when {
                    velocity > width -> state.currentPage - 1
                    velocity < -width -> state.currentPage + 1
                    else -> state.currentPage
                }

                state.animateScrollToPage(page)
            }
        }
    ).scrollable(
        orientation = Orientation.Vertical,
        state = rememberScrollableState { delta ->
            job?.cancel()
            job = coroutineScope.launch { state.scrollBy(-delta) }
            // Reporting the whole delta as consumed keeps an enclosing vertical scroller from also
            // moving.
            delta
        },
        flingBehavior = ScrollableDefaults.flingBehavior()
    )
}

/**
 * Shares the foundation modifier's name but calls it through the aliased import. It then adds the
 * drag helper on the same ScrollState, so wheel and drag both move it.
 */
internal fun Modifier.verticalScroll(
    state: ScrollState,
    enabled: Boolean = true,
    flingBehavior: FlingBehavior? = null,
    reverseScrolling: Boolean = false
) = verticalScrollModifier(state, enabled, flingBehavior, reverseScrolling).verticalScrollHelper(state)

/**
 * The popup takes no focus and ignores clicks outside it. Closing is therefore left to the caller
 * setting expanded to false, or to any other dismiss the popup still receives.
 */
@Composable
internal fun DropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) = DropdownMenu(
    expanded = expanded,
    onDismissRequest = onDismissRequest,
    properties = PopupProperties(
        focusable = false,
        dismissOnClickOutside = false
    ),
    content = content
)

/**
 * Defaults to fading and expanding in, and shrinking and fading out. The arguments are passed by
 * position to the animation library overload.
 */
@Composable
internal fun AnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandIn(),
    exit: ExitTransition = shrinkOut() + fadeOut(),
    content: @Composable AnimatedVisibilityScope.() -> Unit
) = AnimatedVisibility(visible, modifier, enter, exit, content = content)

/**
 * Fixes the elevated colors and elevation as defaults and forwards only these four arguments.
 */
@Composable
internal fun ElevatedCard(
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.elevatedCardColors(),
    elevation: CardElevation = CardDefaults.elevatedCardElevation(),
    content: @Composable ColumnScope.() -> Unit
) = ElevatedCard(modifier = modifier, colors = colors, elevation = elevation, content = content)

/**
 * Receiver form: the card uses this modifier as its own.
 */
@Composable
internal fun Modifier.ElevatedCard(elevation: CardElevation, content: @Composable ColumnScope.() -> Unit) =
    ElevatedCard(this, elevation = elevation, content = content)

// The lazy layouts below add the mouse drag helpers to the foundation ones.
@Composable
internal fun LazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: LazyListScope.() -> Unit
) = LazyColumn(modifier.verticalScrollHelper(state), state, horizontalAlignment = horizontalAlignment, content = content)

/**
 * The state is remembered here, so callers cannot read or drive this row's scroll position.
 */
@Composable
internal fun LazyRow(content: LazyListScope.() -> Unit) {
    val state = rememberLazyListState()
    LazyRow(Modifier.horizontalScrollHelper(state), state, content = content)
}

@Composable
internal fun LazyVerticalGrid(columns: GridCells, content: LazyGridScope.() -> Unit) {
    val state = rememberLazyGridState()
    LazyVerticalGrid(columns, Modifier.verticalScrollHelper(state), state, content = content)
}

/**
 * Gets the same vertical-wheel-to-horizontal mapping as LazyRow, with its own private grid state.
 */
@Composable
internal fun LazyHorizontalGrid(rows: GridCells, content: LazyGridScope.() -> Unit) {
    val state = rememberLazyGridState()
    LazyHorizontalGrid(rows, Modifier.horizontalScrollHelper(state), state, content = content)
}

@Composable
internal fun HorizontalPager(state: PagerState, pageContent: @Composable PagerScope.(page: Int) -> Unit) {
    // The pager width is the speed (px/s) above which a drag turns the page
    var width by remember { mutableStateOf(0) }
    // Width stays 0 until the first size report. Until then any nonzero stop velocity turns the
    // page. Each size change recomposes with the new threshold.
    HorizontalPager(state, Modifier.onSizeChanged { width = it.width }.horizontalSnapHelper(state, width), pageContent = pageContent)
}
