package app.ui

import org.solvetro.lbjconsole.MainActivity

/**
 * MainActivity's controller part (MainActivityActions 4). It only keeps the activity it belongs to.
 */
class ActivityController(val activity: MainActivity)
