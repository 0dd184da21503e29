package com.jetbrains.rdserver

import com.jetbrains.ide.model.uiautomation.BeRichTextValue
import java.awt.Color

/** This text as one rich-text part, in [foreground] or in the client's default colour when it is null. */
fun String.toRichText(foreground: Color?): BeRichTextValue = BeRichTextValue(listOf(this to foreground?.rgb))
