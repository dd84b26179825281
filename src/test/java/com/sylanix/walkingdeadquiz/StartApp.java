/*
 * Resolves the app's launcher activity by querying the package manager for a MAIN/LAUNCHER intent,
 * then drives it through Robolectric's lifecycle. Its decor view is walked depth-first by
 * printTexts and then drawn into an ARGB bitmap that is written as a PNG.
 */
package com.sylanix.walkingdeadquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: the launcher activity that the manifest names is opened under
 * Robolectric, the text of each view it shows is printed, and the screen is saved to
 * target/screens/start.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
		// The first match is used; an empty list throws and fails the test, and a non-Activity
		// class fails asSubclass.
		Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		System.out.println("Launcher activity: " + start.getName());

		// setup() runs create, start and resume and makes the window visible, so the decor view is
		// laid out before it is measured below.
		Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
		View screen = activity.getWindow().getDecorView();
		printTexts(screen);

		// A zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screens/start.png");
		// The path is relative to the working directory, and mkdirs creates any missing folders.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getAbsolutePath());
	}

	/**
	 * Only the view's own visibility is checked, so a visible TextView inside a hidden parent is
	 * still printed. Subclasses such as Button and EditText are printed too.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
