package com.valneria.vkan.web;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens a screen as a server page does: its `control.callActivity` with the class name and the extras the screen reads. */
public final class PageOpener {

    private PageOpener() {
    }

    /** extras: key, type (as the page names it: String, int, or a class name), value; repeated. */
    public static <A extends Activity> A open(Class<A> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class);
        i.putExtra("url", "");
        WebDetailActivity page = Robolectric.buildActivity(WebDetailActivity.class, i).setup().get();
        JsonObject call = new JsonObject();
        call.addProperty("targetClass", screen.getName());
        if (extras.length > 0) {
            JsonArray keys = new JsonArray(), types = new JsonArray(), values = new JsonArray();
            for (int k = 0; k < extras.length; k += 3) {
                keys.add(extras[k]);
                types.add(extras[k + 1]);
                values.add(extras[k + 2]);
            }
            call.add("startKey", keys);
            call.add("valueKeys", types);
            call.add("values", values);
        }
        WebBridgeTest.control(page).callActivity(call.toString());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
