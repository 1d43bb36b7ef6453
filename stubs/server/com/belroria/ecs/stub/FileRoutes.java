// Stand-in for the merchant server's plain files: shop logo, shop QR image, version check, update package.
package com.belroria.ecs.stub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class FileRoutes {
	private static final String VERSION = "/ECS/merchant/version/android/";

	static void serve(HttpExchange ex, String path, State s) throws IOException {
		State.Merchant m = s.merchant;
		if (path.equals("/ECS/files/shoplogo/s_" + m.logo)) MerchantServer.send(ex, 200, "image/png", logo(m.logo));
		else if (path.equals("/ECS/files/shopqrcode/" + m.no + "_" + m.name + ".jpg")) MerchantServer.send(ex, 200, "image/jpeg", qr(m.no));
		else if (path.matches(VERSION + "\\d+")) {
			int code = Integer.parseInt(path.substring(VERSION.length()));
			String answer = code >= s.newestVersion ? "NON" : String.valueOf(s.newestVersion);
			MerchantServer.send(ex, 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/ECS/files/apk/YCB.apk")) MerchantServer.send(ex, 200, "application/vnd.android.package-archive", apk(s.newestVersion));
		else MerchantServer.send(ex, 404, "text/plain;charset=UTF-8", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] image(BufferedImage img, String format) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	static byte[] logo(String name) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xFF000000 | name.hashCode() & 0x7F7F7F | 0x404040));
		g.fillRect(0, 0, 96, 96);
		g.setColor(Color.WHITE);
		g.fillOval(24, 24, 48, 48);
		g.dispose();
		return image(img, "png");
	}

	static byte[] qr(String text) throws IOException {
		try {
			BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, Collections.singletonMap(EncodeHintType.MARGIN, 2));
			BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < bits.getHeight(); y++)
				for (int x = 0; x < bits.getWidth(); x++) img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
			return image(img, "jpg");
		} catch (WriterException e) {
			throw new IOException(e);
		}
	}

	/** A small zip standing in for the update package of that version (not a signed APK). */
	static byte[] apk(int version) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(entry("assets/version.txt"));
			zip.write(("versionCode=" + version + "\n").getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(entry("classes.dex"));
			// The classes.dex entry holds 256 KiB of random bytes seeded with the version number,
			// not Dalvik code, so it only gives the package some size and is the same bytes for a
			// given version.
			byte[] filler = new byte[256 * 1024];
			new Random(version).nextBytes(filler);
			zip.write(filler);
		}
		return out.toByteArray();
	}

	/** Fixed times, so the package of a version is the same bytes on every download. */
	private static ZipEntry entry(String name) {
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(0);
		return entry;
	}
}
