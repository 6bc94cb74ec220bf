package lessons

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.ElevatedCard

@Composable
fun ModelDragging(key: String) {
    // Positions are raw pixels, not dp, because offset's lambda takes an IntOffset, so the layout
    // grows or shrinks with screen density. Sixteen slots: users may hold at most 16 entries, or
    // offsets[i] throws.
    val offsets = remember {
        listOf(
            180 to 270, 270 to 270,
            270 to 594, 180 to 594, 270 to 486,
            180 to 486, 90 to 486, 0 to 594, 0 to 432,
            0 to 108, 90 to 378, 90 to 216, 270 to 54,
            90 to 54, 180 to 54, 0 to 0
        ).map { IntOffset(it.first, it.second) }
    }
    when (key) {
        "TbI2Fp3GGB" -> {
            Box(modifier = Modifier.fillMaxSize()) {
                // Reversed so the first user is composed last and drawn on top of the Box; it gets
                // the last offset slot used.
                users.reversed().forEachIndexed { i, item ->
                    val offset = remember { mutableStateOf(offsets[i]) }
                    // Offset comes before pointerInput so the touch area moves with the card. The
                    // remembered state keeps each dragged position across recompositions.
                    Modifier.offset { offset.value }
                        .pointerInput(Unit) {
                            // Keyed on Unit, the detector is never restarted; it keeps the same
                            // remembered state object.
                            detectDragGestures(
                                onDragEnd = modelDraggingOnDragEnd(offset),
                                onDrag = modelDraggingOnDrag(offset)
                            )
                        }
                        .ElevatedCard(
                            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 5.dp)
                        ) {
                            Column(
                                modifier = Modifier.width(90.dp).padding(5.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Image(
                                    painter = painterResource(item.photo),
                                    contentDescription = "",
                                    modifier = Modifier.clip(RoundedCornerShape(10.dp))
                                )
                                // A line height equal to the font size packs wrapped position text
                                // tightly in the 90 dp card.
                                Text(
                                    text = item.position,
                                    modifier = Modifier.padding(top = 5.dp),
                                    fontSize = 10.sp,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 10.sp
                                )
                            }
                        }
                }
            }
        }
    }
}
