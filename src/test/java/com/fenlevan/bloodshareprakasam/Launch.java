/*
 * Starts the login activity under Robolectric on a 360x640dp mdpi screen, prints its visible
 * views, then draws the whole window into a bitmap and writes it out as a PNG. main runs the class
 * through JUnitCore, so it can be started as a plain program. print walks the decor view depth
 * first, so output lines follow child order.
 */
package com.fenlevan.bloodshareprakasam;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part, not a test: starts the launcher activity (login) under Robolectric as Android
 * would, prints the visible views of its screen and saves a PNG of it (-Dpng=path).
 * Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launch {

    public static void main(String[] args) {
        // The process exit status is 0 only when start passes and 1 on any failure.
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so the decor view gets a real size; createBitmap rejects a width or height of 0.
        Activity activity = Robolectric.buildActivity(login.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path comes from -Dpng and falls back to screen.png in the working directory;
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "screen.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A gone or invisible view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // getResourceEntryName throws NotFoundException for an id that has no resource entry,
            // leaving id empty.
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            // an id made at run time has no name
        }
        String text = "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text prints the hint instead, and a null hint prints as "null".
            text = textView.getText().length() > 0 ? " \"" + textView.getText() + "\"" : " hint \"" + textView.getHint() + "\"";
        }
        // A view with neither a name nor text prints nothing, but its children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) System.out.println(view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
