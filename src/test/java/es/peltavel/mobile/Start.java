/*
 * Opens the named screen through reflection and prints the texts of its decor view to standard
 * output, plus those of a dialog when one is showing. It then draws the decor view into an
 * ARGB_8888 bitmap and saves it as a full-quality PNG. It asserts nothing.
 */
package es.peltavel.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: opens one screen (-Dscreen=Name, MainActivity by default) as the launcher would, with
 * the stand-in server up, prints the texts it shows and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends Prueba {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		String nombre = System.getProperty("screen", "MainActivity");
		// Only simple class names in this package are found: an unknown name throws
		// ClassNotFoundException and fails the run.
		Activity activity = abrir((Class<? extends Activity>) Class.forName("es.peltavel.mobile." + nombre));
		System.out.println("== " + nombre);
		for (String texto : textos(activity.getWindow().getDecorView(), true)) {
			System.out.println(texto);
		}
		Dialog dialogo = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so its texts are printed only while it is
		// showing.
		if (dialogo != null && dialogo.isShowing()) {
			System.out.println("== dialog");
			for (String texto : textos(dialogo.getWindow().getDecorView(), true)) {
				System.out.println(texto);
			}
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap captura = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(captura));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		captura.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screenshot: target/screen.png");
	}
}
