/*
 * Renders the root composable by filling the screen with a Material3 Surface and passing the
 * activity and a coroutine scope to ScreenBody.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import org.solvetro.lbjconsole.MainActivity

/**
 * Composable函数：主屏幕UI
 * 
 * 参数说明：
 * - activity: MainActivity类型，作为上下文提供给Composable
 * 
 * 实现原理：
 * 1. 在Composable上下文中创建协程作用域
 * 2. 使用Material3中的Surface作为根容器，并设置为全屏大小
 * 3. 调用ScreenBody函数渲染详细的UI内容，并传入协程作用域
 */
@Composable
fun MainScreen(activity: MainActivity) {
    // The scope survives recompositions and is cancelled when MainScreen leaves the composition.
    val scope = rememberCoroutineScope()
    Surface(modifier = Modifier.fillMaxSize()) {
        ScreenBody(activity = activity, scope = scope)
    }
}
