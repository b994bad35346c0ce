// Makes the stand-in server's media files (stand-ins for the backend's videos, audio, PDF, images and zip).
// Run once from this folder: java MakeMedia.java (JDK only; nothing is fetched).
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class MakeMedia {
	public static void main(String[] a) throws IOException {
		// Each image is only a flat background with one centred oval in the foreground colour, at
		// the width and height given.
		png("thumb.png", 160, 90, new Color(0x2e7d32), new Color(0xffffff));
		png("slide1.png", 160, 120, new Color(0x1565c0), new Color(0xffeb3b));
		png("slide2.png", 160, 120, new Color(0x6a1b9a), new Color(0x80deea));
		png("banner.png", 320, 60, new Color(0xef6c00), new Color(0xffffff));
		png("logo.png", 64, 64, new Color(0xffffff), new Color(0xc62828));
		png("splash.png", 120, 200, new Color(0x263238), new Color(0x4db6ac));
		// The clip holds a single 64 by 48 JPEG frame shown for one second, with no sound track.
		Files.write(Path.of("501.mp4"), mp4(jpeg(64, 48)));
		// the high quality: the same clip padded past one megabyte (a full SD card cannot take it)
		Files.write(Path.of("501_high.mp4"), cat(mp4(jpeg(64, 48)), box("free", new byte[1 << 20])));
		Files.write(Path.of("502.wav"), wav());
		Files.write(Path.of("503.pdf"), pdf().getBytes(StandardCharsets.ISO_8859_1));
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(z)) {
			zip.putNextEntry(new ZipEntry("index.html"));
			// The archive holds only this one page, with no images, styles or other files.
			zip.write("<html><body><h1>Fund brochure</h1><p>Offline page from the stand-in server.</p></body></html>\n".getBytes(StandardCharsets.US_ASCII));
		}
		Files.write(Path.of("brochure.zip"), z.toByteArray());
	}

	static BufferedImage image(int w, int h, Color bg, Color fg) {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(bg);
		g.fillRect(0, 0, w, h);
		g.setColor(fg);
		g.fillOval(w / 4, h / 4, w / 2, h / 2);
		g.dispose();
		return im;
	}

	static void png(String name, int w, int h, Color bg, Color fg) throws IOException {
		ImageIO.write(image(w, h, bg, fg), "png", Path.of(name).toFile());
	}

	static byte[] jpeg(int w, int h) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(image(w, h, Color.BLACK, Color.ORANGE), "jpg", b);
		return b.toByteArray();
	}

	/** An ISO MP4 with one Motion-JPEG video track of one frame lasting one second. */
	static byte[] mp4(byte[] frame) throws IOException {
		byte[] ftyp = box("ftyp", "isom".getBytes(), i32(512), "isomiso2mp41".getBytes());
		byte[] matrix = cat(i32(0x10000), i32(0), i32(0), i32(0), i32(0x10000), i32(0), i32(0), i32(0), i32(0x40000000));
		byte[] mvhd = box("mvhd", i32(0), i32(0), i32(0), i32(1000), i32(1000), i32(0x10000), i16(0x100), new byte[10], matrix, new byte[24], i32(2));
		byte[] tkhd = box("tkhd", i32(3), i32(0), i32(0), i32(1), i32(0), i32(1000), new byte[8], i16(0), i16(0), i16(0), i16(0), matrix, i32(64 << 16), i32(48 << 16));
		byte[] mdhd = box("mdhd", i32(0), i32(0), i32(0), i32(1000), i32(1000), i16(0x55c4), i16(0));
		byte[] hdlr = box("hdlr", i32(0), i32(0), "vide".getBytes(), new byte[12], "VideoHandler\0".getBytes());
		byte[] vmhd = box("vmhd", i32(1), new byte[8]);
		byte[] dinf = box("dinf", box("dref", i32(0), i32(1), box("url ", i32(1))));
		byte[] name = new byte[32];
		byte[] entry = box("jpeg", new byte[6], i16(1), new byte[16], i16(64), i16(48), i32(0x480000), i32(0x480000), i32(0), i16(1), name, i16(0x18), i16(0xffff));
		int moovSize = 0;
		byte[] moov = null;
		for (int pass = 0; pass < 2; pass++) {
			int offset = ftyp.length + moovSize + 8;
			byte[] stbl = box("stbl", box("stsd", i32(0), i32(1), entry), box("stts", i32(0), i32(1), i32(1), i32(1000)),
					box("stsc", i32(0), i32(1), i32(1), i32(1), i32(1)), box("stsz", i32(0), i32(0), i32(1), i32(frame.length)),
					box("stco", i32(0), i32(1), i32(offset)));
			moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", vmhd, dinf, stbl))));
			moovSize = moov.length;
		}
		return cat(ftyp, moov, box("mdat", frame));
	}

	/** One second of a 440 Hz tone, 8 kHz mono 8-bit PCM. */
	static byte[] wav() throws IOException {
		int n = 8000;
		byte[] pcm = new byte[n];
		for (int k = 0; k < n; k++) {
			pcm[k] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * k / 8000.0));
		}
		return cat("RIFF".getBytes(), le(36 + n), "WAVEfmt ".getBytes(), le(16), new byte[] {1, 0, 1, 0}, le(8000), le(8000),
				new byte[] {1, 0, 8, 0}, "data".getBytes(), le(n), pcm);
	}

	static String pdf() {
		String text = "BT /F1 18 Tf 40 100 Td (Fund factsheet from the stand-in server) Tj ET";
		String[] objs = {
			"<< /Type /Catalog /Pages 2 0 R >>",
			"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
			"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
			"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder b = new StringBuilder("%PDF-1.4\n");
		int[] at = new int[objs.length];
		for (int k = 0; k < objs.length; k++) {
			at[k] = b.length();
			b.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
		}
		int xref = b.length();
		b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int o : at) {
			b.append(String.format("%010d 00000 n \n", o));
		}
		return b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n").toString();
	}

	static byte[] box(String type, byte[]... parts) throws IOException {
		byte[] body = cat(parts);
		return cat(i32(body.length + 8), type.getBytes(), body);
	}

	static byte[] cat(byte[]... parts) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			b.write(p);
		}
		return b.toByteArray();
	}

	static byte[] i32(int v) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new DataOutputStream(b).writeInt(v);
		return b.toByteArray();
	}

	static byte[] i16(int v) {
		return new byte[] {(byte) (v >> 8), (byte) v};
	}

	static byte[] le(int v) {
		return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
	}
}
