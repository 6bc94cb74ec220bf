package lessons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color

/**red green and blue sliders */
@Composable
private fun BoxScope.ColorEdit(show: Boolean, current: Color, onClick: (Color?) -> Unit) {
    var red by remember { mutableStateOf(.0f) }
    var green by remember { mutableStateOf(.0f) }
    var blue by remember { mutableStateOf(.0f) }
    // Recomputed whenever any slider moves. Alpha is left at Color's default, fully opaque.
    val color: Color by remember {
        derivedStateOf {
            Color(
                red = red,
                green = green,
                blue = blue
            )
        }
    }
    // Reloads the sliders only when the caller passes a different color. Color.Unspecified leaves
    // them as they were, which is all zero (black) the first time.
    LaunchedEffect(current) {
        if (current != Color.Unspecified) {
            red = current.red
            green = current.green
            blue = current.blue
        }
    }
    AnimatedVisibility(
        visible = show,
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x80808080))
            .clickable {
                // A tap on the backdrop hands back the color the editor was opened with, dropping
                // any slider edits. This can be Color.Unspecified.
                onClick(current)
            },
        enter = fadeIn(),
        exit = fadeOut(),
    ) {

        // Square area, so the three slider boxes, each rotated about its own centre, stay inside
        // it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .aspectRatio(1f)
                .align(Alignment.Center),
        ) {

            // The centre button confirms and hands back the mixed color.
            FloatingActionButton(
                modifier = Modifier
                    .fillMaxSize(0.5f)
                    .align(Alignment.Center),
                onClick = { onClick(color) },
            ) {
            }

            Box(
                modifier = Modifier
                    .fillMaxSize(0.7f)
                    .align(Alignment.Center),
            ) {
                // The Slider's default range of 0 to 1 matches a color channel, so values go
                // straight into Color.
                Slider(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    value = red,
                    onValueChange = { red = it },
                    colors = SliderDefaults.colors(
                        thumbColor = Color.Red,
                        activeTrackColor = Color.Red
                    ),
                )
            }

            // Rotated by 120 and -120 degrees, the bottom-aligned sliders form a triangle around
            // the button, with red along the bottom.
            Box(
                modifier = Modifier
                    .fillMaxSize(0.7f)
                    .align(Alignment.Center)
                    .rotate(120f),
            ) {
                Slider(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    value = green,
                    onValueChange = { green = it },
                    colors = SliderDefaults.colors(
                        thumbColor = Color.Green,
                        activeTrackColor = Color.Green
                    ),
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxSize(0.7f)
                    .align(Alignment.Center)
                    .rotate(-120f),
            ) {
                Slider(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    value = blue,
                    onValueChange = { blue = it },
                    colors = SliderDefaults.colors(
                        thumbColor = Color.Blue,
                        activeTrackColor = Color.Blue
                    ),
                )
            }
        }
    }
}
