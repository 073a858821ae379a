package app.ui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 按给定格式（如"HH:mm"）格式化时间
 */
fun Date.formatAs(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)
