package cn.brivavex.testing;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it creates a test's Application (named in
 * META-INF/services): every test, in any order, starts like a new process of the app.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Host.freshProcess();
    }
}
