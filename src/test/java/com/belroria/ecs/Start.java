package com.belroria.ecs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn test -Dtest=Start): the stand-in server, the service-URL setting pointed at it, the
 * manifest's launcher activity; prints the texts on screen and draws it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		View root = activity.getWindow().getDecorView();
		System.out.println("Server: " + server.serviceUrl());
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		for (String text : texts(root)) System.out.println("  " + text);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png");
	}
}
