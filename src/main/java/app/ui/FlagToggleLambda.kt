package app.ui

suspend fun FlagToggleLambda(store: FlagStore, enabled: Boolean) {
    // Passes the value straight through, without comparing it to the current state.
    store.appStateHolder.setEnabled(enabled)
}
