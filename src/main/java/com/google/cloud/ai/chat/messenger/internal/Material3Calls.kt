/*
 * Gives Java callers plain JVM names, Material3Calls.LinearProgressIndicator and
 * Material3Calls.Text, for two Material3 composables. Each wrapper forwards its arguments
 * unchanged and adds no behaviour. The progress indicator wrapper exposes only the modifier, the
 * two colours and the stroke cap, which defaults to ProgressIndicatorDefaults.LinearStrokeCap.
 */
@file:JvmName("Material3Calls")

package com.google.cloud.ai.chat.messenger.internal

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.material3.LinearProgressIndicator as Material3LinearProgressIndicator
import androidx.compose.material3.Text as Material3Text

// Material3's Text and LinearProgressIndicator take value classes (Color, TextUnit, ...), so their
// JVM names carry a suffix that Java source cannot write. The Java composables call them here, with
// the same parameters, under plain names.

@JvmName("LinearProgressIndicator")
@Composable
fun LinearProgressIndicatorFromJava(
    modifier: Modifier,
    color: Color,
    trackColor: Color,
    strokeCap: StrokeCap = ProgressIndicatorDefaults.LinearStrokeCap,
) = Material3LinearProgressIndicator(modifier = modifier, color = color, trackColor = trackColor, strokeCap = strokeCap)

/**
 * The arguments go to Material3 Text by position, so their order must match its parameter list.
 * Swapping two of the same type, such as fontSize and letterSpacing (both TextUnit), would still
 * compile. style defaults to LocalTextStyle.current, which is read from the composition at the
 * call site.
 */
@JvmName("Text")
@Composable
fun TextFromJava(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current,
) = Material3Text(
    text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
    textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style,
)
