/*
 * Extension and top-level helpers read an EditText's text with all spaces removed, fall back to a
 * default when nothing is left, step whole-number values up or down, and move the cursor to the
 * end. Increment and decrement read through getTextOrDefault with "0", so blank or non-numeric
 * input counts as zero.
 */
package com.zendetor.gui

import android.text.TextUtils
import android.widget.EditText
import kotlin.math.ceil
import kotlin.math.floor

internal fun EditText.moveCursorToEnd() {
    setSelection(length())
}

internal fun EditText.incrementValue() {
    val currentValue = getTextOrDefault("0").toDoubleOrNull() ?: 0.0
    // Flooring first makes the result one above the integer part: 2.7 becomes 3 and 2 becomes 3.
    val newValue = floor(currentValue) + 1
    setText(newValue.toInt().toString())
}


internal fun EditText.decrementValue() {
    val currentValue = getTextOrDefault("0").toDoubleOrNull() ?: 0.0

    if (currentValue <= 0) return  // Prevent negative value
    // Ceiling first means 2.3 becomes 2, 3 becomes 2, and anything between 0 and 1, such as 0.5,
    // becomes 0.
    val newValue = ceil(currentValue) - 1
    setText(newValue.toInt().toString())
}

// 获取去除空格后的文本，为空时返回默认值
internal fun EditText.getTextOrDefault(defaultValue: String = ""): String {
    // trim() strips surrounding whitespace, and replace then removes only inner space characters,
    // so "1 000" reads as "1000" but tabs inside remain.
    val text = this.text.toString().trim().replace(" ", "")
    return if (!TextUtils.isEmpty(text)) text else defaultValue
}

// the other forms the screens call the trimmed text and cursor helpers by
fun EditText.getTextOrEmpty() = getTextOrDefault()
fun EditText.textString() = getTextOrDefault()
@JvmName("textOrDefaultOf")
fun getTextOrDefault(editText: EditText, defaultValue: String = "") = editText.getTextOrDefault(defaultValue)
@JvmName("textOrEmptyOf")
fun getTextOrEmpty(editText: EditText) = editText.getTextOrDefault()
@JvmName("moveCursorToEndOf")
fun moveCursorToEnd(editText: EditText) = editText.moveCursorToEnd()

/**
 * Both members give the same result as getTextOrDefault with its empty default.
 */
object EditTextHelper {
    fun getTrimmedText(editText: EditText) = editText.getTextOrDefault()
    fun getText(editText: EditText) = editText.getTextOrDefault()
}

typealias EditTextUtils = EditTextHelper
typealias InputTextUtils = EditTextHelper
