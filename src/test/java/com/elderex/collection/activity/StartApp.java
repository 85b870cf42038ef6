/*
 * Reuses the main activity test's rows helper only to wait for the category list and lay it out.
 * It then walks the decor view for text and draws the view into a bitmap.
 */
package com.elderex.collection.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elderex.collection.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the app under Robolectric as a user would, waits for the category list, prints
 * the texts on the screen and writes target/screen.png. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ElderexMainActivity activity = Robolectric.buildActivity(ElderexMainActivity.class).setup().get();
		ElderexMainActivityTest.rows(activity, "CatList", R.id.category_name);
		View root = activity.getWindow().getDecorView();
		// Idles once more so anything posted during layout runs before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		print(root);
		// The decor view must already have a non-zero size, because createBitmap rejects a zero
		// width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; the target folder must exist or the
		// stream cannot be opened.
		File out = new File("target", "screen.png");
		try (OutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Screen written to " + out.getAbsolutePath());
	}

	private static void print(View v) {
		// A hidden view stops the walk for its whole subtree, so texts inside it are not printed.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
