/*
 * Smoke-checks app start under Robolectric. The application object must be the app's own App
 * class. A freshly built launcher, once the main looper settles, must host the registration
 * fragment in its root container.
 */
package com.valneria.vkan;

import com.valneria.vkan.ui.activitys.login.UserRegisterFragment;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends VkanTestBase {

    @Test
    public void appStartsAndTheLauncherShowsRegistrationOnFirstLaunch() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // settle runs the main looper for 300 ms, so work the launcher queues there has run before
        // the fragment is looked up.
        settle(300);
        assertNotNull(logo.findViewById(R.id.fl_root));
        assertTrue(logo.getSupportFragmentManager().findFragmentById(R.id.fl_root) instanceof UserRegisterFragment);
    }
}
