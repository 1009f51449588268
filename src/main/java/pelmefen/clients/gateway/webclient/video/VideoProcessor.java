/*
 * Keeps a chosen video mode and image format, passes each submitted frame to registered listeners,
 * and decodes frame bytes with ImageIO so they can be saved as JPEG files. DCIF frames are
 * stretched to double height before saving. A static table, filled by reflection over the Fourcc
 * constants, maps codes back to their constant names. Every access to the listener list
 * synchronizes on the list itself.
 */
package pelmefen.clients.gateway.webclient.video;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import pelmefen.clients.gateway.messages.RecordingInfo;
import pelmefen.clients.gateway.streams.ImageFormat;
import pelmefen.clients.gateway.streams.VideoMode;

public class VideoProcessor {

	/**
	 * Codes are kept as longs so they match the keys of fourccNames once boxed.
	 */
	public static interface Fourcc {
		public static final long BGR2 = 0x32524742;
		public static final long BGR3 = 0x33524742;
		public static final long BGR4 = 0x34524742;
		public static final long IYUV = 0x56555949;
		public static final long I420 = 0x30323449;
		public static final long JPEG = 0x4745504a;
		public static final long MJPG = 0x47504a4d;
		public static final long RGB1 = 0x31424752;
		public static final long RGB2 = 0x32424752;
		public static final long RGB3 = 0x33424752;
		public static final long RGB4 = 0x34424752;
		public static final long RGB5 = 0x35424752;
		public static final long YUY2 = 0x32595559;
		public static final long YU12 = 0x32315659;
		public static final long DIVX = 0x58564944;
		public static final long BOSCH_DIVX = 0x44564944;
		public static final long DIVI = 0x49564944;
		public static final long BOSCH_DIVI = 0x50564944;
		public static final long MSM9 = 0x394d534d;
		public static final long IMS9 = 0x39534d49;
		public static final long IWM9 = 0x394d5749;
		public static final long WMC9 = 0x39434d57;
		public static final long H264_INTRA = 0x34363248;
		public static final long H264_INTER = 0x34363249;
		public static final long PYUV = 0x56555950;
	}

	public static interface VideoProcessorListener {
		public void onFrame(RecordingInfo rec);
	}

	// Maps each FourCC code to the name of its constant in Fourcc
	private static Map fourccNames = new HashMap();

	static {
		// For static fields the argument to Field.get is ignored, so each constant's value, boxed
		// as a Long, is stored under its field name.
		try {
			for (Field f : VideoProcessor.Fourcc.class.getDeclaredFields()) {
				fourccNames.put(f.get(Long.class), f.getName());
			}
		} catch (Exception e) { }
	}

	/**
	 * Add, clear and notify all lock this list, so listeners added from other threads wait until a
	 * dispatch in progress ends.
	 */
	private List listeners = new ArrayList();

	private VideoMode mode;

	private ImageFormat format;

	/**
	 * Defaults to MotionOnly mode with JPEG format.
	 */
	public VideoProcessor() {
		this(VideoMode.MotionOnly, ImageFormat.JPEG);
	}

	public VideoProcessor(VideoMode mode, ImageFormat format) {
		this.mode = mode;
		this.format = format;
	}

	public final VideoMode getMode() {
		return mode;
	}

	public final ImageFormat getFormat() {
		return format;
	}

	public final void addListener(VideoProcessorListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	/**
	 * Delivery is synchronous on the caller's thread.
	 */
	public void submitFrame(RecordingInfo rec) {
		notifyListeners(rec);
	}

	public BufferedImage decodeFrame(RecordingInfo rec) {
		try {
			if (rec != null) {
				// Only the first getDataSize bytes of the buffer are read; ImageIO returns null
				// when no reader recognises the data, and that null is passed on.
				return ImageIO.read(new ByteArrayInputStream(rec.getBuffer().getData(), 0, rec.getDataSize()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final void saveFrame(RecordingInfo rec, File out) throws IOException {
		// A null rec gives a null image here, which ends in the IOException below.
		BufferedImage bi = decodeFrame(rec);
		if (bi != null) {
			if (rec.isDcif()) {
				// DCIF frames carry half the vertical resolution, so stretch them to double height
				BufferedImage scaledImg = new BufferedImage(rec.getSize().width, (rec.getSize().height << 1), BufferedImage.TYPE_INT_RGB);
	
				Graphics2D g2 = scaledImg.createGraphics();
				// The canvas size comes from rec.getSize(), not from the decoded image; a 704x288
				// size gives a 704x576 canvas that the source fills when scaled by 2 vertically.
				AffineTransform at = AffineTransform.getScaleInstance(1.0, 2.0);
				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				g2.drawImage(bi, at, null);
				g2.dispose();
				bi = scaledImg;
			}
			// Always written as JPEG, whatever the format field holds.
			ImageIO.write(bi, "jpg", out);
		} else {
			throw new IOException("The frame could not be decoded");
		}
	}

	public void clearListeners() {
		synchronized (listeners) {
			listeners.clear();
		}		
	}

	public static String fourccName(long fourcc) {
		// The long is autoboxed to a Long so it equals the stored keys; unknown codes give null.
		return (String) fourccNames.get(fourcc);
	}

	protected final void notifyListeners(RecordingInfo rec) {
		synchronized (listeners) {
			if (listeners.size() > 0) {
				for (Object o : listeners) {
					VideoProcessorListener l = (VideoProcessorListener) o;
					l.onFrame(rec);
				}
			}
		}
	}

	/**
	 * Only these five codes are rejected; any other value, including codes not in Fourcc, returns
	 * true.
	 */
	public static boolean isSupportedFourcc(long fourcc) {
		if (fourcc == Fourcc.IMS9) {
			return false;
		} else if (fourcc == Fourcc.IWM9) {
			return false;
		} else if (fourcc == Fourcc.DIVI) {
			return false;
		} else if (fourcc == Fourcc.BOSCH_DIVI) {
			return false;
		} else if (fourcc == Fourcc.H264_INTER) {
			return false;
		}
		return true;
	}

}
